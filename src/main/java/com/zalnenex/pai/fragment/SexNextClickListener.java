/*
 * Next action of the sex page: it replaces the activity's frame with a new HeightSetFragment. It
 * saves nothing itself, because selectBoy and selectGirl already wrote PersonalSetActivity.gender
 * on each tap.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class SexNextClickListener implements View.OnClickListener {
    final SexSetFragment  owner;

    SexNextClickListener(SexSetFragment fragment) {
        owner = fragment;

    }

    @Override
    public void onClick( View view) {
        PersonalSetActivity.instance.fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.personal_set_framelayout, new HeightSetFragment()).commit();
    }
}
