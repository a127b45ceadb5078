/*
 * Forwards a secure-keyboard close to the page: it reads the entered value from the PIN input and
 * passes it to the page's JavaScript callback.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pingan.bank.apps.chenge.receiver.SAKbdReceiver;
import com.android.volley.VolleyLog;

class PaFragment$1 implements SAKbdReceiver.OnCloseListener
{
	private PaFragment fragment;

	PaFragment$1(PaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onClose()
	{
		if (this.fragment.pinInput != null)
		{
			String pass = this.fragment.pinInput.getPinValue(this.fragment.pinField);

			if (!TextUtils.isEmpty(pass))
			{
				// The arguments are put in single quotes as they are. For example, callback f,
				// target t, value abc and length 3 give javascript:f('t', 'abc', '3').
				this.fragment.webView.loadUrl("javascript:" + this.fragment.jsCallback + "('" + this.fragment.pinTarget + "', '"+pass+"', '" + this.fragment.pinInput.getLength() + "')");
			}
			else
			{
				VolleyLog.e("****javascript:密文为空");
			}
		}
	}
}
