/*
 * Builds and shows the app's contact-related dialogs and popups: the bottom sheet for a video's
 * contact card, call and Wx-id sheets, and centered confirmation dialogs.
 * checkToShowBusinessDialog picks one of four card layouts from the video's data. A tap in any
 * card sheet goes through checkToShowPopup, which either dismisses the sheet when a login is
 * needed or opens a Wx open/bind popup, and then reports a connection event through TrackManager.
 * Map contact rows carry a distance measured from the current location held by MapConstants. Apart
 * from one constant the class keeps no state, and each dialog is created new on every call.
 */
package com.dalratia.client.android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lxj.xpopup.XPopup;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.UserContactBean;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.business.BusinessInfoBean;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.entities.videocard.UserConnDataBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardData;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.module.amap.ui.RouteActivity;
import com.dalratia.client.android.ui.business.BusinessContactAdapter;
import com.dalratia.client.android.ui.business.rec.BusinessNewContactAdapter;
import com.dalratia.client.android.widget.CustomBindFailedPopupView;
import com.dalratia.client.android.widget.CustomHaveBindPhonePopupView;
import com.dalratia.client.android.widget.CustomOpenUserWxPopupView;
import com.dalratia.client.android.widget.CustomOpenWxPopupView;
import com.dalratia.client.android.widget.CustomVideoBindWxPopupView;
import com.dalratia.client.android.widget.NewFocusView;

import java.util.List;

public class MlDialogUtil {
    /**
     * Separator between a POI or shop name and the formatted distance in a map contact row, so the
     * row text reads name, four spaces, distance.
     */
    public static final String APPEND_SPACE = "    ";

    /**
     * Receives an int relation code, the same kind of value the card dialogs pass to
     * NewFocusView.setFocusView.
     */
    public interface OnUserFocusChangeListener {
        void onUserFocusChange(int relationCode);
    }

    /**
     * Routing: when the video has a connection card, a FORM card opens the form sheet, a
     * RELATION_CARD opens the relation sheet, and every other card type (WX_APP among them) opens
     * the link sheet. Without a card the legacy business sheet is tried, and that sheet returns
     * early unless the video is a business video. videoInfoBean must be non-null, because
     * haveConnCard is called before any null check.
     */
    public static void checkToShowBusinessDialog(Activity activity, VideoListInfoVO videoInfoBean, OnUserFocusChangeListener listener) {
        if (videoInfoBean.haveConnCard()) {
            if (videoInfoBean.getVideoCardvo().getVideoCard().getType() == RelationInfoType.FORM.getType()) {
                showFormDialog(activity, videoInfoBean, listener);
            } else if (videoInfoBean.getVideoCardvo().getVideoCard().getType() == RelationInfoType.RELATION_CARD.getType()) {
                showNewBusinessDialog(activity, videoInfoBean, listener);
            } else {
                showLinkDialog(activity, videoInfoBean, listener);
            }
        } else {
            showBusinessDialog(activity, videoInfoBean, listener);
        }
    }

