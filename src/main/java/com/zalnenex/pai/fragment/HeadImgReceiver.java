/*
 * Reloads the Mine tab's head image when the head-image-saved broadcast arrives. MineFragment
 * registers it in onStart for that action only and unregisters it in onStop.
 */
package com.zalnenex.pai.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadImgReceiver extends BroadcastReceiver{
	final MineFragment owner;
	
	HeadImgReceiver(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if ("com.zalnenex.pai.save_sdcard_head_img_finish".equals(action)) {
        	owner.loadUserImage();
        }
    }
}
