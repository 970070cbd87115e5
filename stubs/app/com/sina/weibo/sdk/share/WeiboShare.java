/*
 * Stand-in for the Weibo SDK's sharing (the SDK is not served). Sharing is not rebuilt: each share
 * is recorded in shared as a Bundle with the text, the image file and the linked page.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeiboShare {
	public static final List<Bundle> shared = new CopyOnWriteArrayList<Bundle>();

	public WeiboShare(Activity activity, String appKey) {
	}

	public void share(String text, String imagePath, String webpageUrl) {
		Bundle share = new Bundle();
		share.putString("text", text);
		share.putString("imagePath", imagePath);
		share.putString("webpageUrl", webpageUrl);
		shared.add(share);
	}
}
