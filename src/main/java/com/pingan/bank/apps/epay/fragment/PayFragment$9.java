/*
 * Key listener for the pay page. A released back key goes to the fragment's onBackPressed and is
 * consumed; the key-down and all other keys return false and pass on to the view.
 */
package com.pingan.bank.apps.epay.fragment;

import android.view.KeyEvent;
import android.view.View;

class PayFragment$9 implements View.OnKeyListener {
    private PayFragment fragment;

    PayFragment$9(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.onBackPressed();
            return true;
        }
        return false;
    }
}
