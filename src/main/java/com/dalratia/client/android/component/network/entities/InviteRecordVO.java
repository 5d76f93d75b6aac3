/*
 * Holds the invited users in the answer's data list; data stays null unless the answer fills it.
 */
package com.dalratia.client.android.component.network.entities;

import java.util.List;

/**
 * A page of the users the current user invited, with the score each brought.
 */
public class InviteRecordVO extends AbsResultInfo {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String avatar;
        private String nickName;
        /**
         * createTime is a long. score and taskStatus are ints that read 0 when the answer omits
         * them.
         */
        private long createTime;
        private int score;
        private int taskStatus;

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getScore() {
            return score;
        }

        public int getTaskStatus() {
            return taskStatus;
        }
    }
}
