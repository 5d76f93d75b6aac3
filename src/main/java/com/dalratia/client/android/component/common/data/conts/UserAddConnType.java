/*
 * Int codes 0 to 5 for the kind of contact method a user adds. The @IntDef check applies at lint
 * time only, and the values carry no runtime check.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({UserAddConnType.MOBILE ,UserAddConnType.FIXED_PHONE,UserAddConnType.ADDRESS,UserAddConnType.QR,UserAddConnType.WX_PRG,UserAddConnType.QY_WX})
@Retention(RetentionPolicy.SOURCE)
public @interface UserAddConnType {
    //0手机，1固定电话，2地址，3二维码,4微信小程序码 5 企业微信
    int MOBILE = 0;
    int FIXED_PHONE = 1;
    int ADDRESS = 2;
    int QR = 3;
    int WX_PRG = 4;
    int QY_WX = 5;
}
