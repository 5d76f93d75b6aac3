package com.dalratia.client.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.network.apis.MainApi;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoDetailResultInfo;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.config.ConfigurationVO;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.component.network.utils.GsonHelper;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: a fresh stand-in backend per test that the app is pointed at
 * (api.base), a signed-out app, and waiting for the app's requests on the main looper.
 */
public abstract class AppTestBase {

    private static final long WAIT_MS = 10000;

    protected StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StandInBackend.start();
        System.setProperty("api.base", backend.baseUrl());
        System.clearProperty("wx.user");
        resetApp();
    }

    /** The configuration the start loads once the terms are accepted (WelcomeActivity). */
    private static void loadConfig() {
        boolean[] loaded = new boolean[1];
        MainApi.configuration(new CommonCallback<ConfigurationVO>() {
            @Override
            public void onDataSuccess(ConfigurationVO bean) {
                ConfigDataManager.getInstance().setConfiguration(bean);
                loaded[0] = true;
            }

            @Override
            public void onDataError(int code, String message) {
                // a backend that is down gives none
                loaded[0] = true;
            }
        });
        waitFor("the configuration", () -> loaded[0]);
    }

    /**
     * The app keeps its preferences, the user, the token and the last tap in static fields, which
     * outlive one test (Robolectric gives each test a new Application and clock).
     */
    private static void resetApp() throws Exception {
        setStatic(SharedHelper.class, "sSharedPreferences", null);
        setStatic(FastClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        setStatic(ConfigDataManager.class, "instance", null);
        UserCache.setUserInfoBean(null);
        UserCache.setToken(null);
        setStatic(SharedHelper.class, "sSharedPreferences", null);
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        System.clearProperty("api.base");
        System.clearProperty("wx.user");
        resetApp();
    }

    /** The user accepted the terms at an earlier start: what the dialog's accept button runs. */
    protected static void agreed() {
        SharedHelper.saveIsAgree(true);
        MyApp.lazyInit();
        loadConfig();
    }

    /** Signed in as the backend's user, as a login stores it; returns the token. */
    protected String signedIn(String uid) {
        JsonObject user;
        String token;
        synchronized (backend.state()) {
            user = backend.state().find("users", "uid", uid);
            token = backend.state().issueToken(uid);
        }
        UserCache.setUserInfoBean(GsonHelper.getGson().fromJson(user, UserInfoBean.class));
        UserCache.setToken(token);
        return token;
    }

    /** WeChat sign-in answers with this user (the AuthGo stand-in's setting). */
    protected static void wechatUser(String unionId, String nickname) {
        System.setProperty("wx.user", "{\"unionid\":\"" + unionId + "\",\"nickname\":\"" + nickname
                + "\",\"headimgurl\":\"\",\"sex\":1}");
    }

    /** A video as the backend hands it to the app's lists (cover, author's avatar, card, forward). */
    protected static VideoListInfoVO videoAsListed(String videoId) {
        VideoListInfoVO[] answer = new VideoListInfoVO[1];
        VideoApi.getVideoDetail(UserCache.getUserId(), videoId, new CommonCallback<VideoDetailResultInfo>() {
            @Override
            public void onDataSuccess(VideoDetailResultInfo result) {
                answer[0] = result.getData();
            }
        });
        waitFor("video " + videoId, () -> answer[0] != null);
        return answer[0];
    }

    protected JsonObject user(String field, String value) {
        synchronized (backend.state()) {
            return backend.state().find("users", field, value);
        }
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main looper, 50 ms of app time on. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the app to start activities; returns all it started, in order. */
    protected static List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        waitFor("an activity start", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                all.add(next);
            }
            return !all.isEmpty();
        });
        // Robolectric hands the latest start out first
        Collections.reverse(all);
        return all;
    }

    /** Waits for the next activity the app starts. */
    protected static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor("an activity start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast, also of toasts that carry their own view. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return textOf(toast.getView());
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(textOf(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The first view under root that is of the type (popups and dialogs sit in the decor view). */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with exactly this text (for views the layout gives no id). */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText())) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
