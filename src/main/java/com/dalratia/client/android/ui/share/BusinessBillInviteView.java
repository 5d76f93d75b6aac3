/*
 * Builds a shop invite card that can be captured as a bitmap for sharing. setInviteView fills in
 * the name and a round avatar, then startCodeImageView registers an invite share with
 * TrackManager. When that reply has data, its id and the shop avatar are sent to ShareApi, and the
 * returned mini-program code bitmap is put into codeImage. A failed share registration, or a reply
 * without data, shows a centred toast instead. getBitmap captures the view using the padding given
 * to setPadding.
 */
package com.dalratia.client.android.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.ShareApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.core.MLBitmapCallBack;
import com.dalratia.client.android.component.network.entities.share.AddShareResult;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.manager.TrackManager;

//商家账单邀请用户视图
public class BusinessBillInviteView extends FrameLayout {

    private ImageView codeImage;
    private ImageView bgImage;
    private ImageView user_logo;
    private TextView user_name;
    protected Context context;

    /**
     * Passed to ShareImageUtils when capturing; it stays 0 until setPadding is called.
     */
    private int padding;


    public BusinessBillInviteView(Context context) {
        super(context);
        initView(context);
    }

    public BusinessBillInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusinessBillInviteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor; it inflates the layout into this view before initChildView
     * looks up the children.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_bill_invite, this);
        initChildView();
    }

    protected void initChildView() {
        codeImage = findViewById(R.id.code_image);
        bgImage = findViewById(R.id.bg_image);
        user_logo = findViewById(R.id.user_logo);
        user_name = findViewById(R.id.user_name);
    }


    public void setInviteView(ShopBean shopBean) {
        // A null shop leaves the card unchanged and starts no network request.
        if(shopBean==null){
            return;
        }
        // For example, a conName of "Shop" shows as "@ Shop".
        user_name.setText("@ " + shopBean.getConName());
        ImageLoaderManager.getInstance().loadImageCircle(context,user_logo,shopBean.getAvatar());
        startCodeImageView(shopBean);
    }

    //截取视图生成图片
    public Bitmap getBitmap() {
        // The code image arrives asynchronously, so a capture taken before getCodeImage succeeds
        // shows whatever codeImage held before.
        return ShareImageUtils.loadBitmapFromView(this,padding);
    }


    /*******************************二维码*******************************/


    //小程序二维码
    protected void startCodeImageView(ShopBean shopBean){
        // The trace string is derived from the shop's uid and sent with the share record.
        String rn=TrackManager.getInstance().getUserInviteTrace(shopBean.getUid());
        TrackManager.getInstance().addInviteUserShare(shopBean.getBusinessId(),5, shopBean.getUid(),
                rn, new CommonCallback<AddShareResult>(true,context) {
                    @Override
                    public void onDataSuccess(AddShareResult addShareResult) {
                        super.onDataSuccess(addShareResult);
                        // The id of the created share record is what the code request needs, so a
                        // reply without data cannot produce a code.
                        if(addShareResult.getData()!=null){
                            getCodeImage(addShareResult.getData().getId(),shopBean.getAvatar());
                        }else {
                            onLoadImageError();
                        }
                    }

                    @Override
                    public void onDataError(int httpStartCode, String msg) {
                        super.onDataError(httpStartCode, msg);
                        onLoadImageError();
                    }
                });
    }




    //获取二维码
    private void getCodeImage(Integer id,String cover){
        ShareApi.requestSmallShareInviteUser(id,cover, new MLBitmapCallBack<Bitmap>() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                codeImage.setImageBitmap(response.body());
            }
        });
    }

    //加载错误
    private void onLoadImageError(){
        ToastUtils.showToastCenter(BaseContext.getContext(),"图片生成失败，请稍后再试",true);
    }


    public void setPadding(int padding) {
        this.padding = padding;
    }
}
