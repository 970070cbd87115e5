/*
 * Click handler tied to a BindDeviceActivity whose onClick is empty, so clicks on its view do
 * nothing.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class BindDeviceIdleClickListener implements View.OnClickListener {

  final BindDeviceActivity activity;

  BindDeviceIdleClickListener(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

  }

}
