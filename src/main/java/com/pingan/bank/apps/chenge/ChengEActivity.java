/*
 * Hosts the screen that ChengE starts. onCreate builds the window, title bar and progress dialog,
 * then checks the intent's source and appSign before passing the extras to processBundle, which
 * switches fragments by the integer "type". The fragment last set there is kept in
 * currentFragment, which receives activity results and back presses. onDestroy clears cookies,
 * cancels pending requests and pops fragments back through "init".
 */
package com.pingan.bank.apps.chenge;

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

import com.pingan.bank.apps.chenge.fragment.BaseFragment;
import com.pingan.bank.apps.chenge.fragment.PaFragment;
import com.pingan.bank.apps.chenge.fragment.PaPreFragment;
import com.pingan.bank.apps.chenge.fragment.PaResultFragment;
import com.pingan.bank.apps.chenge.util.SignUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.smile.lifeful.R;

/**
 * 主界面<br>
 * 由主类{@link ChengE}直接调起<br>
 * 无需手动调用
 */
public class ChengEActivity extends BaseActivity {

	/**
	 * Set in onCreate before processBundle runs, since processBundle's 512 case blanks its text.
	 */
	private TextView titleView;
	/**
	 * fragment
	 */
	private BaseFragment currentFragment;
	/**
	 * Assigned at the end of onCreate, after the first processBundle call, so hideKeyboard does
	 * nothing during that call.
	 */
	private InputMethodManager inputMethodManager=null;
	/**
	 * 安全隐藏键盘
	 */
	private void hideKeyboard(){
		// getCurrentFocus returns null when no view has focus; the resulting exception is
		// swallowed like any other.
		try{
			if(inputMethodManager!=null){
				if(inputMethodManager.isActive())
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}catch(Exception e){
			//ignore
		}
	}
	@Override
	public final Bundle processBundle(Bundle data) {
		if (data != null) {
			// 408 hides the dialog and 409 shows it. 512 adds the first fragment tagged "init",
			// 513 replaces it with one tagged "web", and 514 with the result. Any other value,
			// or a missing type (-1), leaves the screen unchanged.
			int type = data.getInt("type", -1);
			// A transaction is begun for every type but committed only for 512, 513 and 514; for
			// other types it is dropped.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			switch (type) {
			case 408:
				dismissDialog();
				break;
			case 409:
				showDialog();
				break;
			case 512:
				dismissDialog();
				hideKeyboard();
				titleView.setText("");
				currentFragment = PaPreFragment.getInstance(data);
				// add places the fragment in the container whose id is R.anim.abc_popup_enter.
				// commitAllowingStateLoss also commits after state has been saved, and any
				// exception it throws is only logged.
				ft.add(R.anim.abc_popup_enter, currentFragment, "init");
				try {
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					Log.e("Fragment", e.getMessage());
				}
				break;
			case 513:
				dismissDialog();
				hideKeyboard();
				currentFragment = PaFragment.getInstance(data);
				// replace removes every fragment already in that container, including the "init"
				// one, before adding the new one.
				ft.replace(R.anim.abc_popup_enter, currentFragment, "web");
				try {
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					Log.e("Fragment", e.getMessage());
				}
				break;
			case 514:
				dismissDialog();
				hideKeyboard();
				currentFragment = PaResultFragment.getInstance(data);
				ft.replace(R.anim.abc_popup_enter, currentFragment, "result");
				try {
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					Log.e("Fragment", e.getMessage());
				}
				break;
			}
		}
		// BaseActivity's version returns null, so callers always get null here.
		return super.processBundle(data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment last set by processBundle receives results; fragments it replaced get
		// nothing.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back never finishes the activity by itself; the
		// fragment decides.
		if (currentFragment != null) {
			currentFragment.onBackPressed();
		}
	}
	
	/**
	 * Activity创建时调用
	 * @see Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
		// list; it is skipped when Common.isDebug is true.
		if(!Common.isDebug){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		setTheme(android.R.style.Theme_Holo_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is found by name at run time; getIdentifier returns 0 if this package has no
		// such layout.
		int layoutId = getResources().getIdentifier("pa_x_activity_default", "layout", getPackageName());
		setContentView(layoutId);
		// From HONEYCOMB on, the dialog uses the Holo light panel theme; older versions get the
		// default ProgressDialog.
		dialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ProgressDialog(this, android.R.style.Theme_Holo_Light_Panel) : new ProgressDialog(this);
		titleView = (TextView) findViewById(R.anim.abc_grow_fade_in_from_bottom);
		findViewById(R.anim.abc_fade_out).setVisibility(View.GONE);
		titleView.setText("橙e网");
		titleView.setTextColor(Color.parseColor("#E95606"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		((ProgressDialog)dialog).setMessage("加载中...");
		((ProgressDialog)dialog).setCanceledOnTouchOutside(false);
		// processBundle runs only if the extras contain "source" and an "appSign" equal, ignoring
		// case, to SignUtil.getSign's result.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.containsKey("source")){
				String appSign=SignUtil.getSign(this, extras.getString("source"));
				if(extras.containsKey("appSign")&&extras.getString("appSign").equalsIgnoreCase(appSign)){
					processBundle(extras);
				}
			}
		}
		if (currentFragment == null) {
			// With no extras, or none that open a screen, the activity finishes at once with result 4098.
			setResult(4098);
			finish();
		}
		inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Activity销毁时调用
	 * @see Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Each cleanup step has its own try, so a failure while clearing cookies doesn't stop the
		// fragment pop, and super.onDestroy still runs.
		try{
			Log.i("ChengE","!!!clear cookies!!!");
			PAVolley.clearCookies(this);
			PAVolley.cancelPendingRequests(null);
		}catch(Exception e){
			Log.e("ChengE","clear cookies error: "+e.getMessage());
		}
		try{
			getSupportFragmentManager().popBackStackImmediate("init",FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}catch(Exception e){
			//ignore
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		Log.d("ChengE","onPause");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.d("ChengE","onStop");
		super.onStop();
	}
}
