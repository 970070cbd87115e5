/*
 * Full-screen popup with four share buttons that opens at the bottom of parent as soon as it is
 * built. The constructor inflates the layout, starts its fade and slide-in animations and shows
 * the window. It then gives each button a listener holding this popup, the day offset and the two
 * texts. Clicking a button shares that day through WXEntryActivity and dismisses the popup.
 */
package com.zalnenex.pai.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalnenex.pai.R;

public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Context context,  View parent,int dayOffset,String details,String bodyEffect) {
    	
        View view = View.inflate(context, R.layout.popupwindow_share, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_1));

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // A background drawable is set so that, together with the focusable and outside-touchable
        // flags, a touch outside can dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();

        RelativeLayout shareWebo = (RelativeLayout) view.findViewById(R.id.share_layout_1);
        RelativeLayout shareQQ = (RelativeLayout) view.findViewById(R.id.share_layout_2);
        RelativeLayout shareFriend = (RelativeLayout) view.findViewById(R.id.share_layout_3);
        RelativeLayout shareFriends = (RelativeLayout) view.findViewById(R.id.share_layout_4);
        
        // Layouts 1 to 4 get the Weibo, QQ, WeChat (false flag) and Moments (true flag) listeners,
        // in that order.
        shareWebo.setOnClickListener(new ShareDayWeiboListener(this,dayOffset,details,bodyEffect));
        shareQQ.setOnClickListener(new ShareDayQqListener(this,dayOffset,details,bodyEffect));
        shareFriend.setOnClickListener(new ShareDayWeChatListener(this,dayOffset,details,bodyEffect));
        shareFriends.setOnClickListener(new ShareDayMomentsListener(this,dayOffset,details,bodyEffect));
    }

}
