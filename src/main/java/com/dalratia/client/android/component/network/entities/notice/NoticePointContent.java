/*
 * Content of a score notice, filled when NoticeItemBaseBean.getContentModel parses the notice's
 * JSON; nothing here writes the fields.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;

import java.io.Serializable;

/**
 * Notice content for a score change (type true: gained).
 */
public class NoticePointContent implements Serializable, NoticeContentModel {

    private String description;
    private int score;
    private boolean type;
    /**
     * Time of the score change itself, kept apart from the enclosing notice's createTime.
     */
    private long createTime;

    public String getDescription() {
        return description;
    }

    public int getScore() {
        return score;
    }

    public boolean isType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }
}
