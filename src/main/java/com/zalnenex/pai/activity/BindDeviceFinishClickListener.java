/*
 * Click handler that closes the binding screen by finishing its BindDeviceActivity and does
 * nothing else.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class BindDeviceFinishClickListener implements View.OnClickListener {

  final BindDeviceActivity activity;

  BindDeviceFinishClickListener(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
