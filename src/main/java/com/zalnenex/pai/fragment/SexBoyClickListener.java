/*
 * Forwards a tap on the boy icon to SexSetFragment.selectBoy, which stores "0" and highlights that
 * layout.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

class SexBoyClickListener implements View.OnClickListener {
    final SexSetFragment  owner;

    SexBoyClickListener(SexSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectBoy();
    }
}
