package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Returns the screen to the unbound state so binding can be retried.
 */
class BindDeviceRetryClickListener implements View.OnClickListener {

  final BindDeviceActivity activity;

  BindDeviceRetryClickListener(BindDeviceActivity activity) {

    this.activity = activity;

  }

  @Override

  public void onClick(View v) {

    activity.showUnbound();

  }

}
