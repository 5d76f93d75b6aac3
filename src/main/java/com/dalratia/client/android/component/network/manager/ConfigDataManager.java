/*
 * Keeps the server's configuration entries in memory, indexed by name. When nothing has been set
 * in this process, it restores them lazily from the JSON saved through SharedHelper.
 * setConfiguration rebuilds the index, stores the JSON and reconfigures server logging. The typed
 * getters each look up one named entry through getConfigBean, which returns enabled entries only.
 * Enabled share-title entries are kept apart in a list, from which getShareTitle picks one at
 * random.
 */
package com.dalratia.client.android.component.network.manager;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.network.entities.config.ConfigurationVO;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigDataManager {
    private static ConfigDataManager instance;
    /**
     * Rebuilt from scratch by setDataMap. Entries with the same name overwrite each other, so the
     * last one wins.
     */
    private Map<String, ConfigurationVO.ConfigBean> dataMap = new HashMap<>();
    /**
     * Holds only enabled "wx_miniprog_exp" entries, and these never appear in dataMap.
     */
    private List<ConfigurationVO.ConfigBean> shareWordList = new ArrayList<>();
    private ConfigurationVO configuration;

    private ConfigDataManager() {

    }


    public static ConfigDataManager getInstance() {
        if (instance == null) {
            synchronized (ConfigDataManager.class) {
                if (instance == null) {
                    instance = new ConfigDataManager();
                }
            }
        }
        return instance;
    }

    public ConfigurationVO getConfiguration() {
        // When nothing is stored, configuration stays null and every later call reads the
        // preferences again.
        if (configuration == null) {
            String cfgJsonString = SharedHelper.getConfiguration();
            if (!TextUtils.isEmpty(cfgJsonString)) {
                configuration = GsonHelper.getGson().fromJson(cfgJsonString, ConfigurationVO.class);
                // Builds the index from the restored copy, because all lookups read dataMap rather
                // than configuration.
                setDataMap(configuration);
            }
        }
        return configuration;
    }

    /**
     * Indexes the entries, saves the config as JSON for the next cold start, then reinitialises
     * server logging.
     */
    public void setConfiguration(ConfigurationVO configuration) {
        this.configuration = configuration;
        setDataMap(configuration);
        // Runs after setDataMap so that the isOpenDebug call inside it sees the new entries.
        formatConfigurationData(configuration);
    }

    private void setDataMap(ConfigurationVO config) {
        // Clearing before the null checks means a null config or a null entry list leaves both
        // collections empty.
        dataMap.clear();
        shareWordList.clear();
        if (config == null) return;
        List<ConfigurationVO.ConfigBean> configData = config.getData();
        if (configData == null) return;
        for (ConfigurationVO.ConfigBean configBean : configData) {
            // A disabled "wx_miniprog_exp" entry goes into dataMap instead, where getConfigBean
            // rejects it because it is disabled.
            if (("wx_miniprog_exp".equals(configBean.getConfigName())) && configBean.isEnable()) {
                shareWordList.add(configBean);
            } else {
                dataMap.put(configBean.getConfigName(), configBean);
            }
        }
    }

    /**
     * 格式化配置数据
     */
    private void formatConfigurationData(ConfigurationVO data) {
        SharedHelper.saveConfiguration(GsonHelper.getGson().toJson(data));
        Logger.initServer(isOpenDebug());
    }

    public boolean isOpenDebug() {
        // Reads dataMap directly, so it neither loads the saved configuration nor checks isEnable.
        // Only a value of exactly "1" turns debug on.
        ConfigurationVO.ConfigBean config = dataMap.get("android_debug");
        if (config != null) {
            return "1".equals(config.getConfigValue());
        }
        return false;
    }

    private ConfigurationVO.ConfigBean getConfigBean(String key) {
        // Loads the saved configuration on first use, so lookups work before setConfiguration has
        // run in this process.
        if (configuration == null) {
            getConfiguration();
        }
        ConfigurationVO.ConfigBean config = dataMap.get(key);
        // A disabled entry is treated the same as a missing one and gives null.
        if (config != null && config.isEnable()) {
            return config;
        }
        return null;
    }

    public String getApkDownloadUrl() {
        ConfigurationVO.ConfigBean config = getApkConfigBean();
        return config != null ? config.getConfigValue() : "";
    }

    public String getAppStartAdUrl() {
        ConfigurationVO.ConfigBean config = getAppStartAdConfigBean();
        return config != null ? config.getConfigValue() : "";
    }

    public String getAppStartAdLoginUrl() {
        ConfigurationVO.ConfigBean config = getAppStartAdLoginConfigBean();
        return config != null ? config.getConfigValue() : "";
    }

    public ConfigurationVO.ConfigBean getAppStartAdConfigBean() {
        return getConfigBean("app_start_ad_show");
    }

    public ConfigurationVO.ConfigBean getAppStartAdLoginConfigBean() {
        return getConfigBean("app_start_ad_login");
    }

    public ConfigurationVO.ConfigBean getApkConfigBean() {
        return getConfigBean("android_apk");
    }

    public ConfigurationVO.ConfigBean getDebugConfigBean() {
        return getConfigBean("android_debug");
    }

    public ConfigurationVO.ConfigBean getNearIconLeftConfigBean() {
        return getConfigBean("near_left_icon");
    }

    public ConfigurationVO.ConfigBean getNearTextConfigBean() {
        return getConfigBean("near_word");
    }

    public ConfigurationVO.ConfigBean getInviceIconConfigBean() {
        return getConfigBean("invite_icon");
    }

    public boolean inviteVideoEnable() {
        ConfigurationVO.ConfigBean videoInviteIcon = getConfigBean("video_invite_icon");
        return videoInviteIcon != null && videoInviteIcon.isEnable();
    }

    public boolean inviteEnable() {
        ConfigurationVO.ConfigBean inviteIcon = getConfigBean("invite_icon");
        return inviteIcon != null && inviteIcon.isEnable();
    }

    public String getInviteIconUrl() {
        ConfigurationVO.ConfigBean inviceIconConfigBean = getConfigBean("invite_icon");
        if (inviceIconConfigBean != null) {
            return inviceIconConfigBean.getConfigValue();
        }
        return null;
    }

    public String getVideoInviteIconUrl() {
        ConfigurationVO.ConfigBean inviceIconConfigBean = getConfigBean("video_invite_icon");
        if (inviceIconConfigBean != null) {
            return inviceIconConfigBean.getConfigValue();
        }
        return null;
    }

    public String getNoticeIconUrl() {
        ConfigurationVO.ConfigBean noticeIconConfigBean = getConfigBean("notice_icon");
        if (noticeIconConfigBean != null) {
            return noticeIconConfigBean.getConfigValue();
        }
        return null;
    }

    public String getSettingIconUrl() {
        ConfigurationVO.ConfigBean settingIconConfigBean = getConfigBean("setting_icon");
        if (settingIconConfigBean != null) {
            return settingIconConfigBean.getConfigValue();
        }
        return null;
    }

    public String getHeaderUrl() {
        ConfigurationVO.ConfigBean headerUrlConfigBean = getConfigBean("head_pic");
        if (headerUrlConfigBean != null) {
            return headerUrlConfigBean.getConfigValue();
        }
        return null;
    }

    public String getMLUid() {
        ConfigurationVO.ConfigBean mlIdConfigBean = getConfigBean("milin_service_uid");
        if (mlIdConfigBean != null) {
            return mlIdConfigBean.getConfigValue();
        }
        return null;
    }

    public Integer getMLBusinessId() {
        ConfigurationVO.ConfigBean mlBisIdBean = getConfigBean("milin_service_business_id");
        if (mlBisIdBean != null) {
            // A missing or disabled entry gives null. A value that is not an integer throws
            // NumberFormatException.
            return Integer.valueOf(mlBisIdBean.getConfigValue());
        }
        return null;
    }

    public String getMLBusinessVideoId() {
        ConfigurationVO.ConfigBean mlBsVideoids = getConfigBean("milin_service_vid");
        if (mlBsVideoids != null) {
            return mlBsVideoids.getConfigValue();
        }
        return null;
    }

    public long getOpenCardTime() {
        ConfigurationVO.ConfigBean opencardTime = getConfigBean("open_card_time");
        if (opencardTime != null) {
            // Returns -1 when the entry is missing or disabled. A non-numeric value throws
            // NumberFormatException.
            return Long.valueOf(opencardTime.getConfigValue());
        }
        return -1;
    }

    public String getShareTitle() {
        // Loads the saved configuration first so that shareWordList is filled.
        if (configuration == null) {
            getConfiguration();
        }
        if (shareWordList.size() > 0) {
            // Math.random() is below 1, so the index falls in [0, size). With three entries, a
            // random value of 0.99 gives (int) 2.97 = 2.
            int randomNum = getRandomNum(0, shareWordList.size());
            return shareWordList.get(randomNum).getConfigValue();
        }
        // Fixed default returned when no enabled share entry exists.
        return "发现本地人的品质生活";
    }

    private int getRandomNum(int smin, int smax) {
        int max = smax - smin;
        return smin + (int) (Math.random() * max);
    }
}
