package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

class ShareMomentsClick implements View.OnClickListener {
		
	final SharePopup owner;
	
	ShareMomentsClick(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This is the same call as ShareWeChatClick except that the boolean is true. The popup closes
		// afterwards.
		WXEntryActivity.instance.shareWeChatWebpage(DateUtils.getCompactDateDaysAgo(SharePagerFragment.currentPage),
				true, 1, owner.owner.shareTitle, owner.owner.shareUrl);
		
		owner.dismiss();
	}

}
