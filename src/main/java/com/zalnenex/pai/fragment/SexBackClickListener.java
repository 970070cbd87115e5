/*
 * Back action that SexSetFragment installs when fromMain is true. It replaces the activity's frame
 * with a new SetTargetFragment and stores nothing itself, since each tap on an icon already writes
 * the choice.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class SexBackClickListener implements View.OnClickListener {
    final SexSetFragment  owner;

    SexBackClickListener(SexSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        PersonalSetActivity.instance.fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.personal_set_framelayout, new SetTargetFragment()).commit();
    }
}
