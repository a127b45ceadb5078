/*
 * Base for the payment screens. It gives empty defaults for the DataResultCallBack callbacks and
 * for back handling. showExitDialog offers a confirm/cancel dialog whose confirm runs the
 * overridable exit(). Once the activity is created, it resets the subclass's contentView padding
 * and builds the two backgrounds.
 */
package com.pingan.bank.apps.epay.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.pingan.bank.apps.epay.CallBack;
import com.pingan.bank.apps.epay.DataResultCallBack;
import com.pingan.bank.apps.epay.util.BackgroundUtil;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class BaseFragment extends Fragment implements DataResultCallBack {
	protected AlertDialog exitDialog;
	protected CallBack callback;
	protected View contentView;
	protected GradientDrawable background;
	protected GradientDrawable secondaryBackground;

	/**
	 * By default exit only logs, so confirming the dialog does nothing unless a subclass overrides
	 * it.
	 */
	protected void exit() {
		Log.d("Back Event","On BaseFragment->exit");
	}

	/**
	 * The dialog is kept in exitDialog. Confirm calls exit() and cancel only dismisses; any
	 * exception from show() is swallowed, so the dialog may not appear.
	 */
	@SuppressLint("NewApi")
	protected final void showExitDialog() {
		AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(this
				.getActivity(),android.R.style.Theme_Holo_Light_Panel) : new AlertDialog.Builder(this.getActivity());
		builder.setMessage("您确定要退出？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						exit();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		exitDialog = builder.create();
		try {
			exitDialog.show();
		}catch (Exception ignore) {

		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// contentView is set by a subclass in onCreateView, which runs before onActivityCreated.
		if(contentView!=null) {
			contentView.setPadding(0,0,0,0);
		}

		background = BackgroundUtil.getPrimaryBackground(getActivity());
		secondaryBackground = BackgroundUtil.getSecondaryBackground(getActivity());
	}

	/**
	 * The three callback overloads all return null unless overridden.
	 */
	public Bundle callback(int type, Bundle args) {
		return null;
	}

	public Bundle callback(int type, String message) {
		return null;
	}

	public Bundle callback(int type, JSONObject message) {
		return null;
	}

	/**
	 * Empty by default; because PayActivity does not call super, back does nothing on a screen
	 * that does not override this.
	 */
	public void onBackPressed() {

	}
}
