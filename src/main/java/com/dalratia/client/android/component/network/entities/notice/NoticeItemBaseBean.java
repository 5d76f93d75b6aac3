/*
 * Holds one notice row as parsed from the server and adapts it for a multi-type list. getItemType
 * maps the notice type to a view type, and getContentModel turns the raw JSON content into the
 * typed content object for that same type. Both switches must list the same types: a type added to
 * only one gets either a default view with typed content or its own view with null content.
 * isNoRead reads status, which setStatus can change locally.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.common.data.conts.NoticeItemDataType;
import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;
import com.dalratia.client.android.component.network.constants.Constants;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.io.Serializable;

/**
 * One notice: its type (NoticeItemDataType), read status (0 unread), icon, time, and its content as
 * JSON text, decoded by type into the matching NoticeContentModel.
 */
public class NoticeItemBaseBean implements Serializable, MultiItemEntity {

    private int id;
    private int type;
    private int status;
    private String icon;
    private long createTime;
    private String content;
    /**
     * Transient keeps the decoded cache out of Java serialisation and, by Gson's default, out of
     * JSON, so a copy rebuilds it from content on first call.
     */
    private transient NoticeContentModel contentModel;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNoRead() {
        return status == 0;
    }

    /**
     * Decoded once and kept. Null when there is no content or the type has no content kind.
     */
    public NoticeContentModel getContentModel() {
        // A type with no content kind leaves contentModel null, so it passes this check again on
        // every call and returns null without parsing anything.
        if (contentModel == null && content != null) {
            Class<? extends NoticeContentModel> kind = null;
            // For example, a NOTICE_LIKE notice with content text is parsed as NoticeLikeContent.
            switch (type) {
                case NoticeItemDataType.NOTICE_POINT:
                    kind = NoticePointContent.class;
                    break;
                case NoticeItemDataType.NOTICE_LIKE:
                    kind = NoticeLikeContent.class;
                    break;
                case NoticeItemDataType.NOTICE_FOCUS:
                    kind = NoticeFocusContent.class;
                    break;
                case NoticeItemDataType.NOTICE_FRIEND:
                    kind = NoticeFocusPublishVideoContent.class;
                    break;
                case NoticeItemDataType.NOTICE_GROUP:
                    kind = NoticeGroupContent.class;
                    break;
                default:
                    break;
            }
            if (kind != null) {
                // Malformed content makes Gson throw; nothing here catches it, so the exception
                // reaches the caller and the cache stays null.
                contentModel = GsonHelper.getGson().fromJson(content, kind);
            }
        }
        return contentModel;
    }

    @Override
    public int getItemType() {
        // Mirrors the switch in getContentModel; any other type, with or without content, falls to
        // the default view type.
        switch (type) {
            case NoticeItemDataType.NOTICE_POINT:
                return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE_POINT;
            case NoticeItemDataType.NOTICE_LIKE:
                return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE_LIKE_VIDEO;
            case NoticeItemDataType.NOTICE_FOCUS:
                return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE_FOCUS;
            case NoticeItemDataType.NOTICE_FRIEND:
                return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE_FOCUS_PUBLISH;
            case NoticeItemDataType.NOTICE_GROUP:
                return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE_GROUP;
            default:
                return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE_DEFAULT;
        }
    }
}
