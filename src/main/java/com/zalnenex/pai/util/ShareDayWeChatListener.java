package com.zalnenex.pai.util;

import android.view.View;

import com.zalnenex.pai.wxapi.WXEntryActivity;

/**
 * 绑定分享按钮
 * 
 */
class ShareDayWeChatListener implements View.OnClickListener {
    private final int dayOffset;
    private final String title;
    private final String description;
    final SharePopupWindow	popup;
    
    ShareDayWeChatListener(SharePopupWindow sharePopupWindow, int dayOffset,String details,String bodyEffect) {
        this.popup=sharePopupWindow;
        this.dayOffset = dayOffset;
        this.title=details;
        this.description=bodyEffect;
    }

    @Override
    public void onClick(View v) {
        // Uses the same day mapping; the false flag is the only difference from
        // ShareDayMomentsListener. WXEntryActivity.instance must be set.
        WXEntryActivity.instance.shareWeChatWebpage(DateUtils.getCompactDateDaysAgo(6-dayOffset),false, 2, title, description);
        popup.dismiss();
    }
}
