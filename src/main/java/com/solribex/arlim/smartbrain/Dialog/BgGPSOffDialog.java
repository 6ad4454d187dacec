package com.solribex.arlim.smartbrain.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

/**
 * Shown when the user declines to turn GPS on. Its only button ends the application.
 */
public class BgGPSOffDialog {

	/**
	 * title and message are string resource ids. The dialog opens on the current activity.
	 */
	public static void show(int title, int message) {
		final Activity activity = BgGuiManager.sharedManager().getCurrentActivity();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Same ending as the second Back press: with the end flag set, every screen below
				// finishes when it comes back, and the intro's onDestroy ends the application.
				BgApplication.getInstance().setEndApplicationFlag(true);
				activity.finish();
			}
		});
		builder.create().show();
	}
}
