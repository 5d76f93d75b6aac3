/*
 * Carries a response holding a list of configuration entries, each with an id, name, value,
 * description, type and enabled flag.
 */
package com.dalratia.client.android.component.network.entities.config;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.List;

public class ConfigurationVO extends AbsResultInfo {

    private List<ConfigBean> data;


    public List<ConfigBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference itself; no copy is taken.
     */
    public void setData(List<ConfigBean> data) {
        this.data = data;
    }

    public static final class ConfigBean {

        private String id;

        private boolean enable;
        private String configName;
        private String configValue;
        private String description;

        private int type;

        /**
         * Joins id and configName with no separator, so id 12 with name ab gives 12ab, and a null
         * part shows up as the text null.
         */
        public String getUniId() {
            return id + configName;
        }

        public String getId() {
            return id;
        }

        public String getConfigName() {
            return configName;
        }

        public String getConfigValue() {
            return configValue;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public boolean isEnable() {
            return enable;
        }
    }

}
