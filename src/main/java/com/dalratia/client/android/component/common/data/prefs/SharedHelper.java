/*
 * Stores and reads app state as key-value pairs in one SharedPreferences file, through static
 * methods that share a single lazily opened instance. Each setter writes with apply, so the
 * in-memory value changes at once and the disk write happens in the background. Each getter falls
 * back to a default, either an empty string or a fixed boolean, when the key is absent. Some keys
 * are also read with the saved user id as a prefix, and exit clears both the prefixed and plain
 * forms of the per-user keys.
 */
package com.dalratia.client.android.component.common.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;

/**
 * 持久化数据
 */

public class SharedHelper {
    /**
     * 持久化数据版本号
     */
    public static final String _SHARED_VERSION_NUM = "1.1";
    private static final String TAG = "regan@SharedHelper";
    /**
     * Key under which getSharedPref records the stored-data version; it lives in the same file as
     * the data keys, so no Key constant may reuse the name versionNum.
     */
    private static final String SP_KEY_VERSION_NUM = "versionNum";
    private static final String VERSION = "_1.1";
    /**
     * Resolves to sp_db_1.1; changing VERSION opens a different file, so values saved under the
     * old name are no longer read.
     */
    private static final String SP_FILE = "sp_db" + VERSION;
    /**
     * Opened once by getSharedPref and reused by every method; stays null until the first read or
     * write.
     */
    private static SharedPreferences sSharedPreferences;

    public static void setFirstOpenApp() {
        getSharedPref().edit().putBoolean(Key.FIRST_OPEN_APP, false).apply();
    }

    /**
     * Default true means a fresh install, or a file without this key, reports a first open until
     * setFirstOpenApp stores false.
     */
    public static boolean firstOpenApp() {
        return getSharedPref().getBoolean(Key.FIRST_OPEN_APP, true);
    }

    public static void saveUId(String userId) {
        getSharedPref().edit().putString(Key.USER_ID, userId).apply();
    }

    /**
     * Returns an empty string when no id is saved; keys built as uid plus a suffix then collapse
     * to the bare suffix.
     */
    public static String getUId() {
        return getSharedPref().getString(Key.USER_ID, "");
    }

    /**
     * 保存配置项
     */
    public static void saveConfiguration(String configStr) {
        getSharedPref().edit().putString(Key._CONFIGURATION, configStr).apply();
    }

    /**
     * 获取配置项
     */
    public static String getConfiguration() {
        return getSharedPref().getString(Key._CONFIGURATION, "");
    }

    /**
     * 语音读帖开启
     */
    public static boolean getNoticeVoiceOpen() {
        // Defaults to true, so voice reading counts as on until saveNoticeVoiceOpen(false) is
        // stored.
        return getSharedPref().getBoolean(Key._NOTICE_VOICE_OPEN, true);
    }

    /**
     * 语音读帖开启
     */
    public static void saveNoticeVoiceOpen(boolean open) {
        getSharedPref().edit().putBoolean(Key._NOTICE_VOICE_OPEN, open).apply();
    }

    /**
     * 搜索历史记录
     */
    public static void saveSearchHistory(String content) {
        getSharedPref().edit().putString(Key._SEARCH_HISTORY, content).apply();
    }

    public static String getSearchHistory() {
        return getSharedPref().getString(Key._SEARCH_HISTORY, "");
    }

    /**
     * 直播圈搜索历史记录
     */
    public static void saveLiveCircleHistory(String content) {
        getSharedPref().edit().putString(Key._LIVECIRCLE_HISTORY, content).apply();
    }

    public static String getLiveCircleHistory() {
        return getSharedPref().getString(Key._LIVECIRCLE_HISTORY, "");
    }

    /**
     * 保存最后的地址
     */
    public static void saveLastAddress(String content) {
        getSharedPref().edit().putString(Key._LAST_POINT, content).apply();
        Logger.i("记录最后一次地址：" + content);
    }

    /**
     * Reads the plain key, not a user-prefixed one, so the value is shared by whoever is logged in
     * until exit removes it.
     */
    public static String getLastAddress() {
        String last_point = getSharedPref().getString(Key._LAST_POINT, "");
        Logger.i("获取最后一次地址：" + last_point);
        return last_point;
    }

    public static void setUUID(String uuid) {
        getSharedPref().edit().putString(Key._UUID, uuid).apply();
    }

    public static String getUUID() {
        return getSharedPref().getString(Key._UUID, "");
    }

    /**
     * Writes the plain _token key; getToken reads that same key, while getTokenWithUserId reads a
     * user-prefixed one.
     */
    public static void saveToken(String token) {
        getSharedPref().edit().putString(Key._TOKEN, token).apply();
        Logger.d("保存token");
    }

    /**
     * Builds the key from the saved user id: with uid 42 it reads 42_token; with no saved uid the
     * key is just _token, the one getToken reads.
     */
    public static String getTokenWithUserId() {
        String uid = getUId();
        String token = getSharedPref().getString(uid + Key._TOKEN, "");
        Logger.d("获取token");
        return token;
    }

    public static String getToken() {
        String token = getSharedPref().getString(Key._TOKEN, "");
        Logger.d("获取token");
        return token;
    }

    public static void saveUserInfo(String userInfo) {
        Logger.i("保存用户信息：" + userInfo);
        getSharedPref().edit().putString(Key._USER_INFO, userInfo).apply();
    }

    /**
     * Same prefixing as getTokenWithUserId: uid 42 gives the key 42_user_info, an empty uid gives
     * _user_info.
     */
    public static String getUserInfoWithUserId() {
        String uid = getUId();
        String userInfo = getSharedPref().getString(uid + Key._USER_INFO, "");
        Logger.i("读取用户信息：" + userInfo);
        return userInfo;
    }

