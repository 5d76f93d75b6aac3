/*
 * Binds one selected relation item into an existing view tree that has three alternative sections:
 * a link-style card, a form list and a user-connection block. setItemBean records the item and
 * dispatches on its info type. Each branch either hides the whole root view when its data is
 * missing, or shows the root plus exactly one section through setCardViewVisible and fills that
 * section. The class is a plain holder, not a View, and reuses the same child references and form
 * adapter across repeated setItemBean calls.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.FormChildDataManager;
import com.dalratia.client.android.ui.publish.relation.AddFormShowAdapter;

public class RelationCardComponent {

    /**
     * Set by setItemBean before dispatch. setLinkData reads its info type for the button label.
     */
    private RelationSelectItemBean itemBean;
    private View layoutView;
    private View layout_card;
    private View rl_bottom_container;
    private ImageView img_cover;
    private ImageView img_come;
    private TextView tv_title, tv_des,  tv_come;
    private TextView promotion_btn;

    private View layout_form;
    private RecyclerView rv_form;
    private AddFormShowAdapter formShowAdapter;

    private View layout_user_conn;
    private UserConnInfoView tv_user_info;

    private Context context;

    public RelationCardComponent(Context context, View view) {
        this.context = context;
        layoutView = view;

        layout_card = view.findViewById(R.id.layout_card);
        rl_bottom_container = view.findViewById(R.id.rl_bottom_container);
        img_cover =  view.findViewById(R.id.img_cover);
        img_come =  view.findViewById(R.id.img_come);
        tv_title =  view.findViewById(R.id.tv_title);
        tv_des =  view.findViewById(R.id.tv_des);
        tv_come =  view.findViewById(R.id.tv_come);
        promotion_btn = view.findViewById(R.id.promotion_btn);

        layout_form = view.findViewById(R.id.layout_form);
        rv_form =  view.findViewById(R.id.rv_form);
        // The form list needs a layout manager before it can lay out items, so a vertical
        // LinearLayoutManager is set once here.
        rv_form.setLayoutManager(new LinearLayoutManager(context));

        layout_user_conn = view.findViewById(R.id.layout_user_conn);
        tv_user_info = view.findViewById(R.id.tv_user_info);
    }

    public void setItemBean(RelationSelectItemBean itemBean) {
        this.itemBean = itemBean;
        // LINK, SECRET_WORD and GOODS_EXT share the link card with no fallback source icon, while
        // WX_APP gets one. Any other type changes no visibility and keeps whatever the previous
        // item showed.
        switch (itemBean.getInfoType()) {
            case LINK:
            case SECRET_WORD:
            case GOODS_EXT:
                setLinkView(itemBean, false);
                break;
            case WX_APP:
                setLinkView(itemBean, true);
                break;
            case RELATION_CARD:
                setUserConnView(itemBean);
                break;
            case FORM:
                setFormView(itemBean);
                break;
            default:
                break;
        }
    }

    private void setFormView(RelationSelectItemBean itemBean) {
        // Unlike the other branches, visibility here depends on checkFormSelected() rather than on
        // a null data bean.
        if (!itemBean.checkFormSelected()) {
            layoutView.setVisibility(View.GONE);
        } else {
            layoutView.setVisibility(View.VISIBLE);
            setCardViewVisible(false, true, false);
            bindAdapter(itemBean.getDataBaseBean());
        }
    }

    private void bindAdapter(VideoCardDataBaseBean dataBean) {
        // The manager singleton derives the list to show from the data set here, so
        // setFormItemData must run before getNeedShowChildFormList.
        FormChildDataManager.getInstance().setFormItemData(dataBean);
        // The adapter is built on the first bind and refreshed with setNewData afterwards, so
        // repeated binds do not recreate it.
        if (formShowAdapter == null) {
            formShowAdapter = new AddFormShowAdapter(FormChildDataManager.getInstance().getNeedShowChildFormList());
            rv_form.setAdapter(formShowAdapter);
        } else {
            formShowAdapter.setNewData(FormChildDataManager.getInstance().getNeedShowChildFormList());
        }
    }

    private void setUserConnView(RelationSelectItemBean itemBean) {
        if (itemBean.getDataBaseBean() == null) {
            layoutView.setVisibility(View.GONE);
        } else {
            layoutView.setVisibility(View.VISIBLE);
            setCardViewVisible(false, false, true);
            tv_user_info.setVideoCardData(itemBean.getDataBaseBean(), itemBean.getUserInfoBean(),
                    itemBean.getShopBean(), itemBean.getVideoCardData());
        }
    }

    private void setLinkView(RelationSelectItemBean itemBean, boolean isWxApp) {
        if (itemBean.getDataBaseBean() == null) {
            layoutView.setVisibility(View.GONE);
        } else {
            layoutView.setVisibility(View.VISIBLE);
            setCardViewVisible(true, false, false);
            setLinkData(itemBean.getDataBaseBean(), isWxApp);
        }
    }

    private void setLinkData(VideoCardDataBaseBean dataBaseBean, boolean isWxApp) {
        // With no content model the method returns after the card has already been made visible.
        // The previous item's text and images then stay on screen.
        if (dataBaseBean.getContentModel() == null) {
            return;
        }
        VideoCardBaseModel contentModel = dataBaseBean.getContentModel();
        if (!TextUtils.isEmpty(contentModel.getSourceIcon())) {  // 有来源头像，展示逻辑一样
            rl_bottom_container.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadImageCenterInside(context,
                    img_come, contentModel.getSourceIcon());
        } else {
            if (isWxApp) {  // 微信小程序 没有来源头像 用配置的图片展示
                rl_bottom_container.setVisibility(View.VISIBLE);
                img_come.setImageResource(R.mipmap.icon_relation_item_wx_app);
            } else {        // 非微信小程序 没有来源头像 不展示来源栏
                // INVISIBLE rather than GONE keeps the source row's space, so the card's height is
                // the same with or without a source.
                rl_bottom_container.setVisibility(View.INVISIBLE);
            }
        }
        tv_title.setText(contentModel.getTitle());
        tv_des.setText(contentModel.getDescription());
        tv_come.setText(contentModel.getSource());
        // Reads the field rather than the parameter. Both refer to the same item, because
        // setItemBean assigns the field first.
        promotion_btn.setText(itemBean.getInfoType().getAction());
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(context,
                img_cover, contentModel.getImage(), R.mipmap.icon_relation_image_placeholder);
    }

    private void setCardViewVisible(boolean isCardView, boolean isFormView, boolean isUserConnView) {
        // Hidden sections use GONE so they take no space in the parent.
        layout_card.setVisibility(isCardView ? View.VISIBLE : View.GONE);
        layout_form.setVisibility(isFormView ? View.VISIBLE : View.GONE);
        layout_user_conn.setVisibility(isUserConnView ? View.VISIBLE : View.GONE);
    }
}
