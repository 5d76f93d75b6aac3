/*
 * Wraps Glide behind a lazily created singleton whose methods each build a Glide request for a URL
 * or file and deliver it to an ImageView. The requests differ in crop mode, size override,
 * placeholder, caching, blur, listener or corner rounding. The instance holds no state, so the
 * methods can be called in any order after getInstance(). Most URL loaders return silently unless
 * the context is an Activity that is not finishing, because Glide.with binds the request to that
 * Activity's lifecycle. Rounded corners are made in one of two ways: by swapping the bitmap in a
 * BitmapImageViewTarget for a RoundedBitmapDrawable, or by the CornerTransform transformation.
 */
package com.dalratia.client.android.component.common.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.common.widget.CornerTransform;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoaderManager {

    /**
     * Null until the first getInstance call, then set once and returned on every later call.
     */
    private static ImageLoaderManager instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ImageLoaderManager() {

    }

    /**
     * The unlocked null test skips locking once the instance exists. The second test, inside the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * imageview 设置圆角
     * @param mContext
     * @param imageView
     * @param url
     */
    public void loadImageWithCorner(Context mContext,ImageView imageView, String url, boolean fitCenter,int errorIcon) {
        // Returns without loading when any argument is null, when the context is not an Activity
        // (for example an Application context) or when the Activity is finishing, so that no
        // request is bound to a lifecycle that is ending.
        if (imageView == null || url == null || mContext == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing())
            return;
		
		// Both branches apply errorIcon, as a placeholder.
		if(fitCenter){
			// With fitCenter set the corners are not rounded: the image is scaled to fit inside
			// the view, and the transformed result is cached on disk (RESOURCE).
			Glide.with(mContext).load(url)
					.dontAnimate()
					.fitCenter()
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.placeholder(errorIcon)
					.into(imageView);
		}else{
            //glide4 imageview 圆角设置
			RequestOptions options = new RequestOptions().transform(new CenterCrop());
			// Without fitCenter, the image is loaded as a Bitmap, cropped to the view by
			// CenterCrop and rounded in setResource.
			Glide.with(mContext).asBitmap().load(url)
					.apply(options)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.placeholder(errorIcon)
					.into(new BitmapImageViewTarget(imageView) {
						@Override
						protected void setResource(Bitmap resource) {
							// super.setResource first puts the plain bitmap into the view, and the
							// next lines replace it with a rounded drawable made from the same
							// bitmap.
							super.setResource(resource);
							RoundedBitmapDrawable circularBitmapDrawable =
									RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
							// The radius is a fixed 10 in the drawable's pixel units and is not
							// scaled by screen density.
							circularBitmapDrawable.setCornerRadius(10);
							imageView.setImageDrawable(circularBitmapDrawable);
						}
					});
		}
    }

    /**
	 * imageview 设置圆角 变成指定尺寸
	 * @param mContext
	 * @param imageView
	 * @param url
	 */
	public void loadImageWithCorner(Context mContext, ImageView imageView, String url, int errorIcon,final int radius) {
		if (imageView == null || url == null || mContext == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing())
			return;
		// The image is always decoded at 344 x 248 pixels whatever the ImageView's size, and
		// CenterCrop fills exactly that size before rounding.
		RequestOptions options = new RequestOptions().transform(new CenterCrop());
		Glide.with(mContext).asBitmap().load(url)
				.apply(options)
				    .dontAnimate()
					.override(344,248)
				.placeholder(errorIcon)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(new BitmapImageViewTarget(imageView) {
					@Override
					protected void setResource(Bitmap resource) {
						super.setResource(resource);
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
						// The radius comes from the caller instead of being fixed at 10 as in the
						// boolean overload.
						circularBitmapDrawable.setCornerRadius(radius);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});
	}

    /**
     * 最新公告视频预览图
     * @param context
     * @param imageView
     * @param url
     */
    public void loadNoticeVideo(Context context, ImageView imageView, String url) {
        // Same Activity guard, but url is not null-checked, so a null url still reaches Glide.
        if (imageView == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // Center-cropped to a 100 x 100 pixel bitmap that does not depend on the view's size.
        Glide.with(context).asBitmap()
                .load(url)
                .dontAnimate()
                .centerCrop()
                .override(100,100)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

	/**
	 * 加载图片最普通 原始图  最适配  ScaleType：center inside
	 * @param context
	 * @param imageView
	 * @param url
	 */
	public void loadImageNormalCenterInside(Context context, ImageView imageView, String url) {
		// centerInside only scales down: a 200 x 100 image in a 400 x 400 view stays 200 x 100,
		// while an 800 x 400 image becomes 400 x 200.
		if (imageView == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
			return;
		Glide.with(context).asBitmap()
				.load(url)
				.dontAnimate()
				.centerInside()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(imageView);
	}

	/**
	 * 加载图片切图 填充view  ScaleType：center crop
	 * @param context
	 * @param imageView
	 * @param url
	 */
    public void loadImageNormal(Context context, ImageView imageView, String url) {
        // Delegates with placeholder id 0.
        loadImageNormal(context, imageView, url, 0);
    }

    /**
     * 加载图片最普通 原始图  最适配  ScaleType：center crop
     * @param context
     * @param imageView
     * @param url
     */
    public void loadImageNormal(Context context, ImageView imageView, String url, int Drawable) {
        if (imageView == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // centerCrop fills the whole view and cuts off the overflow; the Drawable argument is a
        // resource id shown while loading.
        Glide.with(context).asBitmap()
                .load(url)
                .centerCrop()
                .dontAnimate()
                .placeholder(Drawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

	/**
	 * 加载图片最普通 原始图  最适配  ScaleType：center inside
	 * @param context
	 * @param imageView
	 * @param url
	 */
	public void loadImageNormalCenterInside(Context context, ImageView imageView, String url, int Drawable) {
		if (imageView == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
			return;
		// Unlike the three-argument overload, this one has no asBitmap, so the request uses
		// Glide's default Drawable type.
		Glide.with(context)
				.load(url)
				.centerInside()
                .dontAnimate()
				.placeholder(Drawable)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(imageView);
	}

	/**
	 * 加载图片  ScaleType：center inside
	 * @param context
	 * @param imageView
	 * @param url
	 */
	public void loadImageCenterInside(Context context, ImageView imageView, String url) {
		if (imageView == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
			return;
		// The most minimal request: no placeholder, no dontAnimate and no explicit disk cache
		// strategy, so Glide's default caching applies.
		Glide.with(context)
				.load(url)
				.centerInside()
				.into(imageView);
	}

    /**
     * 加载图片 可设置  的宽和高  ScaleType：fit center
     * @param context
     * @param imageView
     * @param url
     */
    public void loadImageNormal(Context context, boolean fitCenter, int width, int height, ImageView imageView, String url, RequestListener<Bitmap> listener) {
        // Both branches decode at exactly width x height pixels. fitCenter only switches between
        // centerInside (the whole image, never enlarged) and centerCrop (fills, edges cut). Glide
        // calls listener on success or failure before touching the view.
        if (imageView == null || url == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        if (fitCenter) {
            Glide.with(context).asBitmap()
                    .load(url)
                    .dontAnimate()
                    .centerInside()
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(listener)
                    .into(imageView);
        } else {
            Glide.with(context).asBitmap()
                    .load(url)
                    .dontAnimate()
                    .centerCrop()
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(listener)
                    .into(imageView);
        }
    }


    /**
     * 加载 群聊封面图 并且控制显示否
     *
     * @param context
     * @param imageView
     * @param url
     */
    public void loadGsImageNormal(Context context, ImageView imageView, String url, boolean bool) {
        // The null checks run before the visibility switch, so when any argument is null the
        // view's visibility is left as it was.
        if (imageView == null || url == null || context == null) return;
        if (!bool) {
            // GONE also removes the view from layout, and no request is made.
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // This check runs after the view is made VISIBLE, so with a finishing Activity the
            // view is shown but no image is loaded.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing())
                return;
            // BlurTransformation(23, 4) blurs with radius 23 at sampling 4 and is applied through
            // apply after centerCrop.
            Glide.with(context).asBitmap()
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 4)))
                    .into(imageView);
        }
    }


    /**
     * 加载 一个像素点模糊
     *
     * @param context
     * @param imageView
     * @param url
     */
    public void loadGsImageNormal(Context context, ImageView imageView, String url) {
        // The same blur as the cover loader, without the visibility switch; the full guard runs
        // before anything touches the view.
        if (imageView == null || url == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        Glide.with(context).asBitmap()
                .load(url)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 4)))
                .into(imageView);
    }

    /**
     * A blurred load like the three-argument overload, but decoded at width x height, left on
     * Glide's default disk caching, and reported to listener.
     */
    public void loadGsImageNormal(Context context, ImageView imageView, String url, int width, int height, RequestListener<Bitmap> listener) {
        if (imageView == null || url == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        Glide.with(context).asBitmap()
                .load(url)
                .centerCrop()
                .dontAnimate()
                .override(width, height)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 4)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * 加载图片圆形图片区域
     * @param context
     * @param imageView
     * @param url
     */
    public void loadImageCircle(Context context, ImageView imageView, String url) {
        // Delegates with placeholder id 0.
        loadImageCircle(context, imageView, url, 0);
    }

    /**
     * 加载图片圆形图片区域
     * @param context
     * @param imageView
     * @param url
     */
    public void loadImageCircle(Context context, ImageView imageView, String url, int defaultDrawable) {
        if (imageView == null || url == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // CircleCrop keeps the largest centred circle and leaves the corners transparent;
        // override(100) requests a 100 x 100 pixel result.
        Glide.with(context).asBitmap()
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .override(100)
                .placeholder(defaultDrawable)
                .into(imageView);
    }

    /**
     * 加载图片圆形图片区域
     * @param context
     * @param imageView
     * @param url
     */
    public void loadImageCircle(Context context, ImageView imageView, String url,RequestListener<Bitmap> listener) {
        if (imageView == null || url == null || context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // The same circular crop as the placeholder overload, but at 160 x 160, with no
        // placeholder and with each result reported to listener.
        Glide.with(context).asBitmap()
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .override(160)
                .listener(listener)
                .into(imageView);
    }

	/**加载用户头像 EB none 格式
	 * @param context
	 * @param imageView
	 * @param file
	 */
	public void loadImageFile(Context context, ImageView imageView, File file) {
		// Delegates with placeholder id 0.
		loadImageFile(context, imageView, file, 0);
	}
	/**加载用户头像 EB none 格式
	 * @param context
	 * @param imageView
	 * @param file
	 */
	public void loadImageFile(Context context, ImageView imageView, File file, int drawable) {
		// Only the view and context are checked. Glide.with therefore also accepts a non-Activity
		// context here, and a null file is passed on.
		if (imageView == null || context == null)
			return;
		// Memory and disk caching are both off, so each call rereads the file, and a file
		// overwritten at the same path never shows an older cached copy.
		Glide.with(context)
				.load(file)
				.centerInside()
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(drawable)
				.into(imageView);
	}

    /**加载four圆角矩形图片区域
     * @param context
     * @param imageView
     * @param url
     * @param radius 圆角的大小
     */
    public void loadImageWithCorner(Context context, ImageView imageView, String url,
                                    float radius) {
        // All four except flags are false, so every corner is eligible for rounding.
        loadImageWithCorner(context, imageView, url, radius, false, false, false, false);
    }

    /**加载four圆角矩形图片区域
     * @param context
     * @param imageView
     * @param url
     * @param radius 圆角的大小
     * @param exceptLeftTop 除了左上角不需要圆角，其他都需要
     * @param exceptRightTop 除了右上角不需要圆角，其他都需要
     * @param exceptLeftBottom 除了左下角不需要圆角，其他都需要
     * @param exceptRightBottom 除了右下角不需要圆角，其他都需要
     */
    public void loadImageWithCorner(Context context, ImageView imageView, String url,
                                    float radius, boolean exceptLeftTop, boolean exceptRightTop,
                                    boolean exceptLeftBottom, boolean exceptRightBottom) {
        // This overload runs no guard, so its arguments go straight to CornerTransform and Glide;
        // the radius is first passed through MlAppUitl.dip2px.
        CornerTransform transform = new CornerTransform(context, MlAppUitl.dip2px(context, radius));
        transform.setExceptCorner(exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom);
        // skipMemoryCache keeps results out of the memory cache, while disk caching stays at
        // Glide's default.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .transform(transform)
                .skipMemoryCache(true)
                .into(imageView);
    }
}
