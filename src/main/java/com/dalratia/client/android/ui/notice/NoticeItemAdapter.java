/*
 * Binds a list of notice items into one RecyclerView adapter, choosing a layout and a bind routine
 * by each item's integer view type. The constructor maps type codes to layouts, and convert sends
 * each row to a per-type method. That method casts the item's content model to the matching class
 * and fills in text, images and click handlers. Clicks go to the OnNoticeItemClickListener given
 * at construction. Follow rows also change state locally: a FocusView toggle updates the content
 * model, redraws the list and sends a subscribe or unsubscribe request.
 */
package com.dalratia.client.android.ui.notice;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;
import com.dalratia.client.android.component.common.utils.DateFormatUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.component.network.entities.notice.NoticeFocusContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeFocusPublishVideoContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeGroupContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeItemBaseBean;
import com.dalratia.client.android.component.network.entities.notice.NoticeLikeContent;
import com.dalratia.client.android.component.network.entities.notice.NoticePointContent;
import com.dalratia.client.android.widget.FocusView;

import java.util.List;

public class NoticeItemAdapter extends BaseMultiItemQuickAdapter<NoticeItemBaseBean, BaseViewHolder> {

    /**
     * Set by the constructor and used without a null check inside every click handler, so it must
     * be non-null by the time a row is tapped.
     */
    private OnNoticeItemClickListener clickListener;

