package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

class ShareWeChatClick implements View.OnClickListener {
		
	final SharePopup owner;
	
	ShareWeChatClick(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This is the same call as ShareMomentsClick except that the boolean is false. The page index is
		// the day count.
		WXEntryActivity.instance.shareWeChatWebpage(DateUtils.getCompactDateDaysAgo(SharePagerFragment.currentPage),
				false, 1, owner.owner.shareTitle, owner.owner.shareUrl);
		
		owner.dismiss();
	}

}
