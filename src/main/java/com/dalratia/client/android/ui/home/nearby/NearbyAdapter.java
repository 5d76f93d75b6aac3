/*
 * Staggered two-column adapter that mixes a landlord card (view type 0) with video cover cards
 * (view type 1), each half the screen wide. convert dispatches on the view type, and each bind
 * method re-reads its item from mData by layout position rather than using the item passed in. A
 * video card's height is chosen from its cover's aspect ratio, and that height plus the image
 * decode height are cached per position in two maps, which setNewData clears. Glide loads run only
 * while the hosting Activity is not finishing.
 */
package com.dalratia.client.android.ui.home.nearby;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.utils.AppUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/***
 *    房主和视频混合在一起的adapter
 */
public class NearbyAdapter extends BaseMultiItemQuickAdapter<VideoListInfoVO, BaseViewHolder> {
    /**
     * Derived in the constructor from defaultWidth. On a 1080 px wide screen defaultWidth is 540,
     * so this is 702 and m17Width is 918.
     */
    private double m43Width;//宽度的1.3倍
    private double m17Width;//宽度的1.7倍
    private double defaultWidth;//默认宽度的值
    //存储位置和高度的键值对
    private ArrayMap<Integer, Integer> heightMap = new ArrayMap<>();
    /**
     * Parallel to heightMap, but holds the height the cover bitmap is decoded at. This differs
     * from the card height when the cover size is unknown (918 card, 702 image at a 540 column).
     */
    private ArrayMap<Integer, Integer> childHeightMap = new ArrayMap<>();

