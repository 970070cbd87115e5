/*
 * A HorizontalScrollView that forwards every scroll offset change to at most one registered
 * listener. It passes itself along, so a single listener can tell several views apart.
 */
package com.zalnenex.pai.measurement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.zalnenex.pai.measurement.listener.HScrollViewListener;

public class MyHScrollView extends HorizontalScrollView {
	private HScrollViewListener scrollListener = null;  
	  
    public MyHScrollView(Context context) {  
        super(context);  
    }  
  
    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public MyHScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
   
    @Override  
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {  
        // The superclass runs first, so the view's own scroll handling is done before the listener
        // sees the new offsets.
        super.onScrollChanged(x, y, oldx, oldy);  
        if (scrollListener != null) {  
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);  
        }  
    }  
   
    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops the
     * callbacks.
     */
    public void setScrollViewListener(HScrollViewListener scrollViewListener) {  
        this.scrollListener = scrollViewListener;  
    }  
    
}
