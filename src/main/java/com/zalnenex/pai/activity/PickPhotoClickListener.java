/*
 * Dismisses the chooser dialog, then opens the gallery picker. MyInfoActivity gets the pick in
 * onActivityResult under request code 1, which sets it apart from the camera's code 0.
 */
package com.zalnenex.pai.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks a head image from the gallery; the result comes back as request 1.
 */
class PickPhotoClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	private final Dialog dialog;

	PickPhotoClickListener(MyInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Limits the picker to external-storage images of any image subtype.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 1);
	}
}
