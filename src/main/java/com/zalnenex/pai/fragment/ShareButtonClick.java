/*
 * Opens the share pop-up for the share pager, anchored on the title bar's right text.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.wxapi.WXEntryActivity;

class ShareButtonClick implements View.OnClickListener {
	final SharePagerFragment owner;
	
	ShareButtonClick(SharePagerFragment owner) {
		this.owner = owner;
	}
	

	@Override
	public void onClick(View v) {
		
        // The SharePopup constructor shows the window itself, so nothing more is done with the
        // object here.
        SharePopup menuWindow = new SharePopup(owner, owner.getActivity(),
        		WXEntryActivity.instance.topRightText);
	}
}
