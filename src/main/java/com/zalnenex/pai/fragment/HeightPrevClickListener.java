/*
 * Steps the wizard back from the height page to the sex page by replacing the activity's frame
 * with a new SexSetFragment. The height on screen is not stored, so only the next button keeps a
 * change.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class HeightPrevClickListener implements View.OnClickListener {
    final HeightSetFragment  owner;

    HeightPrevClickListener(HeightSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        PersonalSetActivity.instance.fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.personal_set_framelayout, new SexSetFragment())
                .commit();
    }
}
