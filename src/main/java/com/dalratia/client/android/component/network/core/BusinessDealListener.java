/*
 * Parses a 200 reply with Gson into the AbsResultInfo subtype given at construction, and reports
 * success only when the code is 0.
 */
package com.dalratia.client.android.component.network.core;

import android.text.TextUtils;

import com.dalratia.client.android.component.network.core.interfaces.HttpCallback;
import com.dalratia.client.android.component.network.core.interfaces.IHttpListener;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;
import com.dalratia.client.android.component.network.utils.GsonHelper;

public class BusinessDealListener<M extends AbsResultInfo> extends AbsDealListener<M> implements IHttpListener {

    private Class<M> mClazz;

    public BusinessDealListener(int callbackMethod, Class<M> clazz, HttpCallback<M> dataListener) {
        super(callbackMethod, dataListener);
        this.mClazz = clazz;
    }


    @Override
    public void dealResponse(String bstrValue) throws Exception {
        // When no class is given, nothing is parsed and no callback fires.
        if (mClazz != null) {
            M bean = GsonHelper.getGson().fromJson(bstrValue, mClazz);
            // A null or non-zero code is a failure. Its text is the message, or the error field
            // when the message is empty; for example, code 3 with message "" reports the error
            // field.
            if (bean.getCode() == null || bean.getCode()!= 0) {
                dealFailure(TextUtils.isEmpty(bean.getMessage()) ? bean.getError() : bean.getMessage());
                return;
            }
            dealSuccess(bean);
        }
    }
}
