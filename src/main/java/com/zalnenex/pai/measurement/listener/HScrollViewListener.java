/*
 * Callback contract through which MyHScrollView reports each change of its scroll offsets.
 */
package com.zalnenex.pai.measurement.listener;

import com.zalnenex.pai.measurement.view.MyHScrollView;

public interface HScrollViewListener {  
    void onScrollChanged(MyHScrollView scrollView, int x, int y,  
           int oldx, int oldy);  
}
