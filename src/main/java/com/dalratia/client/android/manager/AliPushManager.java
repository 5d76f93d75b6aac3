/*
 * Wraps the Alibaba cloud push service: it binds or unbinds an account, registers this device's
 * terminal with the server, and turns notification payloads into page launches. Terminal
 * registration does nothing until setPushInit(true) and sends whatever deviceId holds at that
 * moment, so setDeviceId should come first. Once a terminal request is sent, isRequestTerminal
 * stops checkToSetTerminal from sending again. A notice that arrives before the app can act is
 * kept by setNoticeDelayData, then opened by checkToOpenPage(Context) or dropped by
 * clearCacheData.
 */
package com.dalratia.client.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.order.AliNoticeBean;
import com.dalratia.client.android.component.network.querybody.AddOrUpdateTeminalRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;
import com.dalratia.client.android.ui.business.data.BusinessDataActivity;
import com.dalratia.client.android.ui.business.notice.OrderDetailActivity;
import com.dalratia.client.android.ui.notice.NoticeActivity;

import java.util.Map;

/**
 * 阿里消息推送管理器
 */
public class AliPushManager {

    private static final String TAG = "milin_alipush_manager";
    private static AliPushManager instance;
    private String deviceId;
    /**
     * Set to true as soon as either terminal request is sent, not when it succeeds; nothing here
     * resets it.
     */
    private boolean isRequestTerminal;
    private boolean isPushInit;
    /**
     * Notice stored for a later launch; a non-null value is what checkHaveNewNotice reports as a
     * pending notice.
     */
    private AliNoticeBean data;

    private AliPushManager() {
    }

    public static AliPushManager getInstance() {
        if (instance == null) {
            synchronized (AliPushManager.class) {
                if (instance == null) {
                    instance = new AliPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty accounts are ignored; the outcome is only logged, so callers get no success or
     * failure signal.
     */
    public void bindAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if (pushService != null) {
            pushService.bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    Logger.e(TAG, "bind success " + s);
                }

                @Override
                public void onFailed(String s, String s1) {
                    Logger.e(TAG, "bind onFailed " + s);
                }
            });
        }
    }

    /**
     * Unbinds the account bound on this device; as with binding, the result is only logged.
     */
    public void unBindAccount() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if (pushService != null) {
            pushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    Logger.e(TAG, "unbindAccount success " + s);

                }

