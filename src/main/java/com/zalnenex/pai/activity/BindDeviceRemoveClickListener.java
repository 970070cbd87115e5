package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Removes the binding: the screen returns to the unbound state, ready to bind again.
 */
class BindDeviceRemoveClickListener implements View.OnClickListener {

  final BindDeviceActivity activity;

  BindDeviceRemoveClickListener(BindDeviceActivity activity) {

    this.activity = activity;

  }

  @Override

  public void onClick(View v) {

    activity.showUnbound();

  }

}
