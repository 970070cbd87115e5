/*
 * Image-load callback that FirstPaiSongResponseHandler passes to the image loader; it reaches the
 * fragment through that handler. Only completion does any work: the bitmap is shrunk by
 * BitmapUtils.compressUnderSize, saved under the volume number, and its path is stored in the
 * static imagePath. The start, failure and cancel callbacks are empty, so a failed load leaves
 * imagePath at its earlier value.
 */
package com.zalnenex.pai.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 图片加载完成后压缩保存，并记录图片路径
class FirstPaiSongImageListener implements ImageLoadingListener {
	final FirstPaiSongResponseHandler handler;

	FirstPaiSongImageListener(FirstPaiSongResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Bitmap compressed = BitmapUtils.compressUnderSize(loadedImage);
		BitmapUtils.saveIndexedPng(compressed, handler.fragment.volNumber);
		// For volume 1 this gives UserPrefs.imageDir followed by "1.jpg".
		handler.fragment.imagePath = UserPrefs.imageDir + handler.fragment.volNumber + ".jpg";
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
