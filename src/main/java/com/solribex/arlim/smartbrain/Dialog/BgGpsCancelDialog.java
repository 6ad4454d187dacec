/*
 * Shows one confirmation dialog at a time about the current alert point. On "Yes", the add dialog
 * marks the current alert index as a GPS cancel point, and the remove dialog clears that mark and
 * unmutes alerts. Both dialogs are tracked in the single static mGpsCancelDlg. mDismissHandler
 * closes the tracked dialog on an optional timeout or on dismissDlg. mClearOnDismiss clears the
 * reference and any pending timeout when that same dialog closes. Each dialog also closes itself
 * as it appears if the app is in the background.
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

/**
 * 제보 포인트의 안내를 Skip하게 하는 GPS Cancel Dialog 이다.
 */
public class BgGpsCancelDialog {
    /**
     * An auto-close time in ms (5000 = 5 s) for callers. It is public and not final, and this
     * class never reads it.
     */
    public static int TIMEOUT_ADD_POINT_DLG = 5000;
    /**
     * Holds the most recently built dialog. Each show call replaces it with the new dialog.
     */
    private static AlertDialog mGpsCancelDlg = null;
    /**
     * Dismisses and forgets the dialog only while it is showing. An already closed dialog was
     * cleared when it closed.
     */
    private static final Handler mDismissHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mGpsCancelDlg != null) {
                if (mGpsCancelDlg.isShowing()) {
                    mGpsCancelDlg.dismiss();
                    mGpsCancelDlg = null;
                }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * The identity check means a late dismissal of an older dialog leaves a newer dialog's
     * reference and timer alone.
     */
    private static final DialogInterface.OnDismissListener mClearOnDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mGpsCancelDlg == dialog) {
                mDismissHandler.removeMessages(0);
                mGpsCancelDlg = null;
            }
        }
    };

    /**
     * Gps Cancel Dialog (추가).
     *
     * @param title          리소스 ID(int).
     * @param message        리소스 ID(int).
     * @param dismissTimeout 자동으로 닫힐 때까지의 시간(ms), null이면 자동으로 닫지 않는다.
     */
    public static void showDlgAddPoint(int title, int message, Integer dismissTimeout) {
        if (BgApplication.getInstance().isAppForeground()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager().getCurrentActivity());
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(message);

            builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BgGuiInterface guiInter = BgGuiInterface.sharedInterface();
                    // The current alert index is recorded as a cancel point before the dialog
                    // closes.
                    guiInter.addGpsCancelPoint(guiInter.getCurrentAlertIndex());

                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "No" closes the tracked dialog only if it is still showing. The dismiss
                    // listener then clears the reference.
                    if (mGpsCancelDlg != null) {
                        if (mGpsCancelDlg.isShowing()) {
                            mGpsCancelDlg.dismiss();
                        }
                    }
                }
            });

            // Any timer left from an earlier dialog is cleared first. With a null timeout, the
            // dialog stays open until it is answered.
            mDismissHandler.removeMessages(0);
            if (dismissTimeout != null) {
                if (mDismissHandler != null) {
                    // The Integer is unboxed into the delay, so 5000 closes the dialog after 5 s
                    // unless it is answered first.
                    mDismissHandler.sendEmptyMessageDelayed(0, dismissTimeout);
                }
            }

            mGpsCancelDlg = builder.create();
            // The listener is set before show, so every way of closing the dialog clears the
            // shared state.
            mGpsCancelDlg.setOnDismissListener(mClearOnDismiss);
            mGpsCancelDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (!BgApplication.getInstance().isAppForeground()) {
                        if (mGpsCancelDlg != null) {
                            // The pending timeout is removed as well, so it cannot fire later
                            // against a newer dialog.
                            mDismissHandler.removeMessages(0);
                            mGpsCancelDlg.dismiss();
                            mGpsCancelDlg = null;
                        }
                    }
                }
            });
            mGpsCancelDlg.show();
        }
    }

    /**
     * Gps Cancel Dialog (제거).
     *
     * @param title   리소스 ID(int).
     * @param message 리소스 ID(int).
     */
    public static void showDlgRemovePoint(int title, int message) {
        if (BgApplication.getInstance().isAppForeground()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager().getCurrentActivity());
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(message);

            builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BgGuiInterface guiInter = BgGuiInterface.sharedInterface();
                    MyIndex index = guiInter.getCurrentAlertIndex();
                    // The point is removed and alerts unmuted only if the index is currently a
                    // cancel point.
                    if (guiInter.isGpsCancelPoint(index)) {
                        guiInter.removeGpsCancelPoint(index);
                        guiInter.setAlertMute(false);
                    }
                }
            });
            builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The remove dialog has no timeout. A timer left by an add dialog is cleared so it
            // cannot close this one.
            mDismissHandler.removeMessages(0);
            mGpsCancelDlg = builder.create();
            mGpsCancelDlg.setOnDismissListener(mClearOnDismiss);
            mGpsCancelDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (!BgApplication.getInstance().isAppForeground()) {
                        if (mGpsCancelDlg != null) {
                            mGpsCancelDlg.dismiss();
                            mGpsCancelDlg = null;
                        }
                    }
                }
            });
            mGpsCancelDlg.show();
        }
    }

    /**
     * Dismiss Gps Cancel Point Dialog.
     */
    public static void dismissDlg() {
        if (mGpsCancelDlg != null) {
            if (mGpsCancelDlg.isShowing()) {
                // Dismissal is posted to the handler instead of done directly. Nothing happens
                // when no dialog is tracked or it is not showing.
                mDismissHandler.sendEmptyMessage(0);
            }
        }
    }

}
