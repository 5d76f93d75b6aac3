/*
 * Application subclass that sets up global libraries when the process starts. onCreate stores the
 * instance in a static field that the static init helpers read, then runs the steps that are not
 * gated. The remaining SDKs, including cloud push, start in lazyInit only once the stored
 * agreement flag is true. Push registration reports its result through a callback. When
 * registration fails with no device id, the callback sets a volatile flag, and the foreground
 * listener consumes that flag to retry registration once per return to the foreground.
 */
package com.dalratia.client.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.svideo.downloader.DownloaderManager;
import com.aliyun.svideo.recorder.faceunity.FaceUnityManager;
import com.aliyun.sys.AlivcSdkCore;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.browser.X5Init;
import com.dalratia.client.android.component.common.base.BaseApplication;
import com.dalratia.client.android.component.common.data.cache.CacheUtils;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.network.constants.NetConstants;
import com.dalratia.client.android.component.network.core.OkHttpConfiguration;
import com.dalratia.client.android.component.socialsdk.SocialConfigure;
import com.dalratia.client.android.component.upload.Configure;
import com.dalratia.client.android.data.PublishManager;
import com.dalratia.client.android.manager.AliPushManager;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyApp extends BaseApplication {

    private static final String TAG = "Init push";

    /**
     * Notification channel id; reusing the same id on every launch keeps one channel rather than
     * adding another each time.
     */
    private final static String CHANNEL_ID = "1001";

    /**
     * Set in onCreate before any other setup; the static helpers and callbacks dereference it, so
     * lazyInit must not run before onCreate has assigned it.
     */
    public static Application applicationContext;

    /**
     * Zero-length array used only as the owner object passed when registering the app status
     * listener.
     */
    byte[] recycleObj = new byte[0];

    /**
     * Set when push registration failed without a device id; registration is repeated on the next
     * return to the foreground.
     */
    private static volatile boolean pushReRegisterPending = false;

    static {
        // Runs at class load, before onCreate, so the default header and footer creators are in
        // place before any refresh layout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((Context context, RefreshLayout layout) ->
        {
            layout.setHeaderHeight(50);
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
            return new ClassicsHeader(context);
        });
        // The footer colour is parsed from an ARGB hex string; Color.parseColor throws on a
        // malformed string, which here would fail class initialisation.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new BallPulseFooter(context).setNormalColor(Color.parseColor("#FF2DD574")));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the helpers and callbacks below read this static field.
        applicationContext = this;
        // Runs before any library setup; exceptions inside it are swallowed, so startup continues
        // unchanged when those members are absent.
        dealCompatibility();

        startCustomCrashLog();
        startRxjavaErrorConfig();
        startStrictMode();
        // Registered before lazyInit, so a retry flag set by a failed push registration is picked
        // up on the next foreground event.
        startForegroundListener();

        // The gated SDKs start only when the stored agreement flag is true; otherwise none of
        // lazyInit runs in this process unless it is called later.
        if (ConstantCache.isAgreeSelect()) {
            lazyInit();
        }
    }

    /**
     * Static and public, so it can run after onCreate, but only once applicationContext is set;
     * the browser core is set up before push registration starts.
     */
    public static void lazyInit() {
        initX5();
        initCloudChannel(applicationContext);
        startBuglyConfig();
        startOkGoConfig();
        startAliplayerConfig();
        startCustomPlayerConfig();
        startSocialConfig();
        initAliyunSkdCore();
        initPublishCache();
        initFaceUnity();
        initDownLoader();
        initDoraemonKit();
    }

    // 厂商推送的appId和appKey
    private final static String XIAO_MI_ID = "YOUR_XIAOMI_APP_ID";
    private final static String XIAO_MI_KEY = "YOUR_XIAOMI_APP_KEY";
    private final static String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    private final static String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

    /**
     * Creates the notification channel before the push service starts. It stores the device id the
     * service reports right away, which may be empty before registration completes, and starts
     * registration asynchronously. It then registers the vendor auxiliary channels and the custom
     * notification style. The registration callback later overwrites the stored id.
     */
    private static void initCloudChannel(Application applicationContext) {
        // 创建notificaiton channel
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setDebug(false);
        //保存阿里推送的deviceId
        AliPushManager.getInstance().setDeviceId(pushService.getDeviceId());
        checkToReRegister(pushService, applicationContext);
        MiPushRegister.register(applicationContext, XIAO_MI_ID, XIAO_MI_KEY); // 初始化小米辅助推送
        HuaWeiRegister.register(applicationContext); // 接入华为辅助推送
        VivoRegister.register(applicationContext); // 接入vivo辅助推送
        OppoRegister.register(applicationContext, OPPO_KEY, OPPO_SECRET); // 接入oppo辅助推送
        initNoticeType();
    }

    /**
     * Marks push as initialised, then stores the id, and only then asks the manager to set the
     * terminal, so that call sees both values.
     */
    private static void onInitAliPushFinish(String id) {
        AliPushManager.getInstance().setPushInit(true);
        AliPushManager.getInstance().setDeviceId(id);
        AliPushManager.getInstance().checkToSetTerminal();
    }

    /**
     * On failure, registration is repeated on the next return to the foreground while no device id
     * exists and push was never flagged as initialised, reporting each failure to Bugly. If an id
     * already exists, push is treated as
     * initialised anyway.
     */
    private static void checkToReRegister(final CloudPushService pushService, final Context applicationContext) {
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                // Uses the service's current device id rather than the callback argument.
                onInitAliPushFinish(pushService.getDeviceId());
                Logger.i(TAG, "init cloudchannel success " + "-id:" + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Example: on a first launch the service returns an empty id and isPushInit is
                // false, so the retry flag is set and the failure is reported. If an id was issued
                // earlier or a previous registration succeeded, the else branch finishes
                // initialisation with that id instead.
                if (TextUtils.isEmpty(pushService.getDeviceId()) && !AliPushManager.getInstance().isPushInit()) {
                    pushReRegisterPending = true;
                    CrashReport.postCatchedException(new Throwable("init failed " + errorCode + " " + errorMessage));
                } else {
                    onInitAliPushFinish(pushService.getDeviceId());
                }
                Logger.i(TAG, "init cloudchannel failed" + " -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private static void initNoticeType() {
        BasicCustomPushNotification notification = new BasicCustomPushNotification();
        // Remind type, icon and foreground building all apply to the style registered below; with
        // foreground building on, push notifications are also shown while the app is visible.
        notification.setRemindType(2);
        notification.setStatusBarDrawable(R.mipmap.icon_mine_share_milin);
        notification.setBuildWhenAppInForeground(true);
        // Registers this style in the singleton builder under id 1.
        CustomNotificationBuilder.getInstance().setCustomNotification(1, notification);
    }

    /**
     * 创建通知通道, 8.0以上需要
     */
    private static void createNotificationChannel() {
        // 判断设备版本是否为8.0或者更高的版本 如果是8.0以上则需要创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from API 26, hence the version guard; a null manager
            // skips channel creation without error.
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(NOTIFICATION_SERVICE);
            if (null == notificationManager) {
                return;
            }

            // 通道相关数据声明
            String channelId = CHANNEL_ID;
            String channelName = "notification channel";
            String channelDescription = "notification description";
            // High importance lets notifications on this channel make sound and appear as
            // heads-up.
            int channelImportance = NotificationManager.IMPORTANCE_HIGH;

            // 创建指定id或name等数据的通道
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            //app指示灯颜色
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds: a 100 ms delay, then a
            // 200 ms vibration, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // 最后在notificationmanager中创建该通知通道
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    private void startRxjavaErrorConfig() {
        // Global handler for errors RxJava cannot deliver to a subscriber; without it such errors
        // are rethrown and crash the process, while here they are only logged.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable);
            }
        });
    }

    private static void startSocialConfig() {
        SocialConfigure.init(applicationContext);
    }

    private static void startOkGoConfig() {
        // The user agent is set on the static headers before init, so every request created
        // afterwards carries it.
        HttpHeaders.setUserAgent("milin-android");
        OkGo okGo = OkGo.getInstance();
        // Reuses the app's shared OkHttp client, so OkGo requests follow the same client
        // configuration as the rest of the networking code.
        okGo.setOkHttpClient(OkHttpConfiguration.getInstance().getOkHttpClient());
        okGo.init(applicationContext);
    }

    private static void startBuglyConfig() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Entries returned here are attached to the crash report; the X5 core's crash
                // message is added so browser-kernel crashes carry its details.
                LinkedHashMap<String, String> map = new LinkedHashMap();
                String x5CrashInfo = WebView.getCrashExtraMessage(applicationContext);
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                try {
                    // Returns the same fixed bytes for every crash; the callback arguments are not
                    // used.
                    return "Extra data.".getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // Runs after the crash callback has been attached to the strategy passed in here.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private static void startAliplayerConfig() {
        Configure.enableLog(false);
    }

    private static void startCustomPlayerConfig() {
        // Every video view created afterwards uses ExoPlayer as its backend, with logging off.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(ExoMediaPlayerFactory.create()).build());
    }

    private void startForegroundListener() {
        AppUtils.registerAppStatusChangedListener(recycleObj, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                Logger.i("前台，重新获取当前位置");
                // Clears the flag before retrying, so a failed retry sets it again and the next
                // foreground triggers one more attempt; if no failure is pending, nothing happens.
                if (pushReRegisterPending) {
                    pushReRegisterPending = false;
                    checkToReRegister(PushServiceFactory.getCloudPushService(), applicationContext);
                }
            }

            @Override
            public void onBackground() {
                Logger.i("后台");
            }
        });
    }

    private static void initDoraemonKit() {
        NetConstants.init(applicationContext);
    }

    // 通过反射关闭隐藏API的警告弹窗
    private void dealCompatibility() {
        try {
            // Looks up this private constructor and makes it accessible without invoking it; any
            // lookup failure is ignored.
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; it returns
            // the main thread object whose field is set below.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting the field to true makes the platform treat the hidden API warning as already
            // shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

    private static void initX5() {
        X5Init.init(applicationContext);
    }

    private static void initPublishCache() {
        CacheUtils.init(applicationContext);
        // Cache utilities are initialised first, before the publish manager's own init.
        PublishManager.getInstance().init();
    }

    private static void initFaceUnity() {
        FaceUnityManager.getInstance().setUp(applicationContext);
    }

    private static void initDownLoader() {
        DownloaderManager.getInstance().init(applicationContext);
    }

    private static void initAliyunSkdCore() {
        AlivcSdkCore.register(applicationContext);
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        // Logging levels are set after registration and HTTP init: the SDK log shows warnings
        // only, and debug logging is off.
        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogWarn);
        AlivcSdkCore.setDebugLoggerLevel(AlivcSdkCore.AlivcDebugLoggerLevel.AlivcDLClose);
    }

    private void startCustomCrashLog() {
    }

    private void startStrictMode() {
    }

}
