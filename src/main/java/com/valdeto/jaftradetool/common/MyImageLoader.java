package com.valdeto.jaftradetool.common;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.ui.helpers.LoggerImageLoadingListener;

/**
 * Loads images from URLs into image views (Universal Image Loader, cached in memory and on disk).
 */
public class MyImageLoader {

    private static MyImageLoader mInstance;

    private final DisplayImageOptions mOptions;

    /**
     * Each new loader becomes the one returned by getInstance. The image loader is set up once per
     * process.
     */
    public MyImageLoader(Context context) {
        mInstance = this;
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Built on first use when the splash screen did not build it (e.g. the process was restarted on
     * a later screen).
     */
    public static MyImageLoader getInstance() {
        if (mInstance == null) {
            new MyImageLoader(PMITradeToolApplication.getInstance());
        }
        return mInstance;
    }

    /**
     * url may be null; the view is then left without an image.
     */
    public void load(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, mOptions, new LoggerImageLoadingListener());
    }
}
