package com.dalratia.client.android.component.network.querybody;

/**
 * Body of 用户设置修改地址: the address and business areas, as UpdateAddressDetailRequest.
 */
public class UpdateAddressRequest extends UpdateAddressDetailRequest {
}
