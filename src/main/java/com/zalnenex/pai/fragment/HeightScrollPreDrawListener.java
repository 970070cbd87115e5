/*
 * One-shot pre-draw hook that scrolls HeightSetFragment's vertical scale to a precomputed y offset
 * after layout, then removes itself; returning false cancels that draw pass.
 */
package com.zalnenex.pai.fragment;

import android.view.ViewTreeObserver;

class HeightScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HeightSetFragment  owner;
    private final int scrollOffset;

    HeightScrollPreDrawListener(HeightSetFragment fragment, int offset) {
        owner = fragment;
        scrollOffset = offset;
    }

    @Override
    public boolean onPreDraw() {
        owner.scrollView.scrollTo(0, scrollOffset);
        owner.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }

}
