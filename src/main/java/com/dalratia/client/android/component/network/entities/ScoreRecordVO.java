/*
 * Holds the score entries in the answer's data list. Times and scores are kept as the text the
 * server sends, with no parsing here.
 */
package com.dalratia.client.android.component.network.entities;

import java.util.List;

/**
 * A page of the current user's score records (type true: gained, false: spent).
 */
public class ScoreRecordVO extends AbsResultInfo {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String description;
        private String simpleScore;
        private String createTime;
        /**
         * This is a primitive, so an entry missing type reads false, the same as spent.
         */
        private boolean type;

        public String getDescription() {
            return description;
        }

        public String getSimpleScore() {
            return simpleScore;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isType() {
            return type;
        }
    }
}
