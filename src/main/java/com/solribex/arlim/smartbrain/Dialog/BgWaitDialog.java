/*
 * Manages one progress dialog per instance, used both as a general wait indicator and as the
 * exit-in-progress indicator. Two handlers share mWaitDlg. m_dismissHandler closes it on request
 * or after a caller's timeout. mExitProcessHandler closes it after 60 seconds and then raises an
 * app warning notification and a Bluetooth error popup. Every show path first checks that mWaitDlg
 * is null, so a new dialog appears only after a dismissal has cleared the field.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

public class BgWaitDialog {
	private ProgressDialog mWaitDlg = null;

	/**
	 * A null context or an existing dialog makes this a no-op. Any earlier scheduled dismissal is
	 * cleared before the new timeout, in milliseconds, is posted. A null timeout leaves the dialog
	 * up until dismissDlg is called or the user cancels it, if cancelable allows that.
	 */
	public void showDlgForConnect(Context context, Integer timeout,
			boolean cancelable, int message) {
		if (mWaitDlg == null) {
			if (context != null) {
				m_dismissHandler.removeMessages(0);
				if (timeout != null) {
					m_dismissHandler.sendEmptyMessageDelayed(0, timeout);
				}

				mWaitDlg = ProgressDialog.show(context, "", context.getText(message), true);
				mWaitDlg.setCancelable(cancelable);
				mWaitDlg.show();

			}
		}

	}

	

	public boolean isShowingDlg() {
		return mWaitDlg != null && mWaitDlg.isShowing();
	}

	/**
	 * timeout is unboxed and must not be null; 0 closes the dialog on the next pass of the message
	 * loop.
	 */
	public void dismissDlg(Integer timeout) {
		if (m_dismissHandler != null) {
			m_dismissHandler.removeMessages(0);
			m_dismissHandler.sendEmptyMessageDelayed(0, timeout);
		}
	}
	 /**
	  * true shows the indeterminate exit dialog over the current activity, and only when the app
	  * is in the foreground. false closes it immediately and cancels both pending messages, so the
	  * 60-second failure path cannot fire afterwards.
	  */
	 public void showExitProcess(boolean flagShow) {
		 if (flagShow) {
			 if (mWaitDlg == null) {
				 if (BgApplication.getInstance().isAppForeground()) {
					 BgGuiManager guiManager = BgGuiManager.sharedManager();
					 if(guiManager != null){
						 Context context = guiManager.getCurrentActivity();
						 m_dismissHandler.removeMessages(0);
						 mExitProcessHandler.removeMessages(0);
						 // Give up waiting for the exit after one minute
						 mExitProcessHandler.sendEmptyMessageDelayed(0,60000);
						 mWaitDlg = new ProgressDialog(context);
						 mWaitDlg.setTitle("");
						 mWaitDlg.setMessage(context.getText(R.string.application_exit_text_wait_dialog));
						 mWaitDlg.setIndeterminate(true);
						 mWaitDlg.setOnShowListener(new DialogInterface.OnShowListener() {
							
							@Override
							public void onShow(DialogInterface dlg) {
								// The app went to the background before the dialog appeared, so
								// close it now and drop the failure timer.
								if(BgApplication.getInstance().isAppForeground() == false){
									if(mWaitDlg != null){
										m_dismissHandler.removeMessages(0);
										mExitProcessHandler.removeMessages(0);
										m_dismissHandler.sendEmptyMessage(0);
									}		 	
								}
								
							}
						});
						 mWaitDlg.setCancelable(false);
						 mWaitDlg.show();
						 }
					 }
				 }
			 }else{
				 if(mWaitDlg != null){
					 m_dismissHandler.removeMessages(0);
					 mExitProcessHandler.removeMessages(0);
					 m_dismissHandler.sendEmptyMessage(0);
				 }
			 }
	}

	private final Handler m_dismissHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only a showing dialog is dismissed and cleared; otherwise the reference stays set
			// and later show calls remain no-ops.
			if (mWaitDlg != null) {
				if (mWaitDlg.isShowing()) {
					mWaitDlg.dismiss();
					mWaitDlg = null;
				}
			}
			super.handleMessage(msg);
		};

	};
	// Fires when the exit process did not finish in time
	private final Handler mExitProcessHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mWaitDlg != null) {
				if (mWaitDlg.isShowing()) {
					mWaitDlg.dismiss();
					mWaitDlg = null;
				}
				BgApplication.getInstance().doNotificationForAppWarning();
				BgCheckStatusDialog.showBluetoothErrorPopup(R.string.popup_error_bluetooth_connect_fail, 0);			
			}
			super.handleMessage(msg);
		};

	};
}
