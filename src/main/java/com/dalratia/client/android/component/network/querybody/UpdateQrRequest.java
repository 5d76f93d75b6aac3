package com.dalratia.client.android.component.network.querybody;

/**
 * Body of 保存用户QRcode (UserApi.updateUserQr, which nothing calls).
 */
public class UpdateQrRequest {
}
