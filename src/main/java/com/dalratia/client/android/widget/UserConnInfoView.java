/*
 * Shows a card with a person's avatar, name, visit count and follow state above a list of contact
 * entries. setVideoCardData fills both parts. The list comes from the card's content model, and
 * the header from whichever of three optional sources is present. The RecyclerView adapter is
 * built on the first non-empty list and reused afterwards, so later cards only swap its data.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.entities.videocard.UserConnDataBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardData;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.ui.business.rec.BusinessNewContactAdapter;
import com.dalratia.client.android.utils.AppUtils;

import java.util.List;

public class UserConnInfoView extends FrameLayout {
    /**
     * Kept so setVideoCardData can hand it to the image loader.
     */
    private Context context;
    private ImageView userLogo;
    private TextView username;
    private TextView user_come;
    private NewFocusView focusView;
    private View no_contact_info;
    private RecyclerView recyclerView;
    private BusinessNewContactAdapter adapter;

    public UserConnInfoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserConnInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserConnInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_user_conn_info, this);
        userLogo = findViewById(R.id.user_logo);
        username = findViewById(R.id.business_user_name);
        user_come = findViewById(R.id.user_come);
        focusView = findViewById(R.id.user_focus);
        no_contact_info = findViewById(R.id.no_contact_info);
        recyclerView = findViewById(R.id.contact_recycler);
        // A LinearLayoutManager built from a context alone lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setVideoCardData(VideoCardDataBaseBean cardDataBaseBean, UserInfoBean userInfoBean,
                                 ShopBean shopBean, VideoCardData videoCardData) {

        // A null card returns before anything is touched, so the list and header keep whatever the
        // previous call showed.
        if (cardDataBaseBean == null) {
            return;
        }

        VideoCardBaseModel contentModel = cardDataBaseBean.getContentModel();
        if (contentModel != null) {
            // The content model must be a UserConnDataBean, or the cast throws ClassCastException.
            // A null model skips this block and leaves the list and placeholder visibility as they
            // were.
            UserConnDataBean userConnBean = (UserConnDataBean)contentModel;
            List<UserConnData> userConnList = userConnBean.getUserConnList();
            // A null or empty list shows the no-contact placeholder and hides the list. The
            // adapter keeps its old data in that case.
            if (userConnList != null && !userConnList.isEmpty()) {
                no_contact_info.setVisibility(GONE);
                recyclerView.setVisibility(VISIBLE);
                bindAdapter(userConnList);
            } else {
                no_contact_info.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
            }
        }

        // These defaults stand when all three sources are null: no name, relation code 0 and a
        // visit count of 0.
        String userName = null;
        String avatarUrl = null;
        int relationCode = 0;
        long totalView = 0;

        // Sources are checked in this order and only the first non-null one is used. Each source
        // supplies the name from a different field: shop name, contact name or show name.
        if (userInfoBean != null) {
            userName = userInfoBean.getShopName();
            avatarUrl = userInfoBean.getAvatar();
            relationCode = userInfoBean.getRelationCode();
            totalView = userInfoBean.getTotalView();
        } else if (shopBean != null) {
            userName = shopBean.getConName();
            avatarUrl = shopBean.getAvatar();
            relationCode = shopBean.getRelationCode();
            totalView = shopBean.getTotalView();
        } else if (videoCardData != null) {
            userName = videoCardData.getShowName();
            avatarUrl = videoCardData.getAvatar();
            relationCode = videoCardData.getRelationCode();
            totalView = videoCardData.getTotalView();
        }

        username.setText(userName);
        focusView.setFocusView(relationCode);
        user_come.setText(AppUtils.formatPeopleCome(totalView));
        // The avatar is loaded cropped to a circle, using the context saved in initView.
        ImageLoaderManager.getInstance().loadImageCircle(context, userLogo, avatarUrl);
    }

    private void bindAdapter(List<UserConnData> userConnList) {
        // The adapter is created once, with an empty item-click handler. Later lists go through
        // setNewData rather than a new adapter.
        if (adapter == null) {
            adapter = new BusinessNewContactAdapter(userConnList, item -> {
            }, true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(userConnList);
        }
    }
}
