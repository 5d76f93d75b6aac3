package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the (deprecated) whole-profile update modifyUser.
 */
public class UpdateUserInfoRequest {

    private String nickname;
    private String avatar;
    private Integer gender;
    private String memo;
}
