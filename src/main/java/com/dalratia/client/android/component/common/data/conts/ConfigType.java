/*
 * String keys for remote configuration entries, grouped by the comments into framework settings,
 * nearby-page items, my-page icons, launch ads, shop binding and share titles. @StringDef lets
 * lint warn where an annotated parameter or field receives a string outside this list. Because
 * retention is SOURCE, the check vanishes at runtime, and any string still passes there.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        // A constant added to the interface body must also be listed here, or lint will flag its
        // use at annotated sites.
        ConfigType.OPEN_CARD_TIME,
        ConfigType.USER_HEADER_BG,
        ConfigType.APK,
        ConfigType.DEBUG,

        ConfigType.INVITE_ICON,
        ConfigType.INVITE,
        ConfigType.VIDEO_INVITE_ICON,


        ConfigType.HOME_NEAR_LEFT_ICON,
        ConfigType.HOME_NEAR_RIGHT_ICON,
        ConfigType.HOME_NEAR_TEXT,

        ConfigType.SETTING_ICON,
        ConfigType.NOTICE_ICON,

        ConfigType.APP_START_AD_LOGIN,
        ConfigType.APP_START_AD_SHOW,
        ConfigType.ML_SHOP_UID,
        ConfigType.ML_SHOP_VID,
        ConfigType.ML_SHOP_BUSINESS_ID,
        ConfigType.WX_SHARE_TITLE1,
        ConfigType.WX_SHARE_TITLE2

})
@Retention(RetentionPolicy.SOURCE)
public @interface ConfigType {


    //----------------- 架构配置

    /**
     * 获取名片分享时间配置
     */
    String OPEN_CARD_TIME = "open_card_time";

    /**
     * 获取用户背景头图
     */
    String USER_HEADER_BG = "head_pic";

    /**
     * 安装包信息
     */
    String APK = "android_apk";

    String DEBUG = "android_debug";

    // Keys for the invite icon, the invite_enable entry and the video invite icon.
    String INVITE_ICON = "invite_icon";
    String INVITE = "invite_enable";
    String VIDEO_INVITE_ICON = "video_invite_icon";

    //----------------- 附近里B信息
    /**
     * 左icon
     */
    String HOME_NEAR_LEFT_ICON = "near_left_icon";
    /**
     * 右icon
     */
    String HOME_NEAR_RIGHT_ICON = "near_right_icon";
    /**
     * 中间广告文字
     */
    String HOME_NEAR_TEXT = "near_word";


    //----------------- 我的页面配置
    /**
     * 开启我的-设置 icon
     */
    String SETTING_ICON = "setting_icon";

    /**
     * 系统通知 icon
     */
    String NOTICE_ICON = "notice_icon";

    //-------------- 启动广告
    /**
     * 启动广告 登录后
     */
    String APP_START_AD_LOGIN = "app_start_ad_login";

    // Second launch-ad key, alongside APP_START_AD_LOGIN.
    String APP_START_AD_SHOW = "app_start_ad_show";
    //-------------- 米领绑shop
    String ML_SHOP_UID = "milin_service_uid";

    String ML_SHOP_VID = "milin_service_vid";

    String ML_SHOP_BUSINESS_ID = "milin_service_business_id";
    //-------------微信分享标题
    String WX_SHARE_TITLE1 = "wx_miniprog_exp";
    // WX_SHARE_TITLE1 and WX_SHARE_TITLE2 hold the same string "wx_miniprog_exp", so a lookup by
    // either key reads the same entry.
    String WX_SHARE_TITLE2 = "wx_miniprog_exp";

}
