/*
 * Moves the personal-settings wizard from the birth-year step to the target step. It replaces the
 * activity's frame with a new SetTargetFragment and stores the shown year in
 * PersonalSetActivity.birthYear.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class BirthdayNextClickListener implements View.OnClickListener {
    final BirthdaySetFragment  owner;

    BirthdayNextClickListener(BirthdaySetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        PersonalSetActivity.instance.fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.personal_set_framelayout, new SetTargetFragment())
                .commit();
        // commit only queues the transaction, so birthdayText still holds the last scrolled year
        // when it is read here.
        PersonalSetActivity.birthYear = owner.birthdayText.getText().toString();
    }
}
