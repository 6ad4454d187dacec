package com.solribex.arlim.smartbrain.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;

/**
 * Asks before the phone's GPS DB is sent to the device. "Yes" sits on the negative button and
 * "no" on the positive one, as in the other confirmation dialogs.
 */
public class BgDownloadDialog {
	private static AlertDialog mSendFileDlg = null;

	/**
	 * model is the connected model type; only model 2 takes the GPS DB, and the send is dropped
	 * for any other model by the Bluetooth manager.
	 */
	public static void showSendFileDialog(Activity activity, int model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.popup_update_s02_gps_db_title);
		builder.setCancelable(false);
		builder.setMessage(R.string.popup_update_s02_gps_db);
		builder.setNegativeButton(R.string.popup_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSendFileDlg.dismiss();
						// The Bluetooth manager is null once the application has shut it down.
						BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
						if (btMgr != null) {
							btMgr.sendGpsDbEx();
						}
					}
				});
		builder.setPositiveButton(R.string.popup_no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSendFileDlg.dismiss();
					}
				});
		mSendFileDlg = builder.create();
		mSendFileDlg.show();
	}
}
