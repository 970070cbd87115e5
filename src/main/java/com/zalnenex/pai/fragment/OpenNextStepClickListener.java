package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class OpenNextStepClickListener implements View.OnClickListener {
    final BindDeviceFragment  owner;

    OpenNextStepClickListener(BindDeviceFragment fragment) {
        owner = fragment;

    }

    /**
     * Each click builds a new SetTargetFragment for personal_set_framelayout, so no earlier
     * instance is reused.
     */
    @Override
    public void onClick( View view) {
        PersonalSetActivity.instance.fragmentManager.a()
                .a(4097)
                .a(8194)
                .a(R.id.personal_set_framelayout, new SetTargetFragment())
                .a();
    }
}
