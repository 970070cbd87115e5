/*
 * Bitmap helpers for masking corners, decoding a file downsampled by a power of two, writing
 * bitmaps under UserPrefs.imageDir and shrinking JPEG output. The three save methods each check
 * that external storage is mounted, create the image folder if it is absent and replace any old
 * file. They also catch every exception and only print it, so the caller never sees a failure.
 * prepareImageDirs does the folder and temp-file setup without the mount check.
 */
package com.zalnenex.pai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.zalnenex.pai.data.UserPrefs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapUtils {

	/**
	 * Get rounded corner of image
	 * 
	 * @param pixels
	 *            the corner radius
	 * @return Bitmap the rounded corner bitmap
	 */
	public static Bitmap roundCorners(final int width, final int height, Bitmap bitmap,
			float pixels) {
		// The source bitmap is wrapped so that setBounds below can stretch it to width by height.
		Drawable drawable = new BitmapDrawable(bitmap);
		Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final RectF rectF = new RectF(0, 0, width, height);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);

		// This rounded rectangle is the mask; SRC_IN uses only its alpha, so the red never shows
		// in the output.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, width, height);
		// Drawing goes into a layer that restore() merges back with SRC_IN, keeping image pixels
		// only where the mask is opaque, which trims the corners to the given radius.
		canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(canvas);
		canvas.restore();

		return output;
	}

	/**
	 * 以最省内存的方式读取本地图片文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static Bitmap decodeSampled(String fileName) {
		BufferedInputStream bis;

		try {
			// The first pass only reads the size; with inJustDecodeBounds set, no pixels are
			// decoded and bmp stays null.
			bis = new BufferedInputStream(new FileInputStream(
					new File(fileName)));
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeStream(bis, null, opt);
			bis.close();
			int simple = 0;
			int height = opt.outWidth;
			int width = opt.outHeight;
			int maxH = 1000;
			int maxW = 1000;
			// Finds the smallest shift that brings both sides within 1000. For example, 4000 by
			// 3000 needs two halvings (1000 by 750), so inSampleSize becomes 4.
			while (true) {
				if ((height >> simple) <= maxH && (width >> simple) <= maxW) {
					break;
				}
				simple++;
			}

			// The first stream was consumed and closed, so the file is opened again for the real
			// decode.
			bis = new BufferedInputStream(new FileInputStream(
					new File(fileName)));
			opt.inSampleSize = (int) Math.pow(2.0D, simple);
			opt.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeStream(bis, null, opt);
			bis.close();
			return bmp;
		} catch (Exception e) {
			// A missing or unreadable file ends up here, and the method returns null.
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Makes sure the image folder exists and removes the temporary head image, without the
	 * external storage check the save methods make.
	 */
	public static void prepareImageDirs(){
		File folder = new File(
				UserPrefs.imageDir);
		if(!folder.exists()){
			folder.mkdirs();
		}
		
		File tempFile = new File(
				UserPrefs.tempHeadImagePath);
		if(tempFile.exists()){
			tempFile.delete();
		} 
	}
	
	/**
	 *  Save a bitmap to file system
	 * @param bmp
	 */
	public static void saveJpegToFile(Bitmap bmp) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// 建立保存图片文件的文件夹
				File folder = new File(
						UserPrefs.imageDir);
				System.out.println(folder.getPath());

				if(!folder.exists()){
					folder.mkdirs();
				}
				
				File imgFile = new File(
						UserPrefs.tempHeadImagePath);

				System.out.println(imgFile.getPath());
				// An old file is deleted and the FileOutputStream below creates it anew; a missing
				// one is created first.
				if (imgFile.exists()) {
					imgFile.delete();
				}
				else{
					imgFile.createNewFile();
					
				}
				FileOutputStream fos = new FileOutputStream(imgFile);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveIndexedPng(Bitmap bmp,int index) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// 建立保存图片文件的文件夹
				File folder = new File(
						UserPrefs.imageDir);
				if(!folder.exists()){
					folder.mkdirs();
				}
				
				// The name is joined to imageDir by plain concatenation, so index 3 gives imageDir
				// followed by 3.jpg.
				File imgFile = new File(
						UserPrefs.imageDir + index+".jpg");

				if (imgFile.exists()) {
					imgFile.delete();
				}
				imgFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imgFile);
				// PNG is lossless, so the quality value 100 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveHeadImage(Bitmap bmp, Context mContext) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// 建立保存图片文件的文件夹
				File folder = new File(
						UserPrefs.imageDir);

				if(!folder.exists()){
					folder.mkdirs();
				}
				
				// Same steps as saveIndexedPng, but writing to the fixed headImagePath.
				File imgFile = new File(
						UserPrefs.headImagePath);

				if (imgFile.exists()) {
					imgFile.delete();
				}
				imgFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imgFile);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * compress the image to storage under 10KB
	 * 
	 * @param image
	 * @return
	 */
	public static Bitmap compressUnderSize(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 50;
		// Sizes are whole kilobytes by integer division, so up to 11263 bytes passes. The
		// qualities tried are 100, 50, 40, 30, 20, 10 and finally 0, after which the loop stops
		// even if the data is still over the limit.
		while (baos.toByteArray().length / 1024 > 10) { // 循环判断如果压缩后图片是否大于10kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			if (options <= 0) {
				image.compress(Bitmap.CompressFormat.JPEG, 0, baos);// 以最低质量压缩，把压缩后的数据存放到baos中
				break;
			}
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding back gives a Bitmap with the same pixel size; only the quality loss carries
		// over.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 将bitmap压缩成Png图片, 这里的100表示不压缩, 把压缩后的数据存到输出流中
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);	
		
		// 不用的话要回收
		if (recycle) {
			// Recycling comes after the PNG bytes are already in baos; with recycle true, the
			// caller must not use the bitmap again.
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
