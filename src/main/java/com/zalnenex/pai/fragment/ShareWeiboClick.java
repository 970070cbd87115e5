/*
 * Shares the current share page through WXEntryActivity.shareWeibo. It passes the compact date
 * that many days back, along with the stored title and URL, and then closes the pop-up.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

class ShareWeiboClick implements View.OnClickListener {

	final SharePopup owner;
	
	ShareWeiboClick(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		WXEntryActivity.instance.shareWeibo(DateUtils.getCompactDateDaysAgo(SharePagerFragment.currentPage),
				1, owner.owner.shareTitle, owner.owner.shareUrl);
		
		owner.dismiss();
	}

}
