/*
 * Builds four non-cancelable confirmation dialogs, each of which clears one kind of stored data
 * through the shared GUI interface: radar cancel points, user points, GPS cancel points, or all
 * settings. Each method creates a new dialog from the caller's context, stores it in its own
 * static field and shows it. The click listeners read that field to dismiss it. In all four
 * dialogs the confirming "yes" string is on the negative button and "no" is on the positive one,
 * so swapping them changes which action each button position performs.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;

public class BgResetDataDialog {
	private static AlertDialog mResetRadarCancelPointDlg = null;
	private static AlertDialog mResetUserPointDlg = null;
	private static AlertDialog mResetGpsCancelPointDlg = null;
	private static AlertDialog mResetAllSettingDlg = null;

	/**
	 * title and message are string resource ids. The removal call runs only when the yes button is
	 * clicked, and "no" just closes the dialog.
	 */
	public static void showResetRadarCancelPointDialog(int title, int message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.popup_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removal runs before dismissal, so the data is already cleared by the
						// time the dialog closes.
						BgGuiInterface.sharedInterface().removeAllRadarCancelPoint(true);
						mResetRadarCancelPointDlg.dismiss();

					}
				});
		builder.setPositiveButton(R.string.popup_no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mResetRadarCancelPointDlg.dismiss();
					}
				});
		// The field is assigned before show(), and the listeners run only after a click, so they
		// always find it set.
		mResetRadarCancelPointDlg = builder.create();
		mResetRadarCancelPointDlg.show();
	}

	public static void showResetUserPointDialog(int title, int message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.popup_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BgGuiInterface.sharedInterface().removeAllUserPoint(true);
						mResetUserPointDlg.dismiss();
					}
				});
		builder.setPositiveButton(R.string.popup_no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mResetUserPointDlg.dismiss();
					}
				});
		mResetUserPointDlg = builder.create();
		mResetUserPointDlg.show();
	}

	public static void showResetGpsCancelPointDialog(int title, int message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.popup_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BgGuiInterface.sharedInterface().removeAllGpsCancelPoint(true);
						mResetGpsCancelPointDlg.dismiss();
					}
				});
		builder.setPositiveButton(R.string.popup_no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mResetGpsCancelPointDlg.dismiss();
					}
				});
		mResetGpsCancelPointDlg = builder.create();
		mResetGpsCancelPointDlg.show();
	}

	/**
	 * handler must be non-null by the time yes is clicked, because it receives an empty message
	 * with what 0. It is final so the anonymous listener can capture it.
	 */
	public static void showResetAllSettingDialog(Context context, final Handler handler) { 
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.reset_all_setting_title);
		builder.setCancelable(false);
		builder.setMessage(R.string.reset_all_setting);
		builder.setNegativeButton(R.string.popup_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BgGuiInterface.sharedInterface().appAllReset();	
						// Sent after appAllReset returns, so the receiver runs only once the reset
						// call has completed. The message is queued on the handler's looper and is
						// not handled inline.
						handler.sendEmptyMessage(0);
						mResetAllSettingDlg.dismiss();

					}
				});
		builder.setPositiveButton(R.string.popup_no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mResetAllSettingDlg.dismiss();
					}
				});
		mResetAllSettingDlg = builder.create();
		mResetAllSettingDlg.show();
		        
	}

}
