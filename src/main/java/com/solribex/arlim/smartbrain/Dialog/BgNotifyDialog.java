package com.solribex.arlim.smartbrain.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.R;

/**
 * One-button notice. A newer notice replaces the one shown, so the button, the timeout and the
 * next show all close the same instance.
 */
public class BgNotifyDialog {
	private static AlertDialog mNotifyDlg = null;
	
	// Closes the notice once its time is up
	private static final Handler mTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mNotifyDlg != null) {
				mNotifyDlg.dismiss();
				mNotifyDlg = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * title and message are string resource ids. seconds is how long the notice stays up; -1 keeps
	 * it until the button is pressed.
	 */
	public static void show(Activity activity, int title, int message, int seconds) {
		mTimeoutHandler.removeMessages(0);
		if (mNotifyDlg != null) {
			mNotifyDlg.dismiss();
			mNotifyDlg = null;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTimeoutHandler.removeMessages(0);
				dialog.dismiss();
				mNotifyDlg = null;
			}
		});
		mNotifyDlg = builder.create();
		mNotifyDlg.show();
		
		if (seconds != -1) {
			mTimeoutHandler.sendEmptyMessageDelayed(0, seconds * 1000);
		}
	}
}
