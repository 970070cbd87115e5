/*
 * Click handler for the Weibo button of SharePopupWindow. It shares the day 6 - dayOffset days
 * back (offset 6 is today) through WXEntryActivity.instance, then closes the popup.
 */
package com.zalnenex.pai.util;

import android.view.View;

import com.zalnenex.pai.wxapi.WXEntryActivity;

/**
 * 绑定分享按钮
 * 
 */
class ShareDayWeiboListener implements View.OnClickListener {
    private final int dayOffset;
    private final String title;
    private final String description;
    final SharePopupWindow	popup;
    
    ShareDayWeiboListener(SharePopupWindow sharePopupWindow, int dayOffset,String details,String bodyEffect) {
        this.popup=sharePopupWindow;
        this.dayOffset = dayOffset;
        this.title=details;
        this.description=bodyEffect;
    }

    @Override
    public void onClick(View v) {
        // WXEntryActivity.instance must already be set, or the click throws NullPointerException.
        WXEntryActivity.instance.shareWeibo(DateUtils.getCompactDateDaysAgo(6-dayOffset), 2, title, description);
        popup.dismiss();
        
    }
}
