/*
 * Listens for the soft keyboard's broadcast and, when its action matches
 * "cn.cloudcore.iprotect.plugin.ckbd" in any letter case, tells the single registered close
 * listener.
 */
package com.pingan.bank.apps.chenge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器
 */

public class SAKbdReceiver extends BroadcastReceiver {

    private OnCloseListener closeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starting from an empty string means a null intent, or one with no action, never matches,
        // and no listener is called.
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        if ("cn.cloudcore.iprotect.plugin.ckbd".equalsIgnoreCase(action)) {
            float x = intent.getFloatExtra("CKbdEventX", 0);
            float y = intent.getFloatExtra("CKbdEventY", 0);
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }

}
