/*
 * Ends setup from BindDeviceFragment: it opens WXEntryActivity, records in UserPrefs that the app
 * has been used, and then finishes the hosting activity.
 */
package com.zalnenex.pai.fragment;

import android.content.Intent;
import android.view.View;

import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.wxapi.WXEntryActivity;

class SetupFinishClickListener implements View.OnClickListener {
    final BindDeviceFragment  owner;

    SetupFinishClickListener(BindDeviceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent weixin_intent = new Intent(
                owner.getActivity(), WXEntryActivity.class);
        owner.startActivity(weixin_intent);
        UserPrefs.markHaveUsed(owner.getActivity());
        owner.getActivity().finish();
    }
}
