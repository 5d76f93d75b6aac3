/*
 * Holds one card entry: id, numeric type, owner uid, status, a selection flag and a raw JSON
 * content string. The type drives the rest: getContentModel parses content into the model class
 * for that type, getRelationInfoType maps it to a RelationInfoType constant, and isNeedCopyData
 * combines it with isMine, which compares the uid with UserCache's current user id.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.io.Serializable;

public class VideoCardDataBaseBean implements Serializable {
    private int id;
    private int type;
    private String uid;
    private String content;
    /**
     * Built lazily from content and then cached; setContent and setType do not clear it, so
     * changing either after the first getContentModel call keeps returning the old model.
     */
    private VideoCardBaseModel contentModel;

    private int status;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public VideoCardBaseModel getContentModel() {
        // Parsing runs only while content exists and nothing is cached. Null content gives null,
        // and a type with no branch leaves the cache empty, so the check repeats and returns null
        // on every call.
        if (null != content && null == contentModel) {
            if (type == RelationInfoType.LINK.getType()) {
                contentModel = GsonHelper.getGson().fromJson(content, LinkDataBean.class);
            } else if (type == RelationInfoType.WX_APP.getType()) {
                contentModel = GsonHelper.getGson().fromJson(content, MiniProgDataBean.class);
            } else if (type == RelationInfoType.SECRET_WORD.getType()) {
                contentModel = GsonHelper.getGson().fromJson(content, WordDataBean.class);
            } else if (type == RelationInfoType.FORM.getType()) {
                contentModel = GsonHelper.getGson().fromJson(content, FormHintBean.class);
            } else if (type == RelationInfoType.RELATION_CARD.getType()) {
                contentModel = GsonHelper.getGson().fromJson(content, UserConnDataBean.class);
            } else if (type == RelationInfoType.GOODS_MY.getType() || type == RelationInfoType.GOODS_EXT.getType()) {
                contentModel = GsonHelper.getGson().fromJson(content, GoodsDataBean.class);
            }
        }

        // Returns the cached model unchanged on later calls, without parsing content again.
        return contentModel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RelationInfoType getRelationInfoType(){
        // Unlike getContentModel, any type matching none of these branches ends up as
        // RELATION_CARD, so an unknown code still yields a constant instead of null.
        if (type == RelationInfoType.FORM.getType()){
            return RelationInfoType.FORM;
        }else if (type == RelationInfoType.WX_APP.getType()){
            return RelationInfoType.WX_APP;
        }else if (type == RelationInfoType.LINK.getType()){
            return RelationInfoType.LINK;
        }else if (type == RelationInfoType.SECRET_WORD.getType()){
            return RelationInfoType.SECRET_WORD;
        }else if (type == RelationInfoType.GOODS_MY.getType()){
            return RelationInfoType.GOODS_MY;
        }else if (type == RelationInfoType.GOODS_EXT.getType()){
            return RelationInfoType.GOODS_EXT;
        }else {
            return RelationInfoType.RELATION_CARD;
        }
    }

    public boolean isNeedCopyData(){
        // True only for cards owned by someone else whose type is one of the five listed. A LINK
        // card whose uid differs from the current user gives true, the same card with the user's
        // own uid gives false, and a GOODS_MY card gives false either way.
        return !isMine() && (type == RelationInfoType.WX_APP.getType()
                || type == RelationInfoType.LINK.getType()
                || type == RelationInfoType.SECRET_WORD.getType()
                || type == RelationInfoType.GOODS_EXT.getType()
                || type == RelationInfoType.FORM.getType());
    }

    public boolean isMine() {
        // A null uid counts as not mine; with a non-null uid, a null current user id also gives
        // false because equals(null) is false.
        return null != uid && uid.equals(UserCache.getUserId());
    }
}
