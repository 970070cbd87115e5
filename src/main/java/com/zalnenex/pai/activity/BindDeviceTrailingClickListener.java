package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Click listener that leaves everything unchanged when clicked.
 */
class BindDeviceTrailingClickListener implements View.OnClickListener {

  final BindDeviceActivity activity;

  BindDeviceTrailingClickListener(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

  }

}