    public static String getUserInfo() {
        String userInfo = getSharedPref().getString(Key._USER_INFO, "");
        Logger.i("读取用户信息：" + userInfo);
        return userInfo;
    }

    public static void setHasReadNoticeFollow(boolean hasRead) {
        getSharedPref().edit().putBoolean(Key._FOLLOW_NOTICE, hasRead).apply();
    }

    public static boolean getHasReadNoticeFollow() {
        // Defaults to false until setHasReadNoticeFollow(true) is stored; exit removes the key, so
        // the flag resets on logout.
        return getSharedPref().getBoolean(Key._FOLLOW_NOTICE, false);
    }

    /**
     * 保存是否同意协议
     */
    public static void saveIsAgree(boolean isAgree) {
        getSharedPref().edit().putBoolean(Key._IS_AGREE_SELECT, isAgree).apply();
    }

    /**
     * 获取是否同意协议
     */
    public static boolean getIsAgree() {
        // Defaults to false, so the agreement counts as not accepted until saveIsAgree(true) runs;
        // exit leaves this key in place.
        return getSharedPref().getBoolean(Key._IS_AGREE_SELECT, false);
    }

    /**
     * Synchronized so concurrent first calls create the instance only once. From API level
     * HONEYCOMB up the file is opened with MODE_MULTI_PROCESS, below it with MODE_PRIVATE.
     * BaseContext.getContext() must already return a context on the first call.
     */
    private static synchronized SharedPreferences getSharedPref() {
        if (sSharedPreferences == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sSharedPreferences = BaseContext.getContext().getSharedPreferences(SP_FILE, Context.MODE_MULTI_PROCESS);
            } else {
                sSharedPreferences = BaseContext.getContext().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            }

            // Only records the current version when the stored one differs, including a new file
            // where it reads as empty; existing data keys are left untouched.
            final String versionInSpFile = sSharedPreferences.getString(SP_KEY_VERSION_NUM, "");
            if (!_SHARED_VERSION_NUM.equals(versionInSpFile)) {
                sSharedPreferences.edit().putString(SP_KEY_VERSION_NUM, _SHARED_VERSION_NUM).apply();
            }
        }
        return sSharedPreferences;
    }

    /**
     * Keeps first_open_app, the voice setting, the configuration, the search history, the
     * agreement flag and versionNum; every other key this class writes is removed.
     */
    public static void exit() {
        // Read before building the editor so the prefixed keys use the id being logged out; all
        // removals share one editor and one apply, so they are committed together.
        String userId = getUId();
        getSharedPref().edit()
                .remove(Key.USER_ID)
                .remove(Key.ID)
                .remove(userId + Key._UUID)
                .remove(userId + Key._LANDLORD_UUID)
                .remove(userId + Key._TOKEN)
                .remove(userId + Key._WxNickName)
                .remove(userId + Key._POIS_NAME)
                .remove(userId + Key._AVATAR)
                .remove(userId + Key._PROVINCE)
                .remove(userId + Key._CITY)
                .remove(userId + Key._DISTRICT)
                .remove(userId + Key._LIVECIRCLE_HISTORY)
                .remove(userId + Key._USER_INFO)
                .remove(userId + Key._LIVECIRCLE_ID)
                .remove(userId + Key._PHONE)
                .remove(userId + Key._ANONYMOUSID)
                .remove(userId + Key._LAST_POINT)
                .remove(Key._UUID)
                .remove(Key._LANDLORD_UUID)
                .remove(Key._TOKEN)
                .remove(Key._WxNickName)
                .remove(Key._POIS_NAME)
                .remove(Key._AVATAR)
                .remove(Key._PROVINCE)
                .remove(Key._CITY)
                .remove(Key._DISTRICT)
                .remove(Key._LIVECIRCLE_HISTORY)
                .remove(Key._USER_INFO)
                .remove(Key._LIVECIRCLE_ID)
                .remove(Key._PHONE)
                .remove(Key._ANONYMOUSID)
                .remove(Key._LAST_POINT)
                .remove(Key._FOLLOW_NOTICE)
                .apply();
    }


    /**
     * Package-private constants used as raw preference key names; renaming one leaves values saved
     * under the old name unread.
     */
    public static class Key {
        static final String FIRST_OPEN_APP = "first_open_app";
        static final String _NOTICE_VOICE_OPEN = "_notice_voice_open";
        static final String _LAST_POINT = "_LAST_POINT";
        static final String USER_ID = "user_id";
        static final String _CONFIGURATION = "_Configuration_new";
        static final String _UUID = "_uuid";
        static final String _LANDLORD_UUID = "_landlord_uuid";
        static final String _TOKEN = "_token";
        static final String ID = "_id";
        static final String _WxNickName = "_WxNickName";
        static final String _POIS_NAME = "_pois_name";
        static final String _AVATAR = "_Avatar";
        static final String _LIVECIRCLE_HISTORY = "_LIVECIRCLE_HISTORY";
        static final String _SEARCH_HISTORY = "_SEARCH_HISTORY";
        static final String _PROVINCE = "_PROVINCE";
        static final String _CITY = "_CITY";
        static final String _DISTRICT = "_DISTRICT";
        static final String _LIVECIRCLE_ID = "_LIVECIRCLE_ID";
        static final String _USER_INFO = "_user_info";
        static final String _PHONE = "_phone";
        static final String _ANONYMOUSID = "_AnonymousId";
        static final String _FOLLOW_NOTICE = "_FOLLOW_NOTICE";
        static final String _IS_AGREE_SELECT = "_IS_AGREE_SELECT";

    }
}
