/*
 * Initialises the Universal Image Loader singleton with default settings when the process starts,
 * before any activity runs, so later getInstance() calls find it configured.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader once per process: the save buttons read its disk cache.
 */
public class ChatApplication extends Application {

    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
