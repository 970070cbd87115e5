package com.zalnenex.pai.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 图片加载完成后压缩保存，并记录图片路径
class FourthPaiSongImageListener implements ImageLoadingListener {
	final FourthPaiSongResponseHandler handler;

	FourthPaiSongImageListener(FourthPaiSongResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// Shrinks the loaded bitmap before it is saved under the volume number.
		Bitmap bi = BitmapUtils.compressUnderSize(arg2);
		BitmapUtils.saveIndexedPng(bi, handler.fragment.volNumber);
		// Path is imageDir plus volNumber plus ".jpg", so volume 4 gives imageDir + "4.jpg".
		handler.fragment.imagePath = UserPrefs.imageDir + handler.fragment.volNumber + ".jpg";
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}
}
