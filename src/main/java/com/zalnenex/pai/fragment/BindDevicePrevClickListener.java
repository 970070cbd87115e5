/*
 * Replaces the content of personal_set_framelayout with a SetTargetFragment. It reaches the
 * fragment manager through the static PersonalSetActivity.instance, which must be set before the
 * click.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class BindDevicePrevClickListener implements View.OnClickListener {
    final BindDeviceFragment  owner;

    BindDevicePrevClickListener(BindDeviceFragment fragment) {
        owner = fragment;

    }

    /**
     * Each click builds a new SetTargetFragment for personal_set_framelayout, so no earlier
     * instance is reused.
     */
    @Override
    public void onClick( View view) {
        // The transaction is not added to the back stack, so Back does not bring this fragment
        // back.
        PersonalSetActivity.instance.fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.personal_set_framelayout, new SetTargetFragment())
                .commit();
    }
}
