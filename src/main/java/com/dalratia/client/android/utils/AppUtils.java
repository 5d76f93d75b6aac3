package com.dalratia.client.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalratia.client.android.component.common.utils.FileUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.home.video.activities.PersonalActivity;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: counts, distances and phone numbers for display, business hours, invite
 * texts, and opening user pages, WeChat and the recorder.
 */
public class AppUtils {

    private static final String WX_PACKAGE = "com.tencent.mm";
    /**
     * The recorder stand-in (com.aliyun.svideo) answers this action; when done it starts
     * VideoPublishActivity with PARAMS_PUBLISH_OUTPATH and PARAMS_PUBLISH_THUMBNAILPATH.
     */
    public static final String ACTION_RECORD = "com.dalratia.client.android.action.RECORD_VIDEO";

    /**
     * Counts as shown under videos and profiles: 9999 stays "9999", 12345 becomes "1.2w" ("1.2万"
     * with chineseUnit), 123456789 becomes "1.2亿". Text that is not a number is returned as is.
     */
    public static String formatNum(String num, boolean chineseUnit) {
        long value;
        try {
            value = Long.parseLong(num.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return num;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        if (value < 100000000) {
            return oneDecimal(value / 10000.0) + (chineseUnit ? "万" : "w");
        }
        return oneDecimal(value / 100000000.0) + "亿";
    }

    public static CharSequence formatNub(long num) {
        return formatNum(String.valueOf(num), false);
    }

    /**
     * The visitor count of a profile ("来访" row), formatted like formatNum.
     */
    public static CharSequence formatCome(long count) {
        return formatNum(String.valueOf(count), false);
    }

    /**
     * "N人来过" for a positive visitor count, else null (callers then hide the line).
     */
    public static String formatPeopleCome(long count) {
        if (count <= 0) {
            return null;
        }
        return formatNum(String.valueOf(count), false) + "人来过";
    }

    /**
     * Distance of a business from the user: "" when unknown (0), "850m" under a kilometre, else
     * "1.3km".
     */
    public static String formatBusinessDistance(int meters) {
        if (meters <= 0) {
            return "";
        }
        return formatNearDistance(meters).toString();
    }

    public static CharSequence formatNearDistance(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return oneDecimal(meters / 1000.0) + "km";
    }

    /**
     * Feed distance with two decimals in kilometres: "850m", "1.35km".
     */
    public static String formatDoubleDistance(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return String.format(Locale.ROOT, "%.2fkm", meters / 1000.0);
    }

    /**
     * 11-digit numbers as "138 1234 5678"; others unchanged, null as "".
     */
    public static CharSequence getFormatPhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * Whether now lies within a "HH:mm-HH:mm" range (end inclusive, "24:00" is midnight). An
     * empty or unreadable range means all day.
     */
    public static boolean checkIsInTime(String timeRange) {
        if (TextUtils.isEmpty(timeRange)) {
            return true;
        }
        String[] parts = timeRange.split("-");
        if (parts.length != 2) {
            return true;
        }
        int start = toMinutes(parts[0]);
        int end = toMinutes(parts[1]);
        if (start < 0 || end < 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (end < start) {
            return minutes >= start || minutes <= end;
        }
        return minutes >= start && minutes <= end;
    }

    /**
     * Fills the business-hours wheels: "00:00", "01:00" … "24:00".
     */
    public static void setPickData(List<String> pickData) {
        pickData.clear();
        for (int hour = 0; hour <= 24; hour++) {
            pickData.add(String.format(Locale.ROOT, "%02d:00", hour));
        }
    }

    /**
     * SMS that invites a contact to the team, with the app's download link.
     */
    public static String getSendMessage(String teamName, String downloadUrl) {
        return "【" + (teamName == null ? "" : teamName) + "】邀请您加入团队，下载App接受邀请：" + (downloadUrl == null ? "" : downloadUrl);
    }

    /**
     * Title of a shared business card.
     */
    public static String getShareMessage(String shopName) {
        if (TextUtils.isEmpty(shopName)) {
            return "给您推荐一张名片";
        }
        return "给您推荐「" + shopName + "」的名片";
    }

    /**
     * Own profile: back to the home page's "mine" tab. Anyone else: their profile page.
     */
    public static void checkToOpenUserPage(Context context, String uid, boolean isMine) {
        Intent intent = new Intent();
        if (isMine) {
            intent.setClass(context, HomeActivity.class);
            intent.setAction("ACTION_REFRESH_MINE");
        } else {
            intent.setClass(context, PersonalActivity.class);
            intent.putExtra("current_uid", uid);
        }
        context.startActivity(intent);
    }

    /**
     * Empties the app's internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    /**
     * Opens WeChat, or says that it is not installed.
     */
    public static void launcherWx(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
        if (intent == null) {
            ToastUtils.show(context, "您还没有安装微信");
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Opens the video recorder. The paths, when given, are where the recorder writes the video
     * and its cover.
     */
    public static void startPublish(Activity activity, String outputPath, String thumbnailPath) {
        Intent intent = new Intent(ACTION_RECORD);
        intent.setPackage(activity.getPackageName());
        if (outputPath != null) {
            intent.putExtra("PARAMS_PUBLISH_OUTPATH", outputPath);
        }
        if (thumbnailPath != null) {
            intent.putExtra("PARAMS_PUBLISH_THUMBNAILPATH", thumbnailPath);
        }
        activity.startActivity(intent);
    }

    private static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFD(child.getAbsolutePath());
            }
        }
    }

    private static int toMinutes(String hhmm) {
        String[] hm = hhmm.trim().split(":");
        if (hm.length != 2) {
            return -1;
        }
        try {
            return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String oneDecimal(double value) {
        String text = String.format(Locale.ROOT, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