    public NearbyAdapter(List<VideoListInfoVO> data) {
        super(data);
        addItemType(0, R.layout.adapter_nearby_landlord);//房主信息类型
        addItemType(1, R.layout.adapter_nearby_video);
        // widthPixels / 2 is integer division done before widening to double, so an odd width such
        // as 1081 gives 540, not 540.5.
        this.defaultWidth = BaseContext.getContext().getResources().getDisplayMetrics().widthPixels / 2;
        this.m43Width = defaultWidth * 1.3;
        this.m17Width = defaultWidth * 1.7;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListInfoVO item) {
        // Any exception while binding is logged and swallowed, so one malformed item cannot crash
        // the list; the card stays as far as binding got.
        try {
            switch (helper.getItemViewType()) {
                case 0:
                    bindLandlordLayout(helper, helper.getLayoutPosition());
                    break;
                case 1:
                    bindVideoLayout(helper, helper.getLayoutPosition());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Sizes the landlord card to the column width and to the height the item's getRealHeight
     * returns for that width; the cover is always the same bundled icon.
     */
    private void bindLandlordLayout(BaseViewHolder baseViewHolder, int position) {
        if (mData == null || position >= mData.size() || position < 0) {
            return;
        }
        VideoListInfoVO itemEntity = mData.get(position);
        RelativeLayout layout_landlord_parent = baseViewHolder.getView(R.id.layout_landlord_parent);
        android.view.ViewGroup.LayoutParams params = layout_landlord_parent.getLayoutParams();
        params.width = (int) defaultWidth;
        params.height = itemEntity.getRealHeight(defaultWidth);
        layout_landlord_parent.setLayoutParams(params);
        baseViewHolder.setBackgroundRes(R.id.iv_landlord_cover, R.mipmap.icon_nearby_landlord);

    }

    private void bindVideoLayout(BaseViewHolder baseViewHolder, int position) {
        if (mData == null || position >= mData.size() || position < 0) {
            return;
        }
        if(heightMap==null){
            return;
        }
        VideoListInfoVO itemEntity = mData.get(position);
        baseViewHolder.setText(R.id.tv_title, itemEntity.getDescription());
        // getLocationText returns an empty string when no current address is known, and that hides
        // the whole location row instead of showing a blank label.
        String locationText = getLocationText(itemEntity);
        if (TextUtils.isEmpty(locationText)) {
            baseViewHolder.setVisible(R.id.location_container, false);
        } else {
            baseViewHolder.setVisible(R.id.location_container, true);
            baseViewHolder.setText(R.id.tv_location, locationText);
        }
        //用户头像
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            // Skipping the load when the Activity is finishing keeps a late bind during teardown
            // from handing Glide a dying Activity.
            Glide.with(mContext).asBitmap()
                    .load(itemEntity.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .override(100)
                    .into((ImageView) baseViewHolder.getView(R.id.iv_user_photo));
        }
        RelativeLayout layout_parent = baseViewHolder.getView(R.id.layout_parent);
        ImageView baseImageView = baseViewHolder.getView(R.id.iv_conver);
        ImageView gsImageView = baseViewHolder.getView(R.id.iv_conver_gs);
        // With no cached height for this position, the size is chosen from the cover's width and
        // height and then stored for later binds of the same position.
        if (heightMap.get(position) == null || childHeightMap==null) {
            //说明没有计算和设置高度
            double tempViewHeight;
            double tempChildViewHeight;
            // A zero width or height means the size is unknown. The card is made 1.7 times the
            // column width tall on a black background, the image is decoded at 1.3 times, and
            // there is no blur layer.
            if (itemEntity.getWidth() == 0 || itemEntity.getHeight() == 0) {
                //没有获取到图片的宽高  设置为宽度的1.7倍
                tempViewHeight = m17Width;
                tempChildViewHeight = m43Width;
                gsImageView.setVisibility(View.GONE);
                layout_parent.setBackgroundColor(Color.BLACK);
                Logger.d("新设定 其他情况  宽：" + itemEntity.getWidth() + ";高：" + itemEntity.getHeight() + ";设置的高度：" + tempViewHeight + "；位置：" + position + ";地址： " + itemEntity.getCoverUrl());
            } else {
                // A landscape cover (width greater than height) gets a 1.3-times card plus a
                // blurred copy in the blur view. Portrait and square covers use getRealHeight for
                // both the card and the image.
                if (itemEntity.getWidth() > itemEntity.getHeight()) {
                    //横图
                    tempViewHeight = m43Width;
                    tempChildViewHeight = m43Width;
                    gsImageView.setVisibility(View.VISIBLE);
                    setGSImage(itemEntity.getCoverUrl(), gsImageView);
                    Logger.i("新设定宽大于高  宽：" + itemEntity.getWidth() + ";高：" + itemEntity.getHeight() + ";设置的高度：" + tempViewHeight + "；位置：" + position + ";地址： " + itemEntity.getCoverUrl());
                } else {
                    //使用后台的高度
                    tempViewHeight = itemEntity.getRealHeight(defaultWidth);
                    tempChildViewHeight = tempViewHeight;
                    gsImageView.setVisibility(View.GONE);
                    Logger.v("新设定宽小于高  宽：" + itemEntity.getWidth() + ";高：" + itemEntity.getHeight() + ";设置的高度：" + tempViewHeight + "；位置：" + position + ";地址： " + itemEntity.getCoverUrl());
                }
            }
            android.view.ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
            params.width = (int) defaultWidth;
            params.height = (int) tempViewHeight;
            layout_parent.setLayoutParams(params);
            //记录高度
            heightMap.put(position, (int) tempViewHeight);
            childHeightMap.put(position, (int) tempChildViewHeight);
            Logger.i("图片数据  宽：" + itemEntity.getWidth() + ";高：" + itemEntity.getHeight() + ";设置的高度：" + tempChildViewHeight + "；位置：" + position + ";地址： " + itemEntity.getCoverUrl());
            if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                Glide.with(mContext).asBitmap()
                        .load(itemEntity.getCoverUrl())
                        .override((int) defaultWidth, (int) tempChildViewHeight)
                        .into(baseImageView);
            }
        } else {
            //缓存的有高度
            android.view.ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
            params.width = (int) defaultWidth;
            params.height = heightMap.get(position);
            // Heights come from the cache, but blur visibility is recomputed with the same
            // landscape test, because a recycled holder may still carry another item's visibility
            // state.
            if (itemEntity.getWidth() != 0 && itemEntity.getHeight() != 0 && itemEntity.getWidth() > itemEntity.getHeight()) {
                //横图
                gsImageView.setVisibility(View.VISIBLE);
                setGSImage(itemEntity.getCoverUrl(), gsImageView);
            } else {
                gsImageView.setVisibility(View.GONE);
            }
            layout_parent.setLayoutParams(params);
            Logger.i("获取老数据  宽：" + itemEntity.getWidth() + ";高：" + itemEntity.getHeight() + ";设置的高度：" + params.height + "；位置：" + position + ";地址： " + itemEntity.getCoverUrl());
            if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                Glide.with(mContext).asBitmap()
                        .load(itemEntity.getCoverUrl())
                        .override((int) defaultWidth, (int) childHeightMap.get(position))
                        .into(baseImageView);
            }
        }

    }

    /**
     * BlurTransformation shrinks the bitmap by the sampling factor (to a quarter per side here)
     * and then blurs it with the given radius.
     */
    private void setGSImage(String path, ImageView iv_layer) {
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            //模糊处理
            int radius = 23;//值越大越模糊
            int sampling = 4;//采样
            Glide.with(mContext).asBitmap()
                    .load(path)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, sampling)))
                    .into(iv_layer);
        }
    }

    /**
     * 计算距离
     */
    private String getLocationText(VideoListInfoVO item) {
        // Takes the straight-line distance in metres between the current address and the item's
        // coordinates and truncates it to a whole number before AppUtils formats it.
        AddressBean bean = MapConstants.getCurrentAddressBean() != null ? MapConstants.getCurrentAddressBean() : null;
        if (bean == null) {
            return "";
        } else {
            LatLng mLocationLatLng = new LatLng(bean.getLatitude(), bean.getLongitude());
            LatLng mMsgLatLng = new LatLng(item.getLatitude(), item.getLongitude());
            int distance = (int) AMapUtils.calculateLineDistance(mLocationLatLng, mMsgLatLng);
            return AppUtils.formatDoubleDistance(distance);
        }
    }


    /**
     * Both caches are keyed by position. Clearing them before the new list is installed keeps a
     * new item from inheriting the height stored for whatever item held its position before.
     */
    @Override
    public void setNewData(List<VideoListInfoVO> data) {
        if(heightMap!=null){
            heightMap.clear();
        }
        if(childHeightMap!=null){
            childHeightMap.clear();
        }
        super.setNewData(data);
    }
}
