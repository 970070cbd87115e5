/*
 * Pop-up for choosing between the main page's day and week views; it shows itself as soon as it is
 * built. A check image marks the mode that the fragment's showDayPage currently holds. Each row's
 * listener calls back into the fragment and then dismisses the pop-up.
 */
package com.zalnenex.pai.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalnenex.pai.R;

public class DayWeekPopup extends PopupWindow {
	
	final MainPageFragment owner;
	
	public DayWeekPopup(final MainPageFragment fragment, Context context, View rootView) {
        super();
        
        owner = fragment;
        
        View view = View.inflate(context, R.layout.pop_day_or_week, null);

        // The width is a fixed 300 pixels, and the height follows the content.
        this.setWidth(300);

        this.setHeight(LayoutParams.WRAP_CONTENT);
        // The background is non-null, and focus and outside touch are both on, so on older Android
        // releases a touch outside the window dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

    	//设置位置
        this.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
        		(int) fragment.getResources().getDimension(R.dimen.pop_location_y));
        //刷新状态
        this.update();
        
    	View dayLayout = view.findViewById(R.id.day_select_layout);
    	View weekLayout  = view.findViewById(R.id.week_select_layout);
    	ImageView dayImg = (ImageView) view.findViewById(R.id.day_selected_img);
    	ImageView weekImg = (ImageView) view.findViewById(R.id.week_selected_img);
    	
    	// Only one of the two check images is visible, the one matching the fragment's current
    	// mode.
    	if (fragment.showDayPage) {
    		dayImg.setVisibility(View.VISIBLE);
    		weekImg.setVisibility(View.INVISIBLE);
    	}else {
    		dayImg.setVisibility(View.INVISIBLE);
    		weekImg.setVisibility(View.VISIBLE);
    	}
    	
    	dayLayout.setOnClickListener(new DayWeekDayClick(this));
    	weekLayout.setOnClickListener(new DayWeekWeekClick(this));
  }  


}
