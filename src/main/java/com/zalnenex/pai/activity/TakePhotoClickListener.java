/*
 * Dismisses the chooser dialog and launches the camera with EXTRA_OUTPUT set to a file URI for
 * tempHeadImagePath. The photo is therefore written to that file rather than returned in the
 * result intent. Request code 0 sets this path apart from the gallery's code 1.
 */
package com.zalnenex.pai.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;

import java.io.File;

/**
 * Takes a new head image with the camera, into tempHeadImagePath; the result comes back as request
 * 0.
 */
class TakePhotoClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	private final Dialog dialog;

	TakePhotoClickListener(MyInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		BitmapUtils.prepareImageDirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UserPrefs.tempHeadImagePath)));
		activity.startActivityForResult(intent, 0);
	}
}
