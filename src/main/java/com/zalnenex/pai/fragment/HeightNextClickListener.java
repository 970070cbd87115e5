/*
 * Moves the wizard from the height step to the weight step. It replaces the activity's frame with
 * a new SetWeightFragment and saves the shown height into PersonalSetActivity.height.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class HeightNextClickListener implements View.OnClickListener {
    final HeightSetFragment  owner;

    HeightNextClickListener(HeightSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // commit only queues the transaction, so heightText still holds the last scrolled value
        // when it is read below.
        PersonalSetActivity.instance.fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.personal_set_framelayout, new SetWeightFragment())
                .commit();
        // The metre text goes back to whole centimetres, e.g. "1.70" to "170".
        PersonalSetActivity.height = Math.round(Float.parseFloat(owner.heightText.getText().toString())*100)+"";
    }
}
