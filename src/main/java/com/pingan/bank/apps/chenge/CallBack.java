/*
 * A fragment calls this with a typed Bundle, and the activity replies with a Bundle.
 */
package com.pingan.bank.apps.chenge;

import android.os.Bundle;

/**
 * Fragment与Activity之间的回调，Bundle中的"type"决定界面的切换
 */
public interface CallBack {
	Bundle processBundle(Bundle data);
}
