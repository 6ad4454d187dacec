package com.solribex.arlim.smartbrain.setup.obd2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;

/**
 * Peak value reset for one OBD2 type: a confirmation, the reset sent to the device, then a notice
 * that it is done. "Yes" sits on the negative button and "no" on the positive one, as in the other
 * confirmation dialogs.
 */
public class BgPeakValueResetDialog
{
	//----------------------------------------------------------------------------
	/**
	 * title is the string resource id of the OBD2 type's name. type uses the same numbering as the
	 * rows of BgObd2SetupAdapter.
	 */
	public void showResetDlg(final Activity activity, final int title, final int type)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(R.string.peak_value_reset_dlg_message);
		builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Command 1 resets the peak value of this type on the device.
				BgApplication.getBluetoothManager().sendObdSetting(1, type);
				showFinishDlg(activity);
			}
		});
		builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	//----------------------------------------------------------------------------
	private void showFinishDlg(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.peak_value_reset_title);
		builder.setMessage(R.string.peak_value_reset_finish_dlg_message);
		builder.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
//----------------------------------------------------------------------------