    /**
     * Relation-card sheet. The card's content model is cast to UserConnDataBean, so a
     * RELATION_CARD whose model has another type fails here with ClassCastException. Two kinds of
     * tap reach the popup flow: a click reported by the sheet itself passes no connection, which
     * is tracked at card level, and a tap on a list row passes that row's UserConnData, which is
     * tracked by contact kind.
     */
    private static void showNewBusinessDialog(Activity activity, VideoListInfoVO videoInfoBean, OnUserFocusChangeListener listener) {
        if (activity == null || videoInfoBean == null) {
            return;
        }
        VideoCardData businessInfoBean = videoInfoBean.getVideoCardvo();
        VideoCardDataBaseBean videoCardDataBaseBean = businessInfoBean.getVideoCard();
        UserConnDataBean userConnDataBean = (UserConnDataBean) videoCardDataBaseBean.getContentModel();
        List<UserConnData> userConnData = userConnDataBean.getUserConnList();

        // Transparent overlay and content backgrounds leave the drawing to the layout. Cancelable
        // lets back press or an outside tap close the sheet without starting the popup flow.
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_user_visit_card))
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.transparent)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setOnClickListener((dialog1, view) -> {
                    showWXDialogDelay(activity, videoInfoBean, dialog1);
                })
                .create();
        // Built after the dialog because the row callback needs the dialog reference, which
        // checkToShowPopup dismisses when a login is required.
        BusinessNewContactAdapter adapter = new BusinessNewContactAdapter(userConnData, connData -> {
            showWXDialogDelay(activity, videoInfoBean, connData, dialog);
        }, false);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.user_logo);
        ImageLoaderManager.getInstance().loadImageCircle(activity, imageView, businessInfoBean.getAvatar());
        TextView textView = (TextView) dialog.findViewById(R.id.business_user_name);
        textView.setText(businessInfoBean.getShowName());
        TextView userCome = (TextView) dialog.findViewById(R.id.user_come);
        String come = AppUtils.formatPeopleCome(businessInfoBean.getTotalView());
        RecyclerView rvContact = (RecyclerView) dialog.findViewById(R.id.contact_recycler);
        rvContact.setLayoutManager(new LinearLayoutManager(activity));
        rvContact.setAdapter(adapter);
        // An empty list shows the no-contact hint. The recycler stays attached with no rows in
        // that case.
        dialog.findViewById(R.id.no_contact_info).setVisibility(userConnData.isEmpty() ? View.VISIBLE : View.GONE);
        // A null from formatPeopleCome hides the visit-count line. Any other string is shown as
        // returned.
        if (come == null) {
            userCome.setVisibility(View.GONE);
        } else {
            userCome.setVisibility(View.VISIBLE);
            userCome.setText(come);
        }
        NewFocusView focusView = (NewFocusView) dialog.findViewById(R.id.user_focus);
        focusView.setFocusView(businessInfoBean.getRelationCode());
        // addCard is recorded only after show(), so each time a card sheet actually opens it is
        // counted once.
        dialog.show();
        TrackManager.getInstance().addCard(videoInfoBean);
    }

    /**
     * Legacy business sheet, used when the video has no connection card. formatContactData runs
     * before getContactData is read. The map row, if there is one, goes at the end of that list.
     * Row taps go to the UserContactBean overload of showWXDialogDelay, so tracking is keyed on
     * the contact's type string and not on UserConnData flags.
     */
    private static void showBusinessDialog(Activity activity, VideoListInfoVO videoInfoBean, OnUserFocusChangeListener listener) {
        if (activity == null || videoInfoBean == null) {
            return;
        }
        if (!videoInfoBean.isBusinessVideo()) {
            return;
        }
        BusinessInfoBean businessInfoBean = videoInfoBean.getBusinessInfo();
        businessInfoBean.formatContactData();
        List<UserContactBean> contactData = businessInfoBean.getContactData();
        // Returns null when the business has no POI name, and then no map row is added.
        UserContactBean userContactBean = MlDialogUtil.getMapContactBean(businessInfoBean);
        if (userContactBean != null) {
            contactData.add(userContactBean);
        }

        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_user_visit_card))
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.transparent)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setOnClickListener((dialog1, view) -> {
                    showWXDialogDelay(activity, videoInfoBean, dialog1);
                })
                .create();
        // Each row's UserContactBean reaches sendOldConnTrack. For example, the appended map row
        // has type "open_map" and reports the same code as a map entry in sendConnTrack.
        BusinessContactAdapter adapter = new BusinessContactAdapter(contactData, contactBean -> {
            showWXDialogDelay(activity, contactBean, videoInfoBean, dialog);
        }, false);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.user_logo);
        ImageLoaderManager.getInstance().loadImageCircle(activity, imageView, businessInfoBean.getAvatar());
        TextView textView = (TextView) dialog.findViewById(R.id.business_user_name);
        textView.setText(businessInfoBean.getShortName());
        TextView userCome = (TextView) dialog.findViewById(R.id.user_come);
        String come = AppUtils.formatPeopleCome(businessInfoBean.getTotalView());
        RecyclerView rvContact = (RecyclerView) dialog.findViewById(R.id.contact_recycler);
        rvContact.setLayoutManager(new LinearLayoutManager(activity));
        rvContact.setAdapter(adapter);
        dialog.findViewById(R.id.no_contact_info).setVisibility(contactData.isEmpty() ? View.VISIBLE : View.GONE);
        if (come == null) {
            userCome.setVisibility(View.GONE);
        } else {
            userCome.setVisibility(View.VISIBLE);
            userCome.setText(come);
        }
        NewFocusView focusView = (NewFocusView) dialog.findViewById(R.id.user_focus);
        focusView.setFocusView(businessInfoBean.getRelationCode());
        dialog.show();
        TrackManager.getInstance().addCard(videoInfoBean);
    }


    /**
     * Form-card sheet with no contact list. Any click it reports starts the popup flow with a null
     * connection, which sends the card-level track. The description is set only when both the card
     * and its content model exist; otherwise tv_des keeps the layout's text. Unlike the relation
     * and business sheets, this method has no early return for a null activity or video.
     */
    private static void showFormDialog(Activity activity, VideoListInfoVO videoInfoBean, OnUserFocusChangeListener listener) {
        VideoCardData businessInfoBean = videoInfoBean.getVideoCardvo();
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_user_visit_form_card))
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.transparent)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setOnClickListener((dialog1, view) -> {
                    showWXDialogDelay(activity, videoInfoBean, dialog1);
                })
                .create();
        ImageView imageView = (ImageView) dialog.findViewById(R.id.user_logo);
        ImageLoaderManager.getInstance().loadImageCircle(activity, imageView, businessInfoBean.getAvatar());
        TextView textView = (TextView) dialog.findViewById(R.id.business_user_name);
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);
        textView.setText(businessInfoBean.getShowName());
        if (businessInfoBean.getVideoCard() != null && businessInfoBean.getVideoCard().getContentModel() != null) {
            tvDes.setText(businessInfoBean.getVideoCard().getContentModel().getDescription());
        }
        TextView userCome = (TextView) dialog.findViewById(R.id.user_come);
        String come = AppUtils.formatPeopleCome(businessInfoBean.getTotalView());
        if (come == null) {
            userCome.setVisibility(View.GONE);
        } else {
            userCome.setVisibility(View.VISIBLE);
            userCome.setText(come);
        }
        NewFocusView focusView = (NewFocusView) dialog.findViewById(R.id.user_focus);
        focusView.setFocusView(businessInfoBean.getRelationCode());
        dialog.show();
        TrackManager.getInstance().addCard(videoInfoBean);
    }

    /**
     * Link-card sheet. It returns without showing anything, and without an addCard record, when
     * the card or its content model is null.
     */
    private static void showLinkDialog(Activity activity, VideoListInfoVO videoInfoBean, OnUserFocusChangeListener listener) {
        VideoCardDataBaseBean videoCardDataBaseBean = videoInfoBean.getVideoCardvo().getVideoCard();
        if (videoCardDataBaseBean == null) {
            return;
        }
        VideoCardBaseModel videoCardBaseModel = videoCardDataBaseBean.getContentModel();
        if (videoCardBaseModel == null) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_user_visit_link_card))
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.transparent)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setOnClickListener((dialog1, view) -> {
                    showWXDialogDelay(activity, videoInfoBean, dialog1);
                })
                .create();
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_cover);
        ImageLoaderManager.getInstance().loadImageNormal(activity, imageView, videoCardBaseModel.getImage(), R.mipmap.icon_relation_image_placeholder);
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_title);
        tvName.setText(videoCardBaseModel.getTitle());
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);
        tvDes.setText(videoCardBaseModel.getDescription());

        TextView tvCome = (TextView) dialog.findViewById(R.id.tv_come);
        tvCome.setText(videoCardBaseModel.getSource());
        TextView tvShowName = (TextView) dialog.findViewById(R.id.promotion_btn);
        // The button label comes from the action of the card's RelationInfoType, so each link type
        // supplies its own call-to-action text.
        tvShowName.setText(videoCardDataBaseBean.getRelationInfoType().getAction());

        View rlBottomContainer = dialog.findViewById(R.id.rl_bottom_container);
        ImageView ivCome = (ImageView) dialog.findViewById(R.id.img_come);
        // Bottom row rules: a non-empty source icon URL wins and is loaded centered inside, and
        // the container's visibility is left as the layout sets it. Otherwise a WX_APP card gets
        // the built-in icon with the container forced visible. Any other card hides the container
        // with INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(videoCardBaseModel.getSourceIcon())) {
            ImageLoaderManager.getInstance().loadImageNormalCenterInside(activity, ivCome, videoCardBaseModel.getSourceIcon());
        } else if (videoCardDataBaseBean.getType() == RelationInfoType.WX_APP.getType()) {
            rlBottomContainer.setVisibility(View.VISIBLE);
            ivCome.setImageResource(R.mipmap.icon_relation_item_wx_app);
        } else {
            rlBottomContainer.setVisibility(View.INVISIBLE);
        }
        dialog.show();
        TrackManager.getInstance().addCard(videoInfoBean);
    }

    /**
     * Card-level variant: passing a null connection makes sendConnTrack report the card request
     * and not a per-kind request.
     */
    private static void showWXDialogDelay(Activity activity, VideoListInfoVO videoInfoBean, DialogPlus dialog) {
        showWXDialogDelay(activity, videoInfoBean, null, dialog);
    }

    /**
     * The popup check runs first and tracking second. Tracking runs even when the user is logged
     * out and the sheet has just been dismissed, so every tap is reported.
     */
    private static void showWXDialogDelay(Activity activity, VideoListInfoVO videoInfoBean, UserConnData userConnData, DialogPlus dialog) {
        checkToShowPopup(activity, videoInfoBean.getVideoId(), dialog);
        sendConnTrack(videoInfoBean, userConnData);
    }

    /**
     * Legacy-card variant: same popup check, but reporting goes through sendOldConnTrack, which
     * maps contact type strings to codes.
     */
    private static void showWXDialogDelay(Activity activity, UserContactBean contactBean, VideoListInfoVO videoInfoBean, DialogPlus dialog) {
        checkToShowPopup(activity, videoInfoBean.getVideoId(), dialog);
        sendOldConnTrack(videoInfoBean, contactBean);
    }

    /**
     * When LoginUtils.notNeedLogin() is false, only the card sheet is dismissed and no popup
     * opens. When it is true the card sheet stays open under the popup. A bound Wx account gets
     * the open popup; an unbound one gets the bind popup. Both receive the video id.
     */
    private static void checkToShowPopup(Activity activity, String videoId, DialogPlus dialog) {
        //没登陆状态
        if (!LoginUtils.notNeedLogin()) {
            dialog.dismiss();
            return;
        }
        //是否绑定了微信
        if (UserCache.isBindWx()) {
            showWxOpenPopup(activity, videoId);
        } else {
            showVideoBindPopup(activity, videoId);
        }
    }

    /**
     * Shows the bind popup over a shadowed background. XPopup builds its own window, so nothing
     * here needs a reference to the card sheet.
     */
    private static void showVideoBindPopup(Activity activity, String videoId) {
        CustomVideoBindWxPopupView customVideoBindWxPopupView = new CustomVideoBindWxPopupView(activity, videoId);
        new XPopup.Builder(activity)
                .hasShadowBg(true)
                .asCustom(customVideoBindWxPopupView)
                .show();
    }

    /**
     * Public variant with CustomOpenUserWxPopupView, keyed by video id in the same way as the
     * others.
     */
    public static void showWxUserOpenPopup(Activity activity, String videoId) {
        CustomOpenUserWxPopupView customBindWxPopupView = new CustomOpenUserWxPopupView(activity, videoId);
        new XPopup.Builder(activity)
                .hasShadowBg(true)
                .asCustom(customBindWxPopupView)
                .show();
    }

    /**
     * Also reached from checkToShowPopup when UserCache reports a bound Wx account.
     */
    public static void showWxOpenPopup(Activity activity, String videoId) {
        CustomOpenWxPopupView customOpenWxPopupView = new CustomOpenWxPopupView(activity, videoId);
        new XPopup.Builder(activity)
                .hasShadowBg(true)
                .asCustom(customOpenWxPopupView)
                .show();
    }

    /**
     * Returns null for a null bean or an empty POI name, so a business without a place name gets
     * no map row. Otherwise the text is the POI name, APPEND_SPACE, then formatBusinessDistance of
     * the straight-line meters from the current location. For example, a POI named "Cafe" gives
     * "Cafe" plus four spaces plus the formatted distance. The contact type "open_map" is what
     * sendOldConnTrack matches.
     */
    public static UserContactBean getMapContactBean(BusinessInfoBean businessInfoBean) {
        if (businessInfoBean == null) {
            return null;
        }
        String prefixName = "";
        if (!TextUtils.isEmpty(businessInfoBean.getPoiName())) {
            prefixName = businessInfoBean.getPoiName() + APPEND_SPACE;
        }
        // prefixName is non-empty exactly when the POI name is non-empty, because a non-empty name
        // always gets the separator appended.
        if (TextUtils.isEmpty(prefixName)) {
            return null;
        }
        String distance = AppUtils.formatBusinessDistance(getDistance(new LatLng(businessInfoBean.getLatitude(), businessInfoBean.getLongitude())));
        return new UserContactBean(R.mipmap.icon_user_location, "地图", prefixName + distance, "", "open_map");
    }

    /**
     * User-profile variant. It requires a contact address but not a shop name, so with no shop
     * name the row text is the distance alone, with no separator. The coordinates come from the
     * address object, not from the bean itself.
     */
    public static UserContactBean getMapContactBean(UserInfoBean userInfoBean) {
        if (userInfoBean == null || userInfoBean.getConAddress() == null) {
            return null;
        }
        String prefixName = "";
        if (!TextUtils.isEmpty(userInfoBean.getShopName())) {
            prefixName = userInfoBean.getShopName() + APPEND_SPACE;
        }
        String distance = AppUtils.formatBusinessDistance(getDistance(new LatLng(userInfoBean.getConAddress().getLatitude(), userInfoBean.getConAddress().getLongitude())));
        return new UserContactBean(R.mipmap.icon_user_location, "地图", prefixName + distance, "", "open_map");
    }

    /**
     * Straight-line distance in meters from AMapUtils.calculateLineDistance, truncated to int.
     * When MapConstants has no current address it returns 0, so the map row still appears with the
     * formatted zero distance instead of being dropped.
     */
    private static int getDistance(LatLng tagLatLng) {
        int distance = 0;
        AddressBean addressBean = MapConstants.getCurrentAddressBean();
        if (addressBean != null) {
            distance = (int) AMapUtils.calculateLineDistance(new LatLng(addressBean.getLatitude(), addressBean.getLongitude()), tagLatLng);
        }
        return distance;
    }

    /**
     * A null id returns before any lookup. The comparison calls equals on the given id, so a null
     * cached user id simply yields isSelf false.
     */
    public static void openUserPage(String userId, Context context) {
        if (userId == null) {
            return;
        }
        boolean isSelf = userId.equals(UserCache.getUserId());
        AppUtils.checkToOpenUserPage(context, userId, isSelf);
    }

    /**
     * Direct-contact entry for the legacy business data. Null videos and non-business videos do
     * nothing.
     */
    public static void checkToShowDialog(Context context, VideoListInfoVO videoListInfoVO) {
        if (videoListInfoVO == null) {
            return;
        }
        if (!videoListInfoVO.isBusinessVideo()) {
            return;
        }
        checkToShowDialog(context, videoListInfoVO.getBusinessInfo());
    }

    private static void checkToShowDialog(Context context, BusinessInfoBean businessInfoBean) {
        if (businessInfoBean == null) {
            return;
        }
        checkToShowDialog(context, businessInfoBean.getMobile(), businessInfoBean.getTelephone(), businessInfoBean.getWechatNo());
    }

    /**
     * Only one channel is offered, in priority order: mobile, then landline, then Wx id. For
     * example, an empty mobile with a landline of "010-1234" opens the call sheet for the landline
     * and ignores any Wx id. When all three are empty nothing is shown.
     */
    private static void checkToShowDialog(Context context, String mobile, String landline, String wx) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(mobile)) {
            showCallDialog(context, mobile);
        } else if (!TextUtils.isEmpty(landline)) {
            showCallDialog(context, landline);
        } else if (!TextUtils.isEmpty(wx)) {
            showWXDialog(context, wx);
        }
    }

    /**
     * Only the POI name, city, latitude and longitude are copied into a fresh AddressBean, so
     * RouteActivity receives just those four fields under the "MAP_SET_DATA" extra. context is
     * used only to build the Intent; ActivityUtils performs the start. Each call counts one
     * addConn.
     */
    public static void openMap(Context context, AddressBean addressBean) {
        if (addressBean == null) {
            return;
        }
        AddressBean data = new AddressBean();
        data.setPoiName(addressBean.getPoiName());
        data.setCity(addressBean.getCity());
        data.setLatitude(addressBean.getLatitude());
        data.setLongitude(addressBean.getLongitude());
        Intent startMap = new Intent(context, RouteActivity.class);
        startMap.putExtra("MAP_SET_DATA", data);
        ActivityUtils.startActivity(startMap);
        TrackManager.getInstance().addConn();
    }

    /**
     * Bottom call sheet with a dimmed overlay. Cancel only dismisses. The call button dismisses
     * first and then runs the permission check and call. Taps on other views are ignored. An empty
     * or null number returns before any dialog is built.
     */
    public static void showCallDialog(Context context, String telephone) {
        if (context == null || TextUtils.isEmpty(telephone)) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_call_me))
                .setOnClickListener((dialog1, view) -> {
                    int id = view.getId();
                    if (id == R.id.call_me_cancel) {
                        dialog1.dismiss();
                    } else if (id == R.id.take_call_mobile) {
                        dialog1.dismiss();
                        tryToTakeCall(context, telephone);
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.color_tran_60)
                .setContentBackgroundResource(android.R.color.transparent)
                .setCancelable(true)
                .create();
        TextView callTelephone = (TextView) dialog.getHolderView().findViewById(R.id.call_telephone);
        callTelephone.setText(telephone);
        dialog.show();
    }

    /**
     * If the phone permission is already granted the call starts at once; otherwise the call waits
     * for the permission request result.
     */
    public static void tryToTakeCall(Context context, String telephone) {
        if (PermissionUtils.isGranted(PermissionsProvider.needPermissionsCallPhone)) {
            callPhone(context, telephone);
        } else {
            requestPermission(context, telephone);
        }
    }

    /**
     * On denial no call is made and the missing-permission dialog explains why. On grant the same
     * number is dialed that was first passed in.
     */
    private static void requestPermission(Context context, String telephone) {
        PermissionUtils.permission(PermissionsProvider.needPermissionsCallPhone)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callPhone(context, telephone);
                    }

                    @Override
                    public void onDenied() {
                        PermissionsProvider.showMissingPermissionDialog(context, R.string.no_callphone_title, R.string.no_callphone, null);
                    }
                }).request();
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why the
     * permission check comes first. The number is appended to "tel:" as given. addConn is counted
     * right after the start request.
     */
    private static void callPhone(Context context, String telephone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
        ActivityUtils.startActivity(intent);
        TrackManager.getInstance().addConn();
    }

    /**
     * Wx-id sheet. The confirm button dismisses, copies the id to the clipboard, then launches the
     * Wx app, so the user can paste the id there. The close icon only dismisses.
     */
    public static void showWXDialog(Context context, String wxId) {
        if (context == null || TextUtils.isEmpty(wxId)) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_user_focus_wx))
                .setOnClickListener((dialog1, view) -> {
                    int id = view.getId();
                    if (id == R.id.iv_close) {
                        dialog1.dismiss();
                    } else if (id == R.id.add_wx_ok) {
                        dialog1.dismiss();
                        copyToText(context, wxId);
                        openWx(context);
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.color_tran_60)
                .setContentBackgroundResource(android.R.color.transparent)
                .setCancelable(true)
                .create();
        TextView textView = (TextView) dialog.findViewById(R.id.iv_wx_id);
        textView.setText(wxId);
        dialog.show();
    }


    /**
     * Callback pair for showEnsureDialog. Each method runs only after the dialog has been
     * dismissed by the matching button.
     */
    public interface OnDialogClickListener {
        void onCancel();

        void onSure();
    }

    /**
     * 显示公众号弹窗
     *
     * @param context
     * @param wxId
     */
    public static void showWXPubDialog(Context context, String wxId) {
        if (context == null || TextUtils.isEmpty(wxId)) {
            return;
        }
        // Click handling and the id text binding are the same as in showWXDialog; only the layout
        // resource differs.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_user_focus_wx_gzh))
                .setOnClickListener((dialog1, view) -> {
                    int id = view.getId();
                    if (id == R.id.iv_close) {
                        dialog1.dismiss();
                    } else if (id == R.id.add_wx_ok) {
                        dialog1.dismiss();
                        copyToText(context, wxId);
                        openWx(context);
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.color_tran_60)
                .setContentBackgroundResource(android.R.color.transparent)
                .setCancelable(true)
                .create();
        TextView textView = (TextView) dialog.findViewById(R.id.iv_wx_id);
        textView.setText(wxId);
        dialog.show();
    }


    /**
     * Title-only form: the call passes nulls for the button labels, which in turn pass a null
     * content, so the layout keeps its default texts.
     */
    public static void showEnsureDialog(Context context, String title, OnDialogClickListener listener) {
        showEnsureDialog(context, title, null, null, listener);
    }

    /**
     * Title and content with default button labels.
     */
    public static void showEnsureDialog(Context context, String title, String content, OnDialogClickListener listener) {
        showEnsureDialog(context, title, content, null, null, listener);
    }

    /**
     * A call with three strings lands here, so its second and third strings become the button
     * labels and not the content.
     */
    public static void showEnsureDialog(Context context, String title, String sureText, String cancelText, OnDialogClickListener listener) {
        showEnsureDialog(context, title, null, sureText, cancelText, listener);
    }

    /**
     * Not cancelable, so back press and outside taps do nothing; each button dismisses and then
     * notifies the listener if there is one. Empty or null labels keep the layout's defaults. The
     * content view is made visible only when content is non-empty.
     */
    public static void showEnsureDialog(Context context, String title, String content, String sureText, String cancelText, OnDialogClickListener listener) {
        if (context == null) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_common_title_sure))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialog1, view) -> {
                    int id = view.getId();
                    if (id == R.id.update_cancel) {
                        dialog1.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else if (id == R.id.update_sure) {
                        dialog1.dismiss();
                        if (listener != null) {
                            listener.onSure();
                        }
                    }
                })
                .setCancelable(false)
                .create();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        if (!TextUtils.isEmpty(sureText)) {
            TextView tvDes = (TextView) dialog.findViewById(R.id.update_sure);
            tvDes.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            TextView tvDes = (TextView) dialog.findViewById(R.id.update_cancel);
            tvDes.setText(cancelText);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tvDes = (TextView) dialog.findViewById(R.id.tv_content);
            tvDes.setVisibility(View.VISIBLE);
            tvDes.setText(content);
        }
        dialog.show();
    }

    /**
     * Returns silently when no clipboard service is available. The clip label is fixed and only
     * the text varies.
     */
    public static void copyToText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * Each Wx launch from the id sheets counts one addConn.
     */
    private static void openWx(Context context) {
        AppUtils.launcherWx(context);
        TrackManager.getInstance().addConn();
    }

    /**
     * Null activity does nothing. Otherwise shows the bind-failed popup over a shadowed
     * background.
     */
    public static void showBindFailedPopup(Activity activity) {
        if (activity == null) {
            return;
        }
        CustomBindFailedPopupView customBindWxPopupView = new CustomBindFailedPopupView(activity);
        new XPopup.Builder(activity)
                .hasShadowBg(true)
                .asCustom(customBindWxPopupView)
                .show();
    }

    /**
     * needReLogin defaults to false.
     */
    public static void showHaveBindFailedPopup(Context context) {
        showHaveBindFailedPopup(context, false);
    }

    /**
     * The flag is passed straight to CustomHaveBindPhonePopupView.
     */
    public static void showHaveBindFailedPopup(Context context, boolean needReLogin) {
        if (context == null) {
            return;
        }
        CustomHaveBindPhonePopupView customBindWxPopupView = new CustomHaveBindPhonePopupView(context, needReLogin);
        new XPopup.Builder(context)
                .hasShadowBg(true)
                .asCustom(customBindWxPopupView)
                .show();
    }

    /**
     * 按联系方式类型上报添加联系埋点
     *
     * @param videoInfoBean
     * @param userConnData
     */
    private static void sendConnTrack(VideoListInfoVO videoInfoBean, UserConnData userConnData) {
        // With a connection, the flags are checked in a fixed order and the first true one picks
        // the code: mobile 0, QR 6, map 7, Wx program 13, QyWx 14. Any other kind falls back to 1.
        // For example, a row that is both mobile and QR reports 0. A null connection sends the
        // card-level request instead. addConn is counted in every case.
        if (userConnData!=null){
            if (userConnData.isMobile()){
                TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 0);
            }
            else if (userConnData.isQr()){
                TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 6);
            }
            else if (userConnData.isMap()){
                TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 7);
            }
            else if (userConnData.isWxPrg()){
                TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 13);
            }
            else if (userConnData.isQyWx()){
                TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 14);
            }
            else{
                TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 1);
            }
        }
        else{
            TrackManager.getInstance().setVideoCardAddConnRequest(videoInfoBean);
        }
        TrackManager.getInstance().addConn();
    }

    /**
     * Legacy counterpart keyed on contact type strings. "open_map" and "mobile" report the same
     * codes as the map and mobile flags in sendConnTrack, and "fixed_phone" reports the same code
     * as that method's fallback. A type outside the five cases sends no per-type request but still
     * counts addConn.
     */
    private static void sendOldConnTrack(VideoListInfoVO videoInfoBean, UserContactBean userConnData) {
        if (userConnData == null) {
            TrackManager.getInstance().setVideoCardAddConnRequest(videoInfoBean);
        } else {
            switch (userConnData.getContactType()) {
                case "open_map":
                    TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 7);
                    break;
                case "wx_pub_no":
                    TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 2);
                    break;
                case "wx_no":
                    TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 3);
                    break;
                case "fixed_phone":
                    TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 1);
                    break;
                case "mobile":
                    TrackManager.getInstance().setVideoAddConnRequest(videoInfoBean, 0);
                    break;
            }
        }
        TrackManager.getInstance().addConn();
    }

    /**
     * Single-button variant. It is not cancelable and handles only update_sure, so that button is
     * the only control here that closes it before onSure runs. Labels and content follow the same
     * empty-text rules as showEnsureDialog.
     */
    public static void showOnlyEnsureDialog(Context context, String title, String content, String sureText, OnOnlySureDialogClickListener listener) {
        if (context == null) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_common_title_only_sure))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialog1, view) -> {
                    int id = view.getId();
                    if (id == R.id.update_sure) {
                        dialog1.dismiss();
                        if (listener != null) {
                            listener.onSure();
                        }
                    }
                })
                .setCancelable(false)
                .create();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        if (!TextUtils.isEmpty(sureText)) {
            TextView tvDes = (TextView) dialog.findViewById(R.id.update_sure);
            tvDes.setText(sureText);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tvDes = (TextView) dialog.findViewById(R.id.tv_content);
            tvDes.setVisibility(View.VISIBLE);
            tvDes.setText(content);
        }
        dialog.show();
    }


    /**
     * Callback for showOnlyEnsureDialog. It is invoked after the dialog is dismissed.
     */
    public interface OnOnlySureDialogClickListener {

        void onSure();
    }


}
