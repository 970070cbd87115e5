/*
 * Full-screen share sheet over the share pager, shown as soon as it is built. It first copies the
 * text and image path published by the current page's fragment into the owner's shareTitle and
 * shareUrl. If either value is empty, it shows a toast and closes at once. Otherwise it wires the
 * four share rows, whose handlers read those fields and currentPage.
 */
package com.zalnenex.pai.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalnenex.pai.R;

public class SharePopup extends PopupWindow {
	
	final SharePagerFragment owner;
	
	public SharePopup(final SharePagerFragment fragment, Context context, View rootView) {
        super();
        
        owner = fragment;
        
        View view = View.inflate(context, R.layout.popupwindow_share, null);
        
        //设置背景动画
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		// 设置弹出窗体的动画效果
		view.findViewById(R.id.ll_popup).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_1));

		this.setWidth(LayoutParams.FILL_PARENT);

		this.setHeight(LayoutParams.FILL_PARENT);
		// A background is set so that, with outside touch enabled, a touch outside the window can
		// dismiss it on older Android releases.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);

      //设置位置
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //刷新状态
        this.update();
    	
    	RelativeLayout weiboLayout = (RelativeLayout) view.findViewById(R.id.share_layout_1);
    	RelativeLayout qqLayout = (RelativeLayout) view.findViewById(R.id.share_layout_2);
    	RelativeLayout weChatLayout = (RelativeLayout) view.findViewById(R.id.share_layout_3);
    	RelativeLayout momentsLayout = (RelativeLayout) view.findViewById(R.id.share_layout_4);
    	
    	// Page 0 reads PaiSongFragment's song text and image path, and pages 1 to 3 read the
    	// matching numbered fragment. Any other value, 4 included, falls through to
    	// FourthPaiSongFragment.
    	if (SharePagerFragment.currentPage == 0) {
    		owner.shareTitle = PaiSongFragment.songText;
    		owner.shareUrl = PaiSongFragment.songImagePath;
    	}else if (SharePagerFragment.currentPage == 1) {
    		owner.shareTitle = FirstPaiSongFragment.dailyText;
    		owner.shareUrl = FirstPaiSongFragment.imagePath;
    	}else if (SharePagerFragment.currentPage == 2) {
    		owner.shareTitle = SecondPaiSongFragment.dailyText;
    		owner.shareUrl = SecondPaiSongFragment.imagePath;
    	}else if (SharePagerFragment.currentPage == 3) {
    		owner.shareTitle = ThirdPaiSongFragment.dailyText;
    		owner.shareUrl = ThirdPaiSongFragment.imagePath;
    	}else {
    		owner.shareTitle = FourthPaiSongFragment.dailyText;
    		owner.shareUrl = FourthPaiSongFragment.imagePath;
    	}
    	
    	// TextUtils.isEmpty treats null and "" alike, so a page whose values are still null also
    	// lands here. The window is already showing, so it appears and is dismissed at once, with
    	// no row listeners attached.
    	if (TextUtils.isEmpty(owner.shareUrl) || TextUtils.isEmpty(owner.shareTitle)) {
    		Toast.makeText(owner.getActivity(), "没有要分享的内容", Toast.LENGTH_LONG).show();
    		this.dismiss();
    	}else {
    		weiboLayout.setOnClickListener(new ShareWeiboClick(this));
            qqLayout.setOnClickListener(new ShareQqClick(this));
            weChatLayout.setOnClickListener(new ShareWeChatClick(this));
            momentsLayout.setOnClickListener(new ShareMomentsClick(this));
    	}
    }
    
}
