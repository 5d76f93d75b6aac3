package com.dalratia.client.android.component.network.querybody;

/**
 * Body of 保存用户QRcode: one QR code of the user (id 0 for a new one).
 */
public class UpdateQrRequest {

    private Integer id;
    private String title;
    private String picUrl;
    private String content;
}
