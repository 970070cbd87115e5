package com.zalnenex.pai.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;

class ImageSaveCallback implements d {
	final DailyMessageCallback owner;
	
	ImageSaveCallback(DailyMessageCallback aOwner) {
        owner = aOwner;
    }

    @Override
    public void b(String s, View view) {
    }

    @Override
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, a_2 failReason) {

    }

    /**
     * Only the success callback acts; start, cancel and failure are ignored.
     */
    @Override
    public void a(String s, View view, Bitmap loadedImage) {
        Bitmap b = BitmapUtils.compressUnderSize(loadedImage);
        BitmapUtils.saveIndexedPng(b, owner.owner.volIndex);
        // Path follows volIndex, e.g. 0 gives imageDir + "0.jpg".
        PaiSongFragment.songImagePath = UserPrefs.imageDir + owner.owner.volIndex + ".jpg";
    }
}
