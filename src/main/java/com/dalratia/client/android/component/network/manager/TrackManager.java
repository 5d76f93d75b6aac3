package com.dalratia.client.android.component.network.manager;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.share.AddShareResult;
import com.dalratia.client.android.component.network.querybody.stat.AddCardRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddConnRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddPageRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddShareRequest;

import java.util.List;

/**
 * Builds statistics requests for shares, page opens, card opens and contacts. A contact request is
 * prepared ahead by a set method and sent later by addConn.
 */
public class TrackManager {

    private static TrackManager instance;
    private AddConnRequest addConnRequest;
    private String connBusinessIds;

    private TrackManager() {

    }

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }


    /**
     * 用户主页分享打点，仅商家或小店用户
     */
    public void addUserShare(UserInfoBean userInfo, int type, String content) {
        // The empty callback means the result is ignored.
        addUserShare(userInfo, type, content, new CommonCallback<AddShareResult>() {
        });
    }

    public void addUserShare(UserInfoBean userInfo, int type, String trace, CommonCallback baseCallBack) {
        // Only business or mini-shop users are tracked; for anyone else no request is sent.
        if (userInfo == null || !userInfo.isBusinessOrIsMiShop()) return;
        AddShareRequest request = new AddShareRequest();
        request.setContentId(userInfo.getUid());
        request.setCreateUid(UserCache.getUserId());
        request.setType(type);
        request.setTrace(trace);
        Logger.d("share_trace", trace);
        String businessIds = null;
        //给商家主页分享打点，传经营商id字符串,逗号分隔
        if (userInfo.isBusinessOrIsMiShop()) {
            businessIds = getBusinessIds(userInfo.getStatBusinessIdList());
            // For a business user with fewer than two stat ids, the own business id goes into
            // statBusinessId. Otherwise it is appended to the string unless the list already has
            // it. Example: ["7","9"] with own id 12 gives "7,9,12".
            if (userInfo.isBusiness()) {
                if (TextUtils.isEmpty(businessIds)) {
                    request.setStatBusinessId(userInfo.getBusinessInfo().getBusinessId());
                } else if (!userInfo.checkBusinessIdListContainBusinessId()) {
                    businessIds = businessIds + "," + userInfo.getBusinessInfo().getBusinessId();
                }
            }
        }
        StatApi.addShare(request, businessIds, baseCallBack);
    }

    public void addUserShare(VideoListInfoVO videoListInfoVO, int type, String content) {
        addUserShare(videoListInfoVO, type, content, new CommonCallback<AddShareResult>() {
        });
    }

    public void addUserShare(VideoListInfoVO videoListInfoVO, int type, String trace, CommonCallback baseCallBack) {
        if (videoListInfoVO == null) return;
        AddShareRequest request = new AddShareRequest();
        request.setContentId(videoListInfoVO.getVideoId());
        request.setCreateUid(UserCache.getUserId());
        request.setType(type);
        request.setTrace(trace);
        Logger.d("share_trace", trace);
        // An explicit stat business id on the video wins over the business id of a business video.
        if (videoListInfoVO.getStatBusinessId() != null) {
            request.setStatBusinessId(videoListInfoVO.getStatBusinessId());
        } else if (videoListInfoVO.isBusinessVideo()) {
            request.setStatBusinessId(videoListInfoVO.getBusinessInfo().getBusinessId());
        }
        StatApi.addShare(request, null, baseCallBack);
    }

    /**
     * 邀请分享打点
     */
    public void addInviteUserShare(Long businessId, int type, String uid, String content, CommonCallback baseCallBack) {
        // The same uid is used as creator and as content id.
        AddShareRequest request = new AddShareRequest();
        request.setCreateUid(uid);
        request.setType(type);
        request.setTrace(content);
        request.setContentId(uid);
        request.setStatBusinessId(businessId);
        StatApi.addShare(request, null, baseCallBack);
    }

    /**
     * 主页打开统计
     */
    public void addPage(UserInfoBean userInfo) {
        if (userInfo == null) return;
        AddPageRequest request = new AddPageRequest();
        request.setPageUid(userInfo.getUid());
        request.setCreateUid(UserCache.getUserId());
        //打点的经营商id
        String businessIds = null;
        // Follows the same business id rule as addUserShare; for other users businessIds stays
        // null.
        if (userInfo.isBusinessOrIsMiShop()) {
            businessIds = getBusinessIds(userInfo.getStatBusinessIdList());
            if (userInfo.isBusiness()) {
                if (TextUtils.isEmpty(businessIds)) {
                    request.setStatBusinessId(userInfo.getBusinessInfo().getBusinessId());
                } else if (!userInfo.checkBusinessIdListContainBusinessId()) {
                    businessIds = businessIds + "," + userInfo.getBusinessInfo().getBusinessId();
                }
            }
        }
        StatApi.addPage(request, businessIds, new CommonCallback<StringDataVo>() {
        });
    }

    /**
     * 名片对象打开统计，无名片时type为0
     */
    public void addCard(VideoListInfoVO videoListInfoVO) {
        if (videoListInfoVO == null) return;
        AddCardRequest request = new AddCardRequest();
        if (videoListInfoVO.haveConnCard()) {
            // Card type 5 is reported as 6, other types are passed through, and no card is
            // reported as 0.
            if (videoListInfoVO.getVideoCardvo().getVideoCard().getType() == 5) {
                request.setType(6);
            } else {
                request.setType(videoListInfoVO.getVideoCardvo().getVideoCard().getType());
            }
        } else {
            request.setType(0);
        }
        request.setToUid(videoListInfoVO.getUid());
        if (videoListInfoVO.getStatBusinessId() != null) {
            request.setStatBusinessId(videoListInfoVO.getStatBusinessId());
        } else if (videoListInfoVO.isBusinessVideo()) {
            request.setStatBusinessId(videoListInfoVO.getBusinessInfo().getBusinessId());
        }
        request.setVideoId(videoListInfoVO.getVideoId());
        request.setCreateUid(UserCache.getUserId());
        StatApi.addCard(request, new CommonCallback<StringDataVo>() {
        });
    }

    /**
     * 用户联系统计
     */
    public void addConn() {
        // Sends the pending request once and clears it, so a repeat call sends nothing until a set
        // method runs again.
        if (addConnRequest == null) return;
        StatApi.addConn(addConnRequest, connBusinessIds, new CommonCallback<StringDataVo>() {
        });
        clearAddConnRequest();
    }

    /**
     * 按视频名片类型设置联系统计请求
     */
    public void setVideoCardAddConnRequest(VideoListInfoVO videoListInfoVO) {
        // Clearing first means a null argument leaves nothing pending.
        clearAddConnRequest();
        if (videoListInfoVO == null) return;
        addConnRequest = new AddConnRequest();
        // A video without a card, or with a card type not listed, leaves action unset.
        if (videoListInfoVO.haveConnCard()) {
            int type = videoListInfoVO.getVideoCardvo().getVideoCard().getType();
            if (type == RelationInfoType.FORM.getType()) {
                //表单联系转化
                addConnRequest.setAction(9);
            } else if (type == RelationInfoType.WX_APP.getType()) {
                //小程序联系转化
                addConnRequest.setAction(11);
            } else if (type == RelationInfoType.LINK.getType()) {
                //url联系转化
                addConnRequest.setAction(10);
            } else if (type == RelationInfoType.SECRET_WORD.getType()) {
                //口令领取联系转化
                addConnRequest.setAction(12);
            } else if (type == RelationInfoType.GOODS_MY.getType() || type == RelationInfoType.GOODS_EXT.getType()) {
                //我的橱窗或外部橱窗
                addConnRequest.setAction(13);
            }
        }
        addConnRequest.setContentId(videoListInfoVO.getVideoId());
        addConnRequest.setType(0);
        addConnRequest.setCreateUid(UserCache.getUserId());
        addConnRequest.setToUid(videoListInfoVO.getUid());
        // Video contacts never carry a business id string.
        connBusinessIds = null;
        if (videoListInfoVO.getStatBusinessId() != null) {
            addConnRequest.setStatBusinessId(videoListInfoVO.getStatBusinessId());
        } else if (videoListInfoVO.isBusinessVideo()) {
            addConnRequest.setStatBusinessId(videoListInfoVO.getBusinessInfo().getBusinessId());
        }
    }


    public void setPersonalAddConnRequest(UserInfoBean personalInfo, int action) {
        clearAddConnRequest();
        // For users who are neither business nor mini-shop, the earlier pending request is dropped
        // and none is prepared.
        if (personalInfo == null || !personalInfo.isBusinessOrIsMiShop()) return;
        addConnRequest = new AddConnRequest();
        //action联系方式类型
        addConnRequest.setAction(action);
        //目标对象Id（对象名片Id）VideoId/ uid
        addConnRequest.setContentId(personalInfo.getUid());
        //名片对象，0：视频名片，1：个人主页
        addConnRequest.setType(1);
        //操作人uid
        addConnRequest.setCreateUid(UserCache.getUserId());
        //对象名片用户uid(createUid操作人，添加toUid的联系方式)
        addConnRequest.setToUid(personalInfo.getUid());
        if (personalInfo.isBusinessOrIsMiShop()) {
            connBusinessIds = getBusinessIds(personalInfo.getStatBusinessIdList());
            if (personalInfo.isBusiness()) {
                if (TextUtils.isEmpty(connBusinessIds)) {
                    addConnRequest.setStatBusinessId(personalInfo.getBusinessInfo().getBusinessId());
                } else if (!personalInfo.checkBusinessIdListContainBusinessId()) {
                    connBusinessIds = connBusinessIds + "," + personalInfo.getBusinessInfo().getBusinessId();
                }
            }
        }
    }

    /**
     * 按指定联系方式设置视频的联系统计请求
     */
    public void setVideoAddConnRequest(VideoListInfoVO videoListInfoVO, int action) {
        clearAddConnRequest();
        if (videoListInfoVO == null) return;
        addConnRequest = new AddConnRequest();
        //action联系方式类型
        addConnRequest.setAction(action);
        //目标对象Id（对象名片Id）VideoId/ uid
        addConnRequest.setContentId(videoListInfoVO.getVideoId());
        //名片对象，0：视频名片，1：个人主页
        addConnRequest.setType(0);
        //操作人uid
        addConnRequest.setCreateUid(UserCache.getUserId());
        //对象名片用户uid(createUid操作人，添加toUid的联系方式)
        addConnRequest.setToUid(videoListInfoVO.getUid());
        connBusinessIds = null;
        if (videoListInfoVO.getStatBusinessId() != null) {
            addConnRequest.setStatBusinessId(videoListInfoVO.getStatBusinessId());
        } else if (videoListInfoVO.isBusinessVideo()) {
            addConnRequest.setStatBusinessId(videoListInfoVO.getBusinessInfo().getBusinessId());
        }
    }


    /**
     * Joins ids with commas, only for two or more. A null, empty or single-element list gives
     * null, so the caller uses statBusinessId instead. Example: ["3","8"] gives "3,8".
     */
    private String getBusinessIds(List<String> businessIds) {
        if (businessIds == null || businessIds.size() == 0 || businessIds.size() == 1) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < businessIds.size(); i++) {
            if (i == businessIds.size() - 1) {
                builder.append(businessIds.get(i));
            } else {
                builder.append(businessIds.get(i));
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public void clearAddConnRequest() {
        addConnRequest = null;
        connBusinessIds = null;
    }

    /**
     * 分享名片区分不同类型的traceId
     */
    public String getShareCardTrace(String trace) {
        // MD5 of trace plus current user id plus a one-digit suffix. The suffixes 0 to 5 separate
        // the share kinds, so they must stay distinct.
        return MlAppUitl.getMd5Str(trace + UserCache.getUserId() + "2");
    }

    /**
     * 个人账单页面转发区分身份的traceid
     */
    public String getPersonalShareBillTrace(String trace) {
        return MlAppUitl.getMd5Str(trace + UserCache.getUserId() + "3");
    }

    /**
     * 分享视频的账单页面区分不同类型的traceId
     */
    public String getVideoShareBillTrace(String trace) {
        return MlAppUitl.getMd5Str(trace + UserCache.getUserId() + "1");
    }

    /**
     * 分享视频微信区分不同类型的traceId
     */
    public String getVideoShareWxTrace(String trace) {
        return MlAppUitl.getMd5Str(trace + UserCache.getUserId() + "0");
    }

    /**
     * 分享用户主页区分不同类型的traceId
     */
    public String getUserShareWxTrace(String trace) {
        return MlAppUitl.getMd5Str(trace + UserCache.getUserId() + "4");
    }

    /**
     * 邀请分享区分不同类型的traceId
     */
    public String getUserInviteTrace(String trace) {
        return MlAppUitl.getMd5Str(trace + UserCache.getUserId() + "5");
    }

}
