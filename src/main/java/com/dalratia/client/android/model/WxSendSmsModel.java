/*
 * Requests a verification SMS. sendSms builds a signed request from the device id, the phone
 * number and a fresh nonce. The outcome is reported through OnSendSmsCallBack, which setCallBack
 * can swap after construction.
 */
package com.dalratia.client.android.model;

import android.content.Context;

import com.dalratia.client.android.component.common.utils.DeviceUtils;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.SendSmsResult;
import com.dalratia.client.android.component.network.querybody.SmsRequest;

public class WxSendSmsModel {

    private OnSendSmsCallBack callBack;

    public WxSendSmsModel(OnSendSmsCallBack callBack) {
        this.callBack = callBack;
    }

    public void sendSms(Context context, String phoneNumber) {
        SmsRequest request = new SmsRequest();
        request.setAction("0");
        request.setClientID(DeviceUtils.getAndroidId(context));
        // A new 8-character nonce on each call makes every signature differ, even for the same
        // phone and device.
        request.setNonce(MlAppUitl.getRandomStr(8));
        // The client id, phone and nonce must all be set before the signature is computed, because
        // it reads them back through the getters; changing any of them afterwards would leave the
        // signature out of step with the request.
        request.setPhoneNumber(phoneNumber);
        // 签名 = md5(clientId + 手机号 + nonce + 盐)
        request.setSignature(MlAppUitl.getMd5Str(request.getClientID()
                + request.getPhoneNumber()
                + request.getNonce()
                + "YOUR_SMS_SIGN_SALT"));
        // The server's error text is passed to onSendSmsFailed unchanged; with no callback set,
        // only CommonCallback's own handling runs.
        UserApi.sendSms(request, new CommonCallback<SendSmsResult>(true, context) {
            @Override
            public void onDataSuccess(SendSmsResult sendSmsResult) {
                super.onDataSuccess(sendSmsResult);
                if (callBack != null) {
                    callBack.onSendSmsSuccess();
                }
            }

            @Override
            public void onDataError(int errCode, String msg) {
                super.onDataError(errCode, msg);
                if (callBack != null) {
                    callBack.onSendSmsFailed(msg);
                }
            }
        });

    }

    /**
     * The response handlers read this field when the reply arrives, so replacing the callback
     * during a request routes that request's result to the new one.
     */
    public void setCallBack(OnSendSmsCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnSendSmsCallBack {
        void onSendSmsSuccess();

        void onSendSmsFailed(String message);
    }


}
