/*
 * Holds the state shared by the SDK's fragments: rootView, a CallBack to the activity, the current
 * dialog, and two button backgrounds. Subclasses override onBackPressed and exitPage. handleBack
 * shows a yes/no dialog whose confirm button calls exitPage, so a subclass's override decides what
 * leaving actually does.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.pingan.bank.apps.chenge.CallBack;
import com.pingan.bank.apps.epay.util.BackgroundUtil;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
	protected View rootView;
	protected CallBack callBack;
	protected Dialog dialog;
	protected GradientDrawable primaryButtonBackground;
	protected GradientDrawable secondaryButtonBackground;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both backgrounds are set only here, so they stay null until onActivityCreated has run.
		primaryButtonBackground = BackgroundUtil.getPrimaryBackground(getActivity());
		secondaryButtonBackground = BackgroundUtil.getSecondaryBackground(getActivity());
	}

	/**
	 * Empty here; subclasses decide how back is handled.
	 */
	public void onBackPressed() {
	}

	/**
	 * Only logs. Because the confirm button in handleBack calls this, a subclass's override is
	 * what really leaves the page.
	 */
	protected void exitPage() {
		Log.d("Back Event", "On BaseFragment->exitPage");
	}

	/**
	 * 退出确认
	 */
	@SuppressLint("NewApi")
	protected final void handleBack() {
		// From Honeycomb on, the dialog uses the Holo light panel theme; older versions get the
		// default dialog.
		AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(getActivity(),
				android.R.style.Theme_Holo_Light_Panel) : new AlertDialog.Builder(getActivity());
		builder.setMessage("您确定要退出？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				exitPage();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		// Stored in the field so the fragment can reach the dialog later. Each call replaces the
		// previous reference.
		dialog = builder.create();
		// Any exception from show() is swallowed, so in that case no dialog appears and nothing is
		// reported.
		try {
			dialog.show();
		} catch (Exception ignore) {
		}
	}
}
