package com.dalratia.client.android.component.common.utils.image;

/**
 * Options that AbstractImageLoader's loadImage overloads take. No loader reads any option yet,
 * so it holds none.
 */
public class ImageLoaderOptions {
}
