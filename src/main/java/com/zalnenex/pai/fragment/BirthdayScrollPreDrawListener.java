/*
 * One-shot pre-draw hook that scrolls BirthdaySetFragment's horizontal scale to a precomputed x
 * offset once layout is done, then unregisters itself.
 */
package com.zalnenex.pai.fragment;

import android.view.ViewTreeObserver;

class BirthdayScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BirthdaySetFragment  owner;
    private final int scrollOffset;

    BirthdayScrollPreDrawListener(BirthdaySetFragment fragment, int offset) {
        owner = fragment;
        scrollOffset = offset;
    }

    // 绘制前滚到指定位置，只执行一次
    @Override
    public boolean onPreDraw() {
        owner.scrollView.scrollTo(scrollOffset, 0);
        owner.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw pass.
        return false;
    }

}
