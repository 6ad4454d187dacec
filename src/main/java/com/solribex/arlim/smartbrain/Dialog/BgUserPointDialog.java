/*
 * Shows a non-cancelable confirmation asking whether to remove the point behind the current alert.
 * On yes it removes that point by index and turns the alert mute off. The dialog is kept in an
 * instance field, so each object manages its own dialog. A timeout, the app going to the
 * background, and dismissDlg all close it through mDismissHandler, which dismisses only a showing
 * dialog and then clears the field.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

public class BgUserPointDialog {
	public static int TIMEOUT_REMOVE_POINT_DLG = 15000;
	private AlertDialog mUserPointDlg = null;

	/**
	 * Skipped entirely when the app is in the background. timeout is in milliseconds, and null
	 * waits for a button; for example, TIMEOUT_REMOVE_POINT_DLG's 15000 would close the dialog
	 * after fifteen seconds.
	 */
	public void showDlgRemovePoint(int title,int message, Integer timeout){
		if(BgApplication.getInstance().isAppForeground()){
			AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager().getCurrentActivity());
			builder.setTitle(title);
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setNegativeButton(R.string.popup_yes,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The index is read at click time, so it names whichever alert is
							// current when yes is pressed, not the one current when the dialog
							// opened.
							MyIndex myIdx = new MyIndex();
							myIdx.setIndex(BgGuiInterface.sharedInterface().getCurrentAlertIndex());
							BgGuiInterface.sharedInterface().removeUserPoint(myIdx);
							BgGuiInterface.sharedInterface().setAlertMute(false);
							mUserPointDlg.dismiss();

						}
					});
			builder.setPositiveButton(R.string.popup_no,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mUserPointDlg.dismiss();
						}
					});
			if(timeout != null){
				if(mDismissHandler != null)
					mDismissHandler.sendEmptyMessageDelayed(0, timeout);
			}
			mUserPointDlg = builder.create();
			mUserPointDlg.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					// The app went to the background before the dialog appeared
					if(!BgApplication.getInstance().isAppForeground()){
						if(mUserPointDlg != null){
							// Drops any pending timeout and closes the dialog at once instead of
							// waiting for it.
							mDismissHandler.removeMessages(0);
							mDismissHandler.sendEmptyMessage(0);
						}
		
					}
						
				}
			});
			mUserPointDlg.show();
			
		}
	}
	/**
	 * timeout must not be null, because it is unboxed to the delay. Any earlier scheduled close is
	 * removed, so the latest call sets the closing time.
	 */
	public void dismissDlg(Integer timeout){
		if(mDismissHandler != null){
			mDismissHandler.removeMessages(0);
			mDismissHandler.sendEmptyMessageDelayed(0,timeout);
		}
	}
	/**
	 * Built with the default constructor, so it delivers messages on the looper of the thread that
	 * constructs this object.
	 */
	private  final Handler mDismissHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mUserPointDlg != null){
				if(mUserPointDlg.isShowing()){
					mUserPointDlg.dismiss();
					mUserPointDlg = null;
				}
			}
			super.handleMessage(msg);
		}
		
	};
}
