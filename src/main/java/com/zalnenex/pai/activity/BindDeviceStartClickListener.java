/*
 * Click handler that passes the click to startSearch on its BindDeviceActivity and adds nothing of
 * its own.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class BindDeviceStartClickListener implements View.OnClickListener {

  final BindDeviceActivity activity;

  BindDeviceStartClickListener(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startSearch();
  }

}
