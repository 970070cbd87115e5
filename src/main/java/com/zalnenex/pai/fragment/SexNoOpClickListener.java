/*
 * Back action that SexSetFragment installs when fromMain is false; its onClick does nothing.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

class SexNoOpClickListener implements View.OnClickListener {
    final SexSetFragment  owner;

    SexNoOpClickListener(SexSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
