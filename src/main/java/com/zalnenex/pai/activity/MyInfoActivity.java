/*
 * Screen that shows the current user's name and head image, read from the static UserPrefs fields.
 * onCreate finds the views, attaches one listener class per row or button, and registers
 * LoginSuccessReceiver, which onDestroy unregisters. onStart redraws the logged-in or guest state
 * each time the screen comes forward. A new head image goes from the dialog's buttons through
 * onActivityResult to the crop intent, and is then saved, shown rounded and uploaded. Weibo and QQ
 * login results arrive through the receiver and the listener objects held in package fields.
 */
package com.zalnenex.pai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.net.UploadPortraitTask;
import com.zalnenex.pai.util.BitmapUtils;
import com.zalnenex.pai.util.ImageOptions;
import com.zalnenex.pai.wxapi.WXEntryActivity;
import com.tencent.connect.a_2;

import java.io.File;

/**
 * 个人信息界面
 * 
 */
public class MyInfoActivity extends Activity {
	private RelativeLayout userNameLayout;
	private RelativeLayout headImgLayout;
	private RelativeLayout modifyPwdLayout;
	private Button backButton;
	private Button logoutButton;
	private ImageView headImgView;
	private TextView userNameText;
	/**
	 * Last cropped head image, decoded from the temp path; it is set only in onActivityResult.
	 */
	private Bitmap headBitmap;

	/**
	 * Kept so that onDestroy unregisters the same instance that onCreate registered.
	 */
	private LoginSuccessReceiver loginReceiver;
	/**
	 * Log tag used by WeiboLoginListener.
	 */
	final String TAG = MyInfoActivity.class.getName();

	/**
	 * Replaced by LoginSuccessReceiver on each Weibo login broadcast.
	 */
	com.sina.weibo.sdk.c.b weiboUsersApi;
	/**
	 * Created with the activity and passed to weiboUsersApi by LoginSuccessReceiver.
	 */
	com.sina.weibo.sdk.net.g weiboListener = new WeiboLoginListener(this);
	/**
	 * Replaced by LoginSuccessReceiver on each QQ login broadcast.
	 */
	a_2 qqUserInfo = null;

