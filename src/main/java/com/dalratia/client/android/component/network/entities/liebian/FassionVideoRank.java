/*
 * Models statistics for one shared video shown as a list row: counts, sale amount, source details
 * and the users it reached. Display helpers turn shareType into source labels, videoStatus into a
 * deleted flag and rate into a percentage text. The share user list is cut to SHOW_DATA_SIZE
 * entries by getFormatMemberShareVoList, and isMoreThanData tells whether that cut applies.
 */
package com.dalratia.client.android.component.network.entities.liebian;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FassionVideoRank implements Serializable, MultiItemEntity {
    private String groupId;
    private String videoId;
    private int statShareId;//统计的流水id
    private int access;
    private int rest;//剩余查看数
    private long sale; // 成交金额
    private boolean forward;//是否转发
    private String forwardFromName;//来源用户名字
    private String forwardFromAvatar;//来源用户头像
    private String pageUserName; //页面用户名字
    private String pageUserAvatar; // 页面用户头像
    private boolean product; // 是否是商品
    private boolean page;// 是否是名片
    private String coverUrl;
    private int shareType;
    private List<FassionVideoShareUser> memberShareVoList;
    private List<FassionVideoShareUser> formatMemberShareVoList;
    /**
     * Cap on the number of share users shown; a longer list is cut to its first 9 entries.
     */
    private final int SHOW_DATA_SIZE = 9;
    private int videoStatus;
    private float rate;

    public FassionVideoRank() {

    }

    public String getPageUserName() {
        return pageUserName;
    }

    public String getPageUserAvatar() {
        return pageUserAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isForward() {
        return forward;
    }

    public boolean isProduct() {
        return product;
    }

    public boolean isPage() {
        return page;
    }

    public String getForwardFromName() {
        return forwardFromName;
    }

    public String getForwardFromAvatar() {
        return forwardFromAvatar;
    }

    public long getSale() {
        return sale;
    }

    public int getStatShareId() {
        return statShareId;
    }

    public void setStatShareId(int statShareId) {
        this.statShareId = statShareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    /**
     * Adds the share user count to rest. For example, rest 5 with 3 users gives 8, and with a null
     * list the result is just 5.
     */
    public long getVisitNum() {
        return memberShareVoList == null ? rest : rest + memberShareVoList.size();
    }

    public List<FassionVideoShareUser> getMemberShareVoList() {
        return memberShareVoList;
    }

    public void setMemberShareVoList(List<FassionVideoShareUser> memberShareVoList) {
        this.memberShareVoList = memberShareVoList;
    }

    /**
     * True only above 9 users; a list of exactly 9 is shown whole and gives false.
     */
    public boolean isMoreThanData() {
        return memberShareVoList != null && memberShareVoList.size() > SHOW_DATA_SIZE;
    }

    /**
     * Checks shareType in this order: 1 or 3, then 2, 4, 7 or 9, then 8, then 6. Any other value,
     * 0 and 5 included, gets the final label. The 2/4/7/9 label ends in an opening quote that
     * getUserCome closes.
     */
    public String getCome() {
        if (shareType == 1 || shareType == 3) {
            return "海报";
        }
        if (shareType == 2 || shareType == 4 || shareType == 7 || shareType == 9) {
            return "分享 “";
        }
        if (shareType == 8) {
            return "视频外部链接";
        }
        if (shareType == 6) {
            return "朋友圈分享";
        }
        return "小程序卡片";
    }

    /**
     * Puts the page user name first and closes the quote. Type 2 gives the card suffix, 4 or 9 the
     * home page suffix, and every other value, 7 included, the moments suffix.
     */
    public String getUserCome() {
        if (shareType == 2) {
            return getPageUserName() + "” 的名片";
        }
        if (shareType == 4 || shareType == 9) {
            return getPageUserName() + "” 的主页";
        }
        return getPageUserName() + "” 到朋友圈";
    }

    public boolean isShareCard() {
        return shareType == 2;
    }

    /**
     * Uses the same 2/4/7/9 set as the quoted label in getCome, and also requires a non-empty page
     * user name.
     */
    public boolean isShowUserCome() {
        return (shareType == 2 || shareType == 4 || shareType == 7 || shareType == 9) && !TextUtils.isEmpty(getPageUserName());
    }

    public boolean isDelete() {
        return videoStatus == 9;
    }

    /**
     * Computed once and cached, so a later setMemberShareVoList is not reflected. With 12 users it
     * holds a copy of the first 9. A null list stays null and is rechecked on each call.
     */
    public List<FassionVideoShareUser> getFormatMemberShareVoList() {
        if (formatMemberShareVoList == null) {
            if (isMoreThanData()) {
                formatMemberShareVoList = new ArrayList<>(memberShareVoList.subList(0, SHOW_DATA_SIZE));
            } else {
                // At 9 or fewer users the cache is the same list object, so edits to that list
                // show through.
                formatMemberShareVoList = memberShareVoList;
            }
        }
        return formatMemberShareVoList;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public float getRate() {
        return rate;
    }

    /**
     * An exact zero gives the low label. Otherwise the pattern .0 keeps one decimal, rounding
     * half-even, and drops a leading zero, using the default locale's separator: 12.34 gives 12.3%
     * and 0.5 gives .5%.
     */
    public String getRateText() {
        if (rate == 0) {
            return "较低";
        }
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        return decimalFormat.format(rate) + "%";
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public int getItemType() {
        // The multi-item adapter uses this fixed type 30 to choose the row layout.
        return 30;
    }
}
