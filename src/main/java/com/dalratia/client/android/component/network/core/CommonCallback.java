/*
 * OkGo callback base that parses a JSON reply into the subclass's AbsResultInfo type, sorts it
 * into onDataSuccess or onDataError, and can show a blocking progress dialog while the request
 * runs. OkGo calls onStart to open the dialog, convertResponse to parse, onSuccess or onError to
 * classify, and onFinish to close the dialog and report the outcome through onFinishStatus. The
 * isSuccess flag written by the two data methods carries that outcome to onFinish, so subclasses
 * overriding them must call super.
 */
package com.dalratia.client.android.component.network.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.ActivityUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.network.R;
import com.dalratia.client.android.component.network.constants.ResponseConstants;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CommonCallback<T extends AbsResultInfo>
        extends AbsCallback<T> {
    private volatile boolean isShowLoading = false;
    /**
     * Held weakly so a pending request does not keep an activity alive; the dialog is shown only
     * if the context still exists.
     */
    private WeakReference<Context> mContextRefs;
    private WeakReference<DialogPlus> mDialogWeakReference;
    /**
     * Written by onDataSuccess and onDataError and read in onFinish; it stays false if neither
     * runs.
     */
    private volatile boolean isSuccess = false;

    public CommonCallback() {
    }


    public CommonCallback(boolean isShowLoading, Context context) {
        this.isShowLoading = isShowLoading;
        this.mContextRefs = new WeakReference<>(context);
    }

    public CommonCallback(Context context) {
        this(false, context);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (isShowLoading) {
            if (mContextRefs != null && mContextRefs.get() != null) {
                // The user cannot cancel the dialog, and it is transparent around the spinner
                // layout. Its dismissal, whatever the cause, calls onDismissDialog.
                DialogPlus dialog = DialogPlus.newDialog(mContextRefs.get())
                        .setCancelable(false)
                        .setOverlayBackgroundResource(android.R.color.transparent)
                        .setGravity(Gravity.CENTER)
                        .setContentHolder(new ViewHolder(R.layout.dialog_progressbar))
                        .setContentBackgroundResource(android.R.color.transparent)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {
                                onDismissDialog();
                            }
                        })
                        .create();
                mDialogWeakReference = new WeakReference<>(dialog);
                dialog.show();
            }
        }
    }


    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // An absent or empty body yields null, which onSuccess turns into a retry error.
        if (body == null) {
            return null;
        }
        String value = body.string();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // parse into the concrete result type given by the subclass
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GsonHelper.getGson().fromJson(value, t);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        if (response == null) {
            onDataError(-1, BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
            return;
        }
        T bean = response.body();
        if (bean == null) {
            onDataError(-1, BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
            return;
        }

        // A null response, body or code each count as an error with code -1.
        Integer code = bean.getCode();
        if (code == null) {
            onDataError(-1, BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
            return;
        }
        String msg = bean.getMessage();
        String error = bean.getError();
        if (code == 0) {
            onDataSuccess(bean);
            return;
        }
        // On a token error, shows a toast and opens the login screen by its action name, then
        // still reports the error below. For example, error "account_token_error" with message
        // "expired" ends in onDataError(code, "expired").
        if (!TextUtils.isEmpty(error)) {
            if (error.equals(ResponseConstants.ACCOUNT_TOKEN_ERROR)) {
                ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.login_info_error));
                Intent intent = new Intent();
                //LoginActivity
                intent.setAction("com.dalratia.client.android.LoginActivity");
                intent.putExtra("from_home_login", true);
                ActivityUtils.startActivity(intent);
            }
            if (!TextUtils.isEmpty(msg)) {
                onDataError(code, msg);
                return;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            onDataError(code, msg);
            return;
        }
        // A non-zero code with no message falls back to the retry text, whatever the error field
        // holds.
        onDataError(code, BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
    }

    /**
     * Tries to read a server message from the raw error body. A parse failure is printed and
     * ignored, and an empty result falls back to the retry text.
     */
    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        String msg = null;
        if (response.getRawResponse() != null) {
            ResponseBody responseBody = response.getRawResponse().body();
            if (responseBody != null) {
                try {
                    String body = responseBody.string();
                    AbsResultInfo errorBean = GsonHelper.getGson().fromJson(body, AbsResultInfo.class);
                    if (errorBean != null) {
                        msg = errorBean.getMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(msg)) {
            msg = BaseContext.getContext().getResources().getString(R.string.net_error_tryagain);
        }
        onDataError(response.code(), msg);
    }

    /**
     * Overrides should call super; otherwise the dialog stays open until onFinish and isSuccess
     * keeps its old value.
     */
    public void onDataSuccess(T bean) {
        isSuccess = true;
        dissmiss();
    }

    public void onDataError(int code, String msg) {
        Logger.e("onDataError:code:" + code + "; msg:" + msg + ";");
        isSuccess = false;
        dissmiss();
    }

    public void onDismissDialog() {

    }

    /**
     * Dismisses again in case neither data method ran, drops the context reference, and reports
     * the stored outcome.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        dissmiss();
        if (mContextRefs != null) {
            mContextRefs = null;
        }
        onFinishStatus(isSuccess);
    }

    /**
     * Acts only while the dialog is showing. Clearing isShowLoading then makes later calls do
     * nothing, so the calls from the data methods and from onFinish dismiss the dialog at most
     * once.
     */
    private void dissmiss() {
        if (isShowLoading) {
            if (mDialogWeakReference != null && mDialogWeakReference.get() != null) {
                DialogPlus loadingDialog = mDialogWeakReference.get();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    isShowLoading = false;
                    mDialogWeakReference.clear();
                    mDialogWeakReference = null;
                }
            }
        }
    }

    public void onFinishStatus(boolean isSuccess) {

    }
}
