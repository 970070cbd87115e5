/*
 * Forwards a tap on the girl icon to SexSetFragment.selectGirl, which stores "1" and highlights
 * that layout.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

class SexGirlClickListener implements View.OnClickListener {
    final SexSetFragment  owner;

    SexGirlClickListener(SexSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectGirl();
    }
}
