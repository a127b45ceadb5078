/*
 * A fragment calls this with a typed Bundle to change screens and gets a Bundle back.
 */
package com.pingan.bank.apps.epay;

import android.os.Bundle;

/**
 * Fragment切换的回调，Bundle中的"type"决定显示的界面
 */
public interface CallBack {
	Bundle switchFragment(Bundle bundle);
}
