/*
 * Receives the secure keyboard's broadcast and reports it as a close event to one registered
 * listener.
 */
package com.pingan.bank.apps.epay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyLog;

public class SAKbdReceiver extends BroadcastReceiver {

	private OnCloseListener closeListener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = "intent->"+intent.getAction();
		VolleyLog.d("%s", message);

		String action = "";
        if (intent != null) {
        	action = intent.getAction();
        }
		// The action is compared ignoring case; any other action, or a missing one, is ignored.
		if ("cn.cloudcore.iprotect.plugin.ckbd".equalsIgnoreCase(action)) {
			float x = intent.getFloatExtra("CKbdEventX", 0);
			float y = intent.getFloatExtra("CKbdEventY", 0);
			// Without a listener set through setOnCloseListener, the event is dropped.
			if(closeListener!=null){
				closeListener.onClose();
			}
		}
	}

	public void setOnCloseListener(OnCloseListener closeListener){
		this.closeListener = closeListener;
	}
	public interface OnCloseListener{
		void onClose();
	}
}
