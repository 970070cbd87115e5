/*
 * Listens to the daily song image load started by DailyMessageCallback. Once the load completes,
 * it shrinks the bitmap, saves it under the fragment's volIndex and records the path. Start,
 * cancel and failure do nothing, so songImagePath keeps its earlier value.
 */
package com.zalnenex.pai.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;

class ImageSaveCallback implements ImageLoadingListener {
	final DailyMessageCallback owner;
	
	ImageSaveCallback(DailyMessageCallback aOwner) {
        owner = aOwner;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
        Bitmap compressed = BitmapUtils.compressUnderSize(loadedImage);
        BitmapUtils.saveIndexedPng(compressed, owner.owner.volIndex);
        // For example, volIndex 0 gives imageDir + "0.jpg".
        PaiSongFragment.songImagePath = UserPrefs.imageDir + owner.owner.volIndex + ".jpg";
    }
}
