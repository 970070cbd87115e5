package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

class ShareOption4Click implements View.OnClickListener {
		
	final SharePopup owner;
	
	ShareOption4Click(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This is the same call as option 3 except that the boolean is true. The popup closes
		// afterwards.
		WXEntryActivity.instance.shareWeChatWebpage(DateUtils.getCompactDateDaysAgo(SharePagerFragment.currentPage),
				true, 1, owner.owner.shareTitle, owner.owner.shareUrl);
		
		owner.dismiss();
	}

}
