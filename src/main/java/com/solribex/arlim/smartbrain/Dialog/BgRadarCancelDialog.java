/*
 * Static helpers that show, on the manager's current activity and only in the foreground, a yes/no
 * prompt to add a radar cancel point and a one-button prompt about removing one. Both prompts
 * share one AlertDialog reference. Dismissal by timeout and by dismissDlg goes through one
 * handler, which closes the dialog only if it is still showing and then clears the reference.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

/**
 * レーダーキャンセル地点登録ダイアログ用クラス
 */
public class BgRadarCancelDialog {

    public static int TIMEOUT_ADD_POINT_DLG = 5000;

    /**
     * The buttons dismiss the dialog without clearing this reference; only the handler and the
     * background check set it to null.
     */
    private static AlertDialog mRadarCancelDlg = null;

    /**
     * The isShowing check makes a timeout that arrives after a button press do nothing.
     */
    private static final Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mRadarCancelDlg != null
                    && mRadarCancelDlg.isShowing()) {
                mRadarCancelDlg.dismiss();
                mRadarCancelDlg = null;
            }
            super.handleMessage(msg);
        }
    };

    public BgRadarCancelDialog() {
    }

    public static void showDlgAddPoint(int title, int message, Integer timeout) {
        if (BgApplication.getInstance().isAppForeground()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager()
                    .getCurrentActivity());
            builder.setTitle(title);
            builder.setCancelable(false); // ダイアログ以外のタッチ無効化
            builder.setMessage(message);
            builder.setNegativeButton(R.string.popup_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { // はい押した場合
                            BgGuiInterface guiInter = BgGuiInterface.sharedInterface();

                            // Yes, on the negative button, records a cancel point at the GPS data
                            // of the interface's current alert data.
                            guiInter.addRadarCancelPoint(guiInter.getAlertData().getGpsData());
                            mRadarCancelDlg.dismiss();
                        }
                    });
            builder.setPositiveButton(R.string.popup_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { // いいえ押した場合
                            mRadarCancelDlg.dismiss();
                        }
                    });

            // Any timeout left from an earlier add prompt is dropped before a new one is armed;
            // timeout is in milliseconds, and null means the prompt does not close by itself.
            mDismissHandler.removeMessages(0);
            if (timeout != null && mDismissHandler != null) {
                mDismissHandler.sendEmptyMessageDelayed(0, timeout);
            }

            mRadarCancelDlg = builder.create();
            mRadarCancelDlg.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // The prompt closes at once if the app left the foreground before the window
                    // appeared.
                    if (!BgApplication.getInstance().isAppForeground()
                            && mRadarCancelDlg != null) {
                        mDismissHandler.removeMessages(0);
                        mRadarCancelDlg.dismiss();
                        mRadarCancelDlg = null;
                    }
                }
            });
            mRadarCancelDlg.show();
        }
    }

    public static void showDlgRemovePoint(int title, int message) {
        if (BgApplication.getInstance().isAppForeground()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager()
                    .getCurrentActivity());
            builder.setTitle(title);
            builder.setCancelable(false); // ダイアログ以外のタッチ無効化
            builder.setMessage(message);
            // The remove prompt arms no timeout and has only this one button.
            builder.setPositiveButton(R.string.popup_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mRadarCancelDlg.dismiss();
                        }
                    });
            mRadarCancelDlg = builder.create();
            mRadarCancelDlg.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    if (!BgApplication.getInstance().isAppForeground()
                            && mRadarCancelDlg != null) {
                        mRadarCancelDlg.dismiss();
                        mRadarCancelDlg = null;
                    }
                }
            });
            mRadarCancelDlg.show();
        }
    }

    public static void dismissDlg() {
        if (mRadarCancelDlg != null && mRadarCancelDlg.isShowing() ) {
            // Dismissal is posted to the handler instead of done here, so it runs in the handler's
            // message loop and checks isShowing again there.
            mDismissHandler.sendEmptyMessage(0);
        }
    }
}
