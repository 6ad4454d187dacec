/*
 * Shows a single non-cancelable alert reporting that a radar share download succeeded, and keeps
 * it in a static field so at most one is up at a time. The dialog closes by one of three routes:
 * the yes button, a delayed message to the static handler when a timeout is given, or the show
 * listener when the app is no longer in the foreground. Every close route sets the field back to
 * null, and that is what lets the next call build a fresh dialog.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

public class BgRadarShareInfoDialog {
	private static AlertDialog mRadarShareInfoDlg = null;
	public static int TIMEOUT_HIDE = 5000;
	public static final int SHOW = 0;
	public static final int HIDE = 1;
	// Closes the info dialog once the requested timeout has elapsed
	private static final Handler mTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (mRadarShareInfoDlg != null) {
				mRadarShareInfoDlg.dismiss();
				mRadarShareInfoDlg = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Does nothing while the app is in the background or while a dialog is already up, so repeated
	 * calls never stack dialogs. timeout is in milliseconds, and null keeps the dialog until the
	 * button is pressed; for example, 5000 closes it after five seconds.
	 */
	public static void showDownloadSuccessDlg(Integer timeout) {
		if (BgApplication.getInstance().isAppForeground()) {
			if (mRadarShareInfoDlg == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager()
						.getCurrentActivityInterface().getActivity());
				builder.setTitle(R.string.popup_radar_share_info_title);
				builder.setMessage(R.string.popup_radar_share_info_download_success);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.popup_yes,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(mRadarShareInfoDlg != null){
									// Cancels the pending timeout so that a stale message cannot
									// later dismiss a newer dialog built by a following call.
									mTimeoutHandler.removeMessages(BgRadarShareInfoDialog.SHOW);
									mRadarShareInfoDlg.dismiss();
									mRadarShareInfoDlg = null;
								}
							}
						});
				if(timeout != null){
					// Posted before the dialog is created; the handler checks the field for null,
					// so it copes with firing at any point.
					mTimeoutHandler.sendEmptyMessageDelayed(BgRadarShareInfoDialog.SHOW, timeout);		
				}
				mRadarShareInfoDlg = builder.create();
				mRadarShareInfoDlg.setOnShowListener(new DialogInterface.OnShowListener() {
					
					@Override
					public void onShow(DialogInterface dlg) {
						// The app went to the background before the dialog appeared
						if (BgApplication.getInstance().isAppForeground() == false) {
							if (mRadarShareInfoDlg != null) {
								mTimeoutHandler.removeMessages(BgRadarShareInfoDialog.SHOW);
								mRadarShareInfoDlg.dismiss();
								mRadarShareInfoDlg = null;	
							}								
						}
					}
				});
				mRadarShareInfoDlg.show();
			}
		}
	}

}
