/*
 * Shows a clickable pill for a follow relation or a role action (manager, logout, invite), using
 * an icon, a colour, a background and a label on one inner TextView. setFocusView stores a
 * relation code and styles the pill. setFocusClickListener later turns a click into an add-follow
 * or cancel-follow callback chosen from that stored code. The manager, logout and invite setters
 * restyle the pill but leave the stored code alone. Each set...ClickListener call replaces the
 * view's single click listener, so only the last one registered fires.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalratia.client.android.R;

public class ShopFocusView extends FrameLayout {

    private TextView mFocusView;
    /**
     * Relation code last passed to setFocusView. It starts at 0, so a click before any call takes
     * the default branch and reports onAddFocus(1).
     */
    private int mLikeCode;

    public ShopFocusView(Context context) {
        super(context);
        initView(context);
    }

    public ShopFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this container, so the label is
        // looked up through the returned view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_shop_focus_item, this);
        mFocusView = contentView.findViewById(R.id.shop_focus_view);
        // Until a setter runs, the pill wears the same background as the plain follow style.
        setBackgroundResource(R.drawable.shape_shop_focus_add);
    }


    /**
     * Uses the follow colour and add icon but keeps mLikeCode unchanged, so a focus click listener
     * would still act on the old relation.
     */
    public void setManagerView() {
        setDrawableLeft(R.mipmap.icon_shop_focus_add);
        setBackgroundResource(R.drawable.shape_shop_focus_add);
        mFocusView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_22cc74));
        mFocusView.setText("管理员");
    }

    public void setLogoutView() {
        // Clearing the compound drawables removes any icon left by setFocusView or setManagerView.
        clearDrawable();
        setBackgroundResource(R.drawable.shape_shop_focus_logout);
        mFocusView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_333333));
        mFocusView.setText("退出");
    }

    public void setInviteView() {
        clearDrawable();
        setBackgroundResource(R.drawable.shape_shop_focus_add);
        mFocusView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_22cc74));
        mFocusView.setText("邀请");
    }


    /**
     * Codes 1 and 2 get their own text, colour, icon and background. Every other value, including
     * 0 and 3, falls to the plain follow style.
     */
    public void setFocusView(int likeCode) {
        mLikeCode = likeCode;
        switch (likeCode) {
            case 1:
                mFocusView.setText("已关注");
                mFocusView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_b7b7b7));
                setDrawableLeft(R.mipmap.icon_shop_focus);
                setBackgroundResource(R.drawable.shape_shop_focus);
                break;
            case 2:
                mFocusView.setText("相互关注");
                mFocusView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_ffb053));
                setDrawableLeft(R.mipmap.icon_shop_focus_each);
                setBackgroundResource(R.drawable.shape_shop_focus_each);
                break;
            default:
                mFocusView.setText("关注");
                mFocusView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_22cc74));
                setDrawableLeft(R.mipmap.icon_shop_focus_add);
                setBackgroundResource(R.drawable.shape_shop_focus_add);
                break;
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
     * minimum size before it goes into the left slot.
     */
    private void setDrawableLeft(int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mFocusView.setCompoundDrawables(drawable, null, null, null);
    }

    private void clearDrawable() {
        mFocusView.setCompoundDrawables(null, null, null, null);
    }


    public void setAddManagerClickListener(OnAddMangerClickListener addMangerClickListener) {
        setOnClickListener(v -> addMangerClickListener.onAddManagerClick());
    }

    public void setInviteClickListener(OnInviteClickListener inviteClickListener) {
        setOnClickListener(v -> inviteClickListener.onInviteClick());
    }

    public void setLogoutClickListener(OnLogoutClickListener logoutClickListener) {
        setOnClickListener(v -> logoutClickListener.onLogoutClick());
    }

    public void setFocusClickListener(OnFocusViewClickListener focusClickListener) {
        // mLikeCode is read at click time, so a later setFocusView changes which callback fires
        // without registering again.
        setOnClickListener(v -> {
            checkToSetFocusState(focusClickListener);
        });
    }

    /**
     * Maps the stored code to the code sent onward: 1 gives onCancelFocus(0), 2 gives
     * onCancelFocus(3), 3 gives onAddFocus(2), and anything else gives onAddFocus(1). A code of 3
     * therefore shows the plain follow style yet reports 2 on click.
     */
    public void checkToSetFocusState(OnFocusViewClickListener focusClickListener) {
        switch (mLikeCode) {
            case 1:
                focusClickListener.onCancelFocus(0); //取消关注
                break;
            case 2:
                focusClickListener.onCancelFocus(3); //取消相互关注
                break;
            case 3:
                focusClickListener.onAddFocus(2);  //关注
                break;
            default:
                focusClickListener.onAddFocus(1);  //关注
                break;
        }
    }

    public interface OnAddMangerClickListener {
        void onAddManagerClick();
    }

    public interface OnInviteClickListener {
        void onInviteClick();
    }

    public interface OnLogoutClickListener {
        void onLogoutClick();
    }

    /**
     * Both methods receive the code chosen in checkToSetFocusState, not the stored mLikeCode.
     */
    public interface OnFocusViewClickListener {
        void onAddFocus(int likeCode);

        void onCancelFocus(int likeCode);
    }

}
