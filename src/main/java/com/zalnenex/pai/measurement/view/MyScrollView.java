/*
 * Vertical counterpart of MyHScrollView. Each scroll offset change goes to the single listener set
 * through setScrollViewListener, after ScrollView's own handling.
 */
package com.zalnenex.pai.measurement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zalnenex.pai.measurement.listener.ScrollViewListener;

/** 
 * @ClassName: MyScrollView 
 * @Description: 扩展了的ScrollView，可以监听滚动的位置变化
 */
public class MyScrollView extends ScrollView {
	private ScrollViewListener scrollListener = null;
	
	public MyScrollView(Context context) {
		super(context);
	}
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling behaves exactly as in a plain ScrollView.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null turns forwarding off.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}
}
