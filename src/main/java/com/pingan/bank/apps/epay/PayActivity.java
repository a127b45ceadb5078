/*
 * Hosts the payment screens and switches between them from bundles carrying a "type". onCreate
 * compares the "sign" extra with a sign computed from "source", and only a match reaches
 * switchFragment with the launch extras; if no fragment results, it finishes with
 * Result_Pay_CheckFailed. TYPE_PAY_INIT adds the launch fragment, TYPE_PAY_WEB and TYPE_PAY_RESULT
 * replace it, and the lock types only show or hide the progress dialog. Back presses and activity
 * results go to the current fragment, and onDestroy clears cookies and cancels pending requests.
 */
package com.pingan.bank.apps.epay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pingan.bank.apps.epay.fragment.BaseFragment;
import com.pingan.bank.apps.epay.fragment.PayFragment;
import com.pingan.bank.apps.epay.fragment.PayPreFragment;
import com.pingan.bank.apps.epay.fragment.PayResultFragment;
import com.pingan.bank.apps.chenge.util.SignUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.smile.lifeful.R;

public class PayActivity extends BaseActivity {


	private TextView titleView;

	private BaseFragment fragment;
	/**
	 * Stays null until the end of onCreate, so hideKeyboard does nothing during the first
	 * TYPE_PAY_INIT switch made from onCreate.
	 */
	private InputMethodManager inputMethodManager = null;//软键盘管理类

	/**
	 * Any exception is swallowed; for example, getCurrentFocus() returns null when no view has
	 * focus.
	 */
	private void hideKeyboard() {
		try {
			if (inputMethodManager != null) {
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception ignore) {

		}
	}

	/**
	 * A bundle without "type" reads as TYPE_UNDEFINE and falls to the default case.
	 * super.switchFragment is called for every bundle, null included, and its result is returned.
	 */
	@Override
	public Bundle switchFragment(Bundle data) {
		if (data != null) {
			int type = data.getInt("type", Common.TYPE_UNDEFINE);
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			switch (type) {
				case Common.TYPE_PAY_INIT: // launch screen that checks and sends the order
					hideDialog();
					hideKeyboard();
					titleView.setText("");
					// The fragment field always points at the latest screen; onBackPressed and
					// onActivityResult forward to it.
					fragment = PayPreFragment.newInstance(data);
					ft.add(R.anim.abc_popup_enter,fragment,"init");
					try {
						// commitAllowingStateLoss does not throw when state has already been
						// saved; any other failure is only logged and the switch is lost.
						ft.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("Fragment", e.getMessage());
					}
					break;
				case Common.TYPE_PAY_WEB: // web payment page
					hideDialog();
					hideKeyboard();
					fragment = PayFragment.getInstance(data);
					ft.replace(R.anim.abc_popup_enter, fragment,"web");
					try {
						ft.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("Fragment", e.getMessage());
					}
					break;
				case Common.TYPE_PAY_RESULT: // payment result
					hideDialog();
					hideKeyboard();
					fragment = PayResultFragment.newInstance(data);
					ft.replace(R.anim.abc_popup_enter, fragment, "result");
					try {
						ft.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("Fragment", e.getMessage());
					}
					break;
				// The lock types leave the fragment and title unchanged and only toggle the
				// progress dialog.
				case Common.TYPE_Show_Lock:
					showDialog();
					break;
				case Common.TYPE_Hide_Lock:
					hideDialog();
					break;
				default:
					break;
			}
		}
		return super.switchFragment(data);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!Common.isDebug) {
			// In non-debug builds the window is marked secure, which blocks screenshots and
			// display on non-secure screens.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		setTheme(android.R.style.Theme_Holo_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResources().getIdentifier("pa_x_activity_default", "layout", getPackageName()));
		// The dialog field is not declared in this class. The themed ProgressDialog constructor is
		// only used from Honeycomb on.
		dialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
				new ProgressDialog(PayActivity.this,android.R.style.Theme_Holo_Light_Panel):
				new ProgressDialog(PayActivity.this);

		titleView = (TextView) findViewById(R.anim.abc_grow_fade_in_from_bottom);
		try {
			findViewById(R.anim.abc_fade_out).setVisibility(View.GONE);
		}catch (Exception ignore){

		}

		titleView.setText("收银台");
		titleView.setTextColor(Color.parseColor("#E95606"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		((ProgressDialog)dialog).setMessage("加载中...");
		((ProgressDialog)dialog).setCanceledOnTouchOutside(false);


		// The page opens only if the extras hold "source" and "sign" and the sign equals, ignoring
		// case, SignUtil.getSign(this, source); a missing key or a mismatch skips switchFragment.
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("source")) {
				final String source = bundle.getString("source");
				final String signStr = SignUtil.getSign(PayActivity.this, source);
				if (bundle.containsKey("sign")) {
					String s = bundle.getString("sign");
					if (s.equalsIgnoreCase(signStr)) {
						switchFragment(bundle);
					}
				}
			}
		}
		// fragment is still null when the sign check failed or the launch "type" does not create a
		// screen (for example TYPE_Show_Lock), so the activity closes at once.
		if (fragment == null) {
			setResult(Common.Result_Pay_CheckFailed);
			finish();
		}
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		try {
			Log.i("ePay","!!!clear cookies!!!");
			// Runs on every destroy; cancelPendingRequests is passed a null tag, and any exception
			// is only logged.
			PAVolley.clearCookies(PayActivity.this);
			PAVolley.cancelPendingRequests(null);
		} catch (Exception e) {
			Log.e("ePay","clear cookies error: " + e.getMessage());
		}
		try {
			// Pops the back stack up to and including the "init" entry, ignoring errors.
			getSupportFragmentManager().popBackStackImmediate("init", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (Exception ignore) {

		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d("ePay","onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d("ePay","onStop");
		super.onStop();
	}

	/**
	 * super.onBackPressed is never called, so back only does what the current fragment's
	 * onBackPressed does; with no fragment it does nothing.
	 */
	@Override
	public void onBackPressed() {
		if(PAPay.isDebug()) {
			Log.d("Back Event","On Activity->onBackPressed");
		}
		if(fragment!=null) {
			fragment.onBackPressed();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(fragment!=null) {
			fragment.onActivityResult(requestCode,resultCode,data);
		}
	}


}
