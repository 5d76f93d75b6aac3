/*
 * Models a user a video reached, shown as one row of a multi-level, expandable list. mItemType
 * starts at 31 and picks the row's level; getChildItemType and getChildEmptyItemType give the
 * types for the level below, cycling through 31, 33 and 35. hasChildData tells whether a row may
 * expand, childList holds rows set by setChildList, and isExpand tracks the open state.
 * getActionShowText turns actionVoList into colored text with line breaks.
 */
package com.dalratia.client.android.component.network.entities.liebian;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dalratia.client.android.component.common.dataModel.business.ShareOrderUserModel;
import com.dalratia.client.android.component.common.utils.DateFormatUtils;
import com.dalratia.client.android.component.common.utils.MLSpannableStringBuilder;
import com.dalratia.client.android.component.network.cache.UserCache;

import java.io.Serializable;
import java.util.List;

public class FassionVideoShareUser implements Serializable, ShareOrderUserModel {
    private String trace;
    private boolean share;
    private int access;
    private String uid;
    private String avatar;
    private long createTime;
    private String nickname;
    private long lastTime;//最近访问时间
    private transient MLSpannableStringBuilder actionShowText;
    private List<FassionVideoShareUserAction> actionVoList;
    private List<FassionVideoShareUser> childList;
    /**
     * Starts at 31 unless setItemType changes it; both child type methods derive their result from
     * it.
     */
    private int mItemType = 31;
    private boolean isExpand;
    private boolean isEmptyData;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getUserName() {
        return nickname;
    }

    @Override
    public String getTime() {
        // Formats lastTime, not createTime, with the pattern yyyy-MM-dd HH:mm.
        return DateFormatUtils.long2Str(lastTime, "yyyy-MM-dd HH:mm");
    }

    @Override
    public boolean isEmptyData() {
        return isEmptyData;
    }

    @Override
    public boolean isMine() {
        // Gives false for a null uid; otherwise it compares uid with UserCache's current user id,
        // so a null cached id also gives false.
        return uid == null ? false : uid.equals(UserCache.getUserId());
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    /**
     * 31 leads to 33 and 33 leads to 35; any other type, 35 included, leads back to 31.
     */
    public int getChildItemType() {
        if (mItemType == 31) {
            return 33;
        } else if (mItemType == 33) {
            return 35;
        } else {
            return 31;
        }
    }

    /**
     * Empty placeholder rows follow the same levels: 31 gives 34, 33 gives 36, and any other type
     * gives 32.
     */
    public int getChildEmptyItemType() {
        if (mItemType == 31) {
            return 34;
        } else if (mItemType == 33) {
            return 36;
        } else {
            return 32;
        }
    }

    public void setEmptyData(boolean emptyData) {
        isEmptyData = emptyData;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public List<FassionVideoShareUserAction> getActionVoList() {
        return actionVoList;
    }

    public void setActionVoList(List<FassionVideoShareUserAction> actionVoList) {
        this.actionVoList = actionVoList;
    }

    /**
     * Built once and cached, so changing actionVoList after the first call does not refresh the
     * text. The cache is not serialized (a builder's text and spans are not), so a deserialized
     * bean builds it again.
     */
    public SpannableStringBuilder getActionShowText() {
        if (actionShowText == null) {
            actionShowText = getActionText();
        }
        return actionShowText;
    }

    private MLSpannableStringBuilder getActionText() {
        MLSpannableStringBuilder mlSpannableStringBuilder = new MLSpannableStringBuilder();
        if (actionVoList == null || actionVoList.isEmpty()) {
            return mlSpannableStringBuilder;
        }
        // Each action is written by its name. It is followed by a green count or play rate, except
        // for the like and follow actions, which show only the name.
        for (int i = 0; i < actionVoList.size(); i++) {
            FassionVideoShareUserAction action = actionVoList.get(i);
            mlSpannableStringBuilder.append(action.getAction());
            // A single play with a positive rate shows that rate, so count 1 with rate 80 gives
            // 80%. A rate of 0 or a count of 2 falls back to the count form, x2.
            if ("视频播放".equals(action.getAction()) && action.getCount() == 1 && action.getPlayRate() > 0) {
                mlSpannableStringBuilder.append(" ").append(setColor(action.getPlayRate() + "%", 0xff1FA55C));
            } else if (!"点赞".equals(action.getAction()) && !"关注".equals(action.getAction())) {
                mlSpannableStringBuilder.append(" ").append(setColor("x" + action.getCount(), 0xff1FA55C));
            }
            // Breaks the line after the 4th, 8th and 12th action, but never after the last one,
            // and adds no breaks after the 12th. With five actions a to e the text is a | b | c |
            // d, a newline, then | e.
            if (i == 3 || i == 7 || i == 11) {
                if (i < actionVoList.size() - 1) {
                    mlSpannableStringBuilder.append("\n");
                }
            }
            if (i < actionVoList.size() - 1) {
                mlSpannableStringBuilder.append(" | ");
            }
        }
        return mlSpannableStringBuilder;
    }

    //设置字体颜色
    private SpannableString setColor(String tittle, int color) {
        if (tittle == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(tittle);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start take the color, but not text
        // added at the end.
        spannableString.setSpan(colorSpan, 0, tittle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public boolean isShare() {
        return share;
    }

    public String getTrace() {
        return trace;
    }

    public List<FassionVideoShareUser> getChildList() {
        return childList;
    }

    public void setChildList(List<FassionVideoShareUser> childList) {
        this.childList = childList;
    }

    /**
     * Needs a non-empty trace; a row of type 35 never reports children, whatever its trace.
     */
    public boolean hasChildData() {
        return !TextUtils.isEmpty(getTrace()) && mItemType != 35;
    }

    public boolean hasChildDataLoaded() {
        // An empty childList counts the same as a null one, as not loaded.
        return childList != null && childList.size() > 0;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