	private void registerLoginReceiver() {
		loginReceiver = new LoginSuccessReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("weibo_login_success");
		filter.addAction("qq_login_success");
		registerReceiver(loginReceiver, filter);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(new BackToMainListener(this));
		headImgLayout.setOnClickListener(new HeadImageClickListener(this));
		userNameLayout.setOnClickListener(new UserNameClickListener(this));
		modifyPwdLayout.setOnClickListener(new ModifyPwdClickListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));
	}

	/**
	 * 上传头像
	 */
	private void uploadHeadImage() {
		UploadPortraitTask task = new UploadPortraitTask(this);
		// The task is run with an empty Bitmap array, so no image is passed to it as an argument.
		task.execute(new Bitmap[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// findViews must run before bindClickListeners, which uses the views it finds.
		findViews();
		bindClickListeners();
		registerLoginReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loginReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshing here rather than in onCreate picks up logins and name changes made in other
		// screens, such as ModifyCustomNameActivity, when the user returns.
		refreshLoginState();
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.back_btn);
		logoutButton = (Button) findViewById(R.id.logout_btn);
		headImgLayout = (RelativeLayout) findViewById(R.id.my_headimg_layout);
		userNameLayout = (RelativeLayout) findViewById(R.id.user_name_layout);
		modifyPwdLayout = (RelativeLayout) findViewById(R.id.modify_pwd_layout);
		headImgView = (ImageView) findViewById(R.id.my_headimg_img);
		userNameText = (TextView) findViewById(R.id.user_name_text);
	}

	final void refreshLoginState() {
		// A null userId is set to "" here, so the equals("") checks in the click listeners have a
		// string to compare.
		if (UserPrefs.userId != null && !UserPrefs.userId.equals("")) {
			showLoggedInState();
		} else {
			UserPrefs.userId = "";
			showGuestState();
		}
		loadHeadImage();
	}

	/**
	 * 加载用户头像
	 */
	private void loadHeadImage() {
		if (!UserPrefs.userId.equals("")) {
			try {
				// Types 2 and 3, saved by the Weibo and QQ login listeners, load
				// UserPrefs.userImage through ImageLoader; type 1 reads the local headImagePath
				// file.
				if (UserPrefs.userType != 1) {
					ImageLoader.getInstance().displayImage(UserPrefs.userImage, headImgView, ImageOptions.userIconOptions());
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(UserPrefs.headImagePath);
					if (bitmap != null) {
						headImgView.setImageBitmap(BitmapUtils.roundCorners(120, 120, bitmap, 60));
					} else {
						Bitmap orig = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
						headImgView.setImageBitmap(BitmapUtils.roundCorners(120, 120, orig, 60));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Bitmap orig = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
			headImgView.setImageBitmap(BitmapUtils.roundCorners(120, 120, orig, 60));
		}
	}

	/**
	 * Used when no user is stored and by LogoutClickListener right after the user is cleared. It
	 * sets the default icon itself, so the head image does not need a reload.
	 */
	final void showGuestState() {
		userNameText.setText("游客");
		logoutButton.setText("登录");
		Bitmap orig = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
		headImgView.setImageBitmap(BitmapUtils.roundCorners(120, 120, orig, 60));
	}

	/**
	 * Only the text changes here; the head image is left to loadHeadImage.
	 */
	private void showLoggedInState() {
		userNameText.setText(UserPrefs.userName);
		logoutButton.setText("退出登录");
	}

	/**
	 * 弹出更换头像的对话框
	 */
	public void showHeadImageDialog() {
		final Dialog dialog = new Dialog(MyInfoActivity.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_enter, null);
		Button takePhotoButton = (Button) view.findViewById(R.id.dialog_enter_bt1);
		Button pickPhotoButton = (Button) view.findViewById(R.id.dialog_enter_bt2);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_enter_btn_cancel);
		takePhotoButton.setOnClickListener(new TakePhotoClickListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
		pickPhotoButton.setOnClickListener(new PickPhotoClickListener(this, dialog));
		cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
	}

	/**
	 * Asks the system crop activity for a square 150 by 150 crop, returned inline as the "data"
	 * extra under request code 3, which onActivityResult handles.
	 */
	public void cropImage(Uri uri) {
		// 截取图片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A cancelled step ends the flow with no change.
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			// 拍照
			if (requestCode == 0) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File tempFile = new File(UserPrefs.tempHeadImagePath);
					cropImage(Uri.fromFile(tempFile));
				}
			} else if (requestCode == 1) { // 取出图片
				if (data != null) {
					cropImage(data.getData());
				}
			} else if (requestCode == 3) { // 处理结果
				// The crop result is written with saveJpegToFile, then headBitmap is decoded in
				// sampled form from tempHeadImagePath. It is shown rounded, written again and
				// uploaded; if decoding fails, nothing is shown or uploaded.
				if (data != null) {
					Bitmap orig = data.getParcelableExtra("data");
					BitmapUtils.saveJpegToFile(orig);
					headBitmap = BitmapUtils.decodeSampled(UserPrefs.tempHeadImagePath);
					if (headBitmap != null) {
						headImgView.setImageBitmap(BitmapUtils.roundCorners(120, 120, headBitmap, 60));
						BitmapUtils.saveJpegToFile(headBitmap);
						uploadHeadImage();
					}
				}
			}
		} catch (RuntimeException e) {
			// Runtime exceptions from the crop chain are printed and dropped, so a bad result
			// leaves the screen as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens WXEntryActivity before the default back handling finishes this screen, the
		// same as BackToMainListener.
		Intent intent = new Intent(this, WXEntryActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}
}
