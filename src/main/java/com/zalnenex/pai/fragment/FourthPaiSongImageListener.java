package com.zalnenex.pai.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.a_2;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;

// 图片加载完成后压缩保存，并记录图片路径
class FourthPaiSongImageListener implements com.b.a.b.a.d {
	final FourthPaiSongResponseHandler handler;

	FourthPaiSongImageListener(FourthPaiSongResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void a(String arg0, View arg1) {
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		// Shrinks the loaded bitmap before it is saved under the volume number.
		Bitmap bi = BitmapUtils.compressUnderSize(arg2);
		BitmapUtils.saveIndexedPng(bi, handler.fragment.volNumber);
		// Path is imageDir plus volNumber plus ".jpg", so volume 4 gives imageDir + "4.jpg".
		handler.fragment.imagePath = UserPrefs.imageDir + handler.fragment.volNumber + ".jpg";
	}

	@Override
	public void a(String arg0, View arg1, a_2 arg2) {
	}

	@Override
	public void b(String arg0, View arg1) {
	}
}
