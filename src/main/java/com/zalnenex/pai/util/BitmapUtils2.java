package com.zalnenex.pai.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils2 {
	
	public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 将bitmap压缩成Png图片, 这里的100表示不压缩, 把压缩后的数据存到输出流中
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);	
		
		// 不用的话要回收
		if (recycle) {
			// After recycling, the caller must not draw or read the bitmap again.
			bitmap.recycle();
		}
		
		byte[] bufferbyte = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bufferbyte;
	}
}
