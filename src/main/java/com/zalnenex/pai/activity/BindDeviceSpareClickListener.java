package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Click listener whose click has no effect.
 */
class BindDeviceSpareClickListener implements View.OnClickListener {

  final BindDeviceActivity activity;

  BindDeviceSpareClickListener(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

  }

}
