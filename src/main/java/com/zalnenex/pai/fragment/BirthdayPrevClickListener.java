/*
 * Steps the wizard back from the birth-year page to the weight page by replacing the activity's
 * frame with a new SetWeightFragment. Unlike the next button it stores nothing, so a newly
 * scrolled year is not kept.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class BirthdayPrevClickListener implements View.OnClickListener {
    final BirthdaySetFragment owner;

    BirthdayPrevClickListener(BirthdaySetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        PersonalSetActivity.instance.fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.personal_set_framelayout, new SetWeightFragment())
                .commit();
    }
}