    public NoticeItemAdapter(List<NoticeItemBaseBean> data, OnNoticeItemClickListener clickListener) {
        super(data);
        this.clickListener = clickListener;

        // Types 1, 20 and 22 share the like-video layout, but convert still tells them apart, so
        // rows with the same layout can be bound differently.
        addItemType(1, R.layout.layout_notice_item_like_video);
        addItemType(18, R.layout.layout_notice_item_point);
        addItemType(21, R.layout.layout_notice_item_focus);
        addItemType(20, R.layout.layout_notice_item_like_video);
        addItemType(22, R.layout.layout_notice_item_like_video);
        addItemType(24, R.layout.layout_notice_item_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeItemBaseBean item) {
        // Switches on the view type the holder was created for. Type 1 and any code not listed
        // fall through to bindDefault, which sets nothing.
        switch (helper.getItemViewType()) {
            case 24:
                bindNoticeGroup(helper, item);
                break;
            case 20:
                bindNoticeLike(helper, item);
                break;
            case 21:
                bindNoticeFocus(helper, item);
                break;
            case 18:
                bindNoticePoint(helper, item);
                break;
            case 22:
                bindNoticePublish(helper, item);
                break;
            case 1:
            default:
                bindDefault(helper, item);
                break;
        }
    }

    /**
     * 绑定群组通知
     */
    private void bindNoticeGroup(BaseViewHolder helper, NoticeItemBaseBean item) {
        // With no content model this method returns before touching any view or click handler. The
        // cast below expects a NoticeGroupContent for type 24; any other class throws
        // ClassCastException.
        NoticeContentModel contentModel = item.getContentModel();
        if (contentModel == null) {
            return;
        }
        NoticeGroupContent modelData = (NoticeGroupContent) contentModel;

        // The position is read when the click happens, not at bind time, so it matches the row's
        // current layout position after inserts or removals.
        helper.itemView.setOnClickListener(v -> clickListener.onNoticeItemClick(item, helper.getLayoutPosition()));
        ImageView imageView = helper.getView(R.id.notice_user_image);
        // The avatar comes from the notice item itself, while the other types take it from their
        // content model.
        ImageLoaderManager.getInstance().loadImageCircle(mContext, imageView, item.getIcon());
        TextView titleTv = helper.getView(R.id.notice_title);
        TextView timeTv = helper.getView(R.id.notice_time);
        // The selected state mirrors the unread flag, so state-dependent styling on these views
        // can set unread rows apart.
        titleTv.setSelected(item.isNoRead());
        timeTv.setSelected(item.isNoRead());
        // The text is parsed as HTML, so markup in it is rendered rather than shown literally.
        titleTv.setText(Html.fromHtml(modelData.getText()));
        timeTv.setText(getFormatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }


    private void bindDefault(BaseViewHolder helper, NoticeItemBaseBean item) {

    }

    /**
     * 绑定关注发布动态
     */
    private void bindNoticePublish(BaseViewHolder helper, NoticeItemBaseBean item) {
        NoticeContentModel contentModel = item.getContentModel();
        if (contentModel == null) {
            return;
        }
        NoticeFocusPublishVideoContent modelData = (NoticeFocusPublishVideoContent) contentModel;
        // For type 22 the avatar area opens the publishing user through getStarUid, and only the
        // video area counts as a tap on the notice itself.
        helper.getView(R.id.user_container).setOnClickListener(v -> clickListener.onUserLogoClick(modelData.getStarUid()));
        helper.getView(R.id.notice_video).setOnClickListener(v -> clickListener.onNoticeItemClick(item, helper.getLayoutPosition()));
        ImageView imageView = helper.getView(R.id.notice_user_image);
        ImageView imageView1 = helper.getView(R.id.notice_like_video_image);
        ImageLoaderManager.getInstance().loadImageCircle(mContext, imageView, modelData.getStarAvatar());
        ImageLoaderManager.getInstance().loadNoticeVideo(mContext, imageView1, modelData.getVideoItem().getCoverUrl());
        TextView titleTv = helper.getView(R.id.notice_like_video_title);
        TextView timeTv = helper.getView(R.id.notice_like_video_time);
        titleTv.setSelected(item.isNoRead());
        timeTv.setSelected(item.isNoRead());
        helper.setText(R.id.notice_like_video_title, "你关注的“" + modelData.getStarNickname() + "”发布了新作品");
        helper.setText(R.id.notice_like_video_time, getFormatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

    }

    /**
     * 绑定点赞
     */
    private void bindNoticeLike(BaseViewHolder helper, NoticeItemBaseBean item) {
        NoticeContentModel contentModel = item.getContentModel();
        if (contentModel == null) {
            return;
        }
        NoticeLikeContent modelData = (NoticeLikeContent) contentModel;

        View videoView = helper.getView(R.id.notice_video);
        // The avatar area passes the liker's uid, and the video area below triggers the item
        // click.
        helper.getView(R.id.user_container).setOnClickListener(v -> clickListener.onUserLogoClick(modelData.getLikeUid()));
        videoView.setOnClickListener(v -> clickListener.onNoticeItemClick(item, helper.getLayoutPosition()));
        ImageView imageView = helper.getView(R.id.notice_user_image);
        ImageView imageView1 = helper.getView(R.id.notice_like_video_image);
        ImageLoaderManager.getInstance().loadImageCircle(mContext, imageView, modelData.getLikeAvatar());
        if (modelData.getVideoItem() != null) {
            ImageLoaderManager.getInstance().loadNoticeVideo(mContext, imageView1, modelData.getVideoItem().getCoverUrl());
        } else {
            // Clearing first cancels any pending Glide load on this recycled view, so a cover
            // requested for an earlier row cannot replace the placeholder after it is set.
            Glide.with(mContext).clear(imageView1);
            imageView1.setImageResource(R.mipmap.liebian_default_holder);
        }
        TextView titleTv = helper.getView(R.id.notice_like_video_title);
        TextView timeTv = helper.getView(R.id.notice_like_video_time);

        titleTv.setSelected(item.isNoRead());
        timeTv.setSelected(item.isNoRead());
        helper.setText(R.id.notice_like_video_title, "“" + modelData.getLikeNickname() + "”赞了你的作品");

        // Like notices show only the date, while the other types include hours, minutes and
        // seconds.
        helper.setText(R.id.notice_like_video_time, getFormatTime(item.getCreateTime(), "yyyy-MM-dd"));
    }

    /**
     * 绑定关注
     */
    private void bindNoticeFocus(BaseViewHolder helper, NoticeItemBaseBean item) {
        final int position = helper.getLayoutPosition();
        NoticeContentModel contentModel = item.getContentModel();
        if (contentModel == null) {
            return;
        }
        NoticeFocusContent modelData = (NoticeFocusContent) contentModel;

        helper.getView(R.id.notice_focus_container).setOnClickListener(v -> clickListener.onNoticeItemClick(item, helper.getLayoutPosition()));
        ImageView imageView = helper.getView(R.id.notice_user_image);
        ImageLoaderManager.getInstance().loadImageCircle(mContext, imageView, modelData.getFanAvatar());
        TextView titleTv = helper.getView(R.id.notice_focus_title);
        TextView timeTv = helper.getView(R.id.notice_like_video_time);
        titleTv.setSelected(item.isNoRead());
        timeTv.setSelected(item.isNoRead());
        helper.setText(R.id.notice_focus_title, "“" + modelData.getFanNickname() + "”关注了你");

        helper.setText(R.id.notice_like_video_time, getFormatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        FocusView focusView = helper.getView(R.id.notice_focus_view);
        // The button state is drawn from the relation code stored on the model, so after
        // setOnFocusChange writes a new code, rebinding this row shows it.
        setFocusViewData(focusView, modelData.getRelationCode());
        // A new listener replaces the old one on every bind, so a recycled FocusView always acts
        // on the model of the row it now shows. Each callback passes the relation code FocusView
        // reports for the toggle.
        focusView.setFocusClickListener(new FocusView.OnFocusViewFocusChangeListener() {
            @Override
            public void onAddFocus(int relationCode) {
                setOnFocusChange(focusView, modelData, position, true, relationCode);
            }

            @Override
            public void onCancelFocus(int relationCode) {
                setOnFocusChange(focusView, modelData, position, false, relationCode);
            }
        });
    }

    /**
     * 设置关注和关注取消
     */
    private void setOnFocusChange(FocusView focusView, NoticeFocusContent modelData, int position, boolean focus, int relationCode) {
        // Storing the code on the model first keeps it across rebinds. The view is then updated at
        // once, the request is sent, and notifyDataSetChanged rebinds every row, which reads the
        // stored code back.
        modelData.setRelationCode(relationCode);
        setFocusViewData(focusView, relationCode);
        requestToSetOnFocusChange(modelData.getFanUid(), focus);
        notifyDataSetChanged();
    }

    /**
     * 设置
     */
    private void setFocusViewData(FocusView focusView, int relationCode) {
        focusView.setFocusView(relationCode);
    }

    /**
     * 请求关注和取消关注
     *
     * @param mUid  mUid
     * @param focus focus
     */
    private void requestToSetOnFocusChange(String mUid, boolean focus) {
        // The callback overrides nothing, so the response is not used. The model and view already
        // hold the new state whatever the server answers.
        CommonCallback<IntDataResult> callback = new CommonCallback<IntDataResult>() {
        };
        // true subscribes to the fan's uid, and false removes that subscription.
        if (focus) {
            // 关注
            NexusApi.putSubscribe(mUid, callback);
        } else {
            // 取消关注
            NexusApi.deleteSubscribe(mUid, callback);
        }
    }

    /**
     * 绑定积分通知
     */
    private void bindNoticePoint(BaseViewHolder helper, NoticeItemBaseBean item) {
        helper.getLayoutPosition();
        NoticeContentModel contentModel = item.getContentModel();
        if (contentModel == null) {
            return;
        }
        NoticePointContent modelData = (NoticePointContent) contentModel;

        helper.getView(R.id.notice_item_container).setOnClickListener(v -> clickListener.onNoticeItemClick(item, helper.getLayoutPosition()));

        TextView scoreTv = helper.getView(R.id.notice_active_point);
        TextView titleTv = helper.getView(R.id.notice_point_title);
        TextView descriptionTv = helper.getView(R.id.notice_point_des);
        TextView pointTv = helper.getView(R.id.notice_point_detail_des);
        TextView pointTimeTv = helper.getView(R.id.notice_point_time);

        titleTv.setSelected(item.isNoRead());
        descriptionTv.setSelected(item.isNoRead());
        pointTv.setSelected(item.isNoRead());
        pointTimeTv.setSelected(item.isNoRead());

        // isType true means points were earned and false means points were spent. For example, a
        // score of 50 shows as 50 in the first case and -50 in the second.
        if (modelData.isType()) {
            titleTv.setText("积分到账成功通知");
            descriptionTv.setText("恭喜您成功获得“" + modelData.getDescription() + "”积分奖励");
            pointTv.setText("获得积分：");
            // Unread rows colour the score by direction, earned in c_FFB018 and spent in c_141414;
            // read rows of both kinds use c_C9C9C9.
            if (item.isNoRead()) {
                scoreTv.setTextColor(ContextCompat.getColor(mContext, R.color.c_FFB018));
            } else {
                scoreTv.setTextColor(ContextCompat.getColor(mContext, R.color.c_C9C9C9));
            }
            // Concatenating with an empty string turns the score into text. A bare int passed to
            // setText would be taken as a string resource id.
            scoreTv.setText("" + modelData.getScore());
            // This time comes from the point content's own creation time, not from the notice
            // item's.
            pointTimeTv.setText("到账时间：" + getFormatTime(modelData.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            titleTv.setText("积分消费通知");
            descriptionTv.setText("您使用积分兑换“" + modelData.getDescription() + "”");
            pointTv.setText("消费积分：");
            if (item.isNoRead()) {
                scoreTv.setTextColor(ContextCompat.getColor(mContext, R.color.c_141414));
            } else {
                scoreTv.setTextColor(ContextCompat.getColor(mContext, R.color.c_C9C9C9));
            }
            scoreTv.setText("-" + modelData.getScore());
            pointTimeTv.setText("消费时间：" + getFormatTime(modelData.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Formats the timestamp with DateFormatUtils.long2Str using the given pattern. The bind
     * methods pass either a date-only pattern or a full date-time pattern.
     */
    public String getFormatTime(long timeStamp, final String formatStr) {
        return DateFormatUtils.long2Str(timeStamp, formatStr);
    }

    /**
     * Implemented by the screen hosting the list. onNoticeItemClick gets the item and its layout
     * position at tap time, and onUserLogoClick gets the uid taken from a like or publish notice.
     */
    public interface OnNoticeItemClickListener {

        void onNoticeItemClick(NoticeItemBaseBean item, int itemPosition);

        void onUserLogoClick(String uId);
    }
}
