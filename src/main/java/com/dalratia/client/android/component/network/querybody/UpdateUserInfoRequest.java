package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the (deprecated) whole-profile update modifyUser (UserApi.updateUser, which nothing calls).
 */
public class UpdateUserInfoRequest {
}
