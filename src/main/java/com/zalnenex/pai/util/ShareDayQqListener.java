package com.zalnenex.pai.util;

import android.view.View;

import com.zalnenex.pai.wxapi.WXEntryActivity;

/**
 * 绑定分享按钮
 * 
 */
class ShareDayQqListener implements View.OnClickListener {
    private final int dayOffset;
    private final String title;
    private final String description;
    final SharePopupWindow	popup;
    
    ShareDayQqListener(SharePopupWindow sharePopupWindow, int dayOffset,String details,String bodyEffect) {
        this.popup=sharePopupWindow;
        this.dayOffset = dayOffset;
        this.title=details;
        this.description=bodyEffect;
    }

    @Override
    public void onClick(View v) {
        // Uses the same day mapping as ShareDayWeiboListener, sent through shareQqWebpage.
        // WXEntryActivity.instance must be set; the popup closes afterwards.
        WXEntryActivity.instance.shareQqWebpage(DateUtils.getCompactDateDaysAgo(6-dayOffset), 2, title, description);
        popup.dismiss();
    }
}