                @Override
                public void onFailed(String s, String s1) {
                    Logger.e(TAG, "unbindAccount onFailed " + s);
                }
            });
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * 提交推送终端信息（仅一次）
     */
    public void checkToSetTerminal() {
        // Logged-in users are registered with their uid and role tag, anonymous users with the
        // plain "user" tag; either branch is a no-op until push is initialised.
        if (!isRequestTerminal) {
            //登录状态下的推送信息的提交
            if (UserCache.getUserInfoBean() != null) {
                requestUserTerminal(UserCache.getUserInfoBean());
            } else {
                //未登录状态下的推送信息的提交
                requestNoUserTerminal();
            }
        }
    }

    /**
     * @see #checkToSetTerminal()
     */
    public void requestNoUserTerminal() {
        if (!isPushInit) {
            return;
        }
        // The flag is set before the request goes out; only the device id and the tag are sent,
        // with no uid.
        isRequestTerminal = true;
        AddOrUpdateTeminalRequest addOrUpdateTeminalRequest = new AddOrUpdateTeminalRequest();
        addOrUpdateTeminalRequest.setDeviceId(deviceId);
        addOrUpdateTeminalRequest.setTag("user");
        UserApi.userTerminal(addOrUpdateTeminalRequest);
    }

    /**
     * @see #checkToSetTerminal()
     */
    public void requestUserTerminal(UserInfoBean userInfoBean) {
        // Also called directly after login or WeChat binding, which bypasses the once-only check
        // in checkToSetTerminal; a null user or uninitialised push returns without touching the
        // flag.
        if (!isPushInit || userInfoBean == null) {
            return;
        }
        isRequestTerminal = true;
        AddOrUpdateTeminalRequest addOrUpdateTeminalRequest = new AddOrUpdateTeminalRequest();
        addOrUpdateTeminalRequest.setDeviceId(deviceId);
        // Accounts for which isBusinessOrIsMiShop is true get the "business" tag; all others get
        // "user".
        if (userInfoBean.isBusinessOrIsMiShop()) {
            addOrUpdateTeminalRequest.setTag("business");
        } else {
            addOrUpdateTeminalRequest.setTag("user");
        }
        addOrUpdateTeminalRequest.setUid(userInfoBean.getUid());
        UserApi.userTerminal(addOrUpdateTeminalRequest);
    }

    /**
     * 延迟推送目标存储
     */
    public void setNoticeDelayData(Map<String, String> noticeJson) {
        // Replaces any earlier pending notice; a null map stores null, which clears it.
        this.data = getNoticeBean(noticeJson);
    }

    /**
     * 清除缓存数据
     */
    public void clearCacheData() {
        this.data = null;
    }

    /**
     * 判断是否需要跳转指定页面
     */
    public void checkToOpenPage(Context context) {
        // Opens the page for the stored notice but does not clear it, so checkHaveNewNotice keeps
        // returning true until clearCacheData is called.
        checkToOpenPage(context, data);
    }

    public void checkToOpenPage(Context context, String noticeJson) {
        checkToOpenPage(context, getNoticeBean(noticeJson));
    }

    private void checkToOpenPage(Context context, AliNoticeBean noticeJson) {
        if (noticeJson == null) {
            return;
        }
        // Type 10 with any non-null id opens that order's detail page. Type 7 opens business data
        // only when the id is exactly "-1". Everything else goes to the notice list for that type;
        // for example, {type:7, id:"12"} opens NoticeActivity with type 7.
        if (noticeJson.getType() == 10 && noticeJson.getId() != null) {
            //跳转到指定订单的详情页
            OrderDetailActivity.startPageWithNewTask(context, noticeJson.getId());
        } else if (noticeJson.getType() == 7 && "-1".equals(noticeJson.getId())) {
            //跳转到商家数据页
            BusinessDataActivity.startPageWithNewTask(context);
        } else {
            //一切其他类型，走消息界面
            ConstantCache.isNeedToShowGroupInvite = false;
            // The group invite flag is cleared only on this path, not for order or business-data
            // launches.
            NoticeActivity.startPageWithNewTask(context, noticeJson.getType());
        }
    }

    private AliNoticeBean getNoticeBean(String noticeJson) {
        if (TextUtils.isEmpty(noticeJson)) {
            return null;
        }
        // Parses the JSON payload with the shared Gson; null or empty input yields null, which
        // ends the flow at the caller's null check.
        return GsonHelper.getGson().fromJson(noticeJson, AliNoticeBean.class);
    }

    private AliNoticeBean getNoticeBean(Map<String, String> noticeJson) {
        if (noticeJson == null) {
            return null;
        }
        // Map payloads carry id and type as strings, and type is converted to an int; a missing or
        // empty type leaves the bean's default. For example, {"id":"88","type":"10"} gives type 10
        // with id "88", which opens order 88.
        AliNoticeBean aliNoticeBean = new AliNoticeBean();
        aliNoticeBean.setId(noticeJson.get("id"));
        String type = noticeJson.get("type");
        if (!TextUtils.isEmpty(type)) {
            aliNoticeBean.setType(Integer.valueOf(type));
        }
        return aliNoticeBean;
    }

    public boolean checkHaveNewNotice() {
        return data != null;
    }

    public boolean isPushInit() {
        return isPushInit;
    }

    public void setPushInit(boolean pushInit) {
        isPushInit = pushInit;
    }
}
