/*
 * Static helpers that show a yes/no prompt to add a pass memory point and a one-button prompt
 * about removing one, each only while the app is in the foreground and each built on the manager's
 * current activity. Both prompts share one AlertDialog reference, so dismissDlg and the timeout
 * act on whichever prompt was created last. The add prompt can close itself after a timeout, and
 * the remove prompt sets a flag that isDlgShowing reports until its button is pressed.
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
 * パスメモリー登録ダイアログ用クラス
 */
public class BgPassMemoryDialog {

    public static int TIMEOUT_ADD_POINT_DLG = 5000;

    private static AlertDialog m_passMemoryDlg = null;
    /**
     * Set to true when the remove prompt is shown; only that prompt's button sets it back to
     * false.
     */
    private static boolean m_isRemovePtDlgShowing = false;

    /**
     * Timeout dismissal for the add prompt; both buttons and the background check remove its
     * message so it cannot fire later.
     */
    private static final Handler mTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (m_passMemoryDlg != null) {
                m_passMemoryDlg.dismiss();
                m_passMemoryDlg = null;
            }
            super.handleMessage(msg);
        }
    };

    public BgPassMemoryDialog() {
    }

    public static void showDlgAddPoint(int title, int message, Integer timeout) {
        if (BgApplication.getInstance().isAppForeground()) {
            // The builder takes the manager's current activity without a null check, so both the
            // manager and the activity must exist.
            AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager().getCurrentActivity());
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(message);
            // Yes is placed on the negative button: pressing it adds the pass memory point, then
            // cancels the timeout and closes the prompt.
            builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    BgGuiInterface.sharedInterface().addPassMemory();
                    mTimeoutHandler.removeMessages(0);
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mTimeoutHandler.removeMessages(0);
                    dialog.dismiss();
                }
            });
            // timeout is in milliseconds and is armed before the prompt is shown; null leaves the
            // prompt open until a button is pressed.
            if (timeout != null) {
                mTimeoutHandler.sendEmptyMessageDelayed(0, timeout);
            }
            m_passMemoryDlg = builder.create();
            m_passMemoryDlg.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // If the app left the foreground before the window appeared, the prompt is
                    // closed at once and its timeout dropped.
                    if (!BgApplication.getInstance().isAppForeground()
                            && m_passMemoryDlg != null) {
                        mTimeoutHandler.removeMessages(0);
                        m_passMemoryDlg.dismiss();
                        m_passMemoryDlg = null;
                    }
                }
            });
            m_passMemoryDlg.show();
        }
    }

    public static void showDlgRemovePoint(int title, int message) {
        if (BgApplication.getInstance().isAppForeground()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager().getCurrentActivity());
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Closes the prompt through the shared reference and clears the flag that
                    // isDlgShowing reports.
                    m_passMemoryDlg.dismiss();
                    m_isRemovePtDlgShowing = false;
                }
            });
            m_passMemoryDlg = builder.create();
            m_passMemoryDlg.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    if (!BgApplication.getInstance().isAppForeground()
                            && m_passMemoryDlg != null) {
                        m_passMemoryDlg.dismiss();
                        m_passMemoryDlg = null;
                    }
                }
            });
            m_passMemoryDlg.show();
            m_isRemovePtDlgShowing = true;
        }
    }

    public static boolean isDlgShowing() {
        return m_isRemovePtDlgShowing;
    }

    public static void dismissDlg() {
        // Closes whichever prompt the shared reference holds; a timeout that arrives later finds
        // null and does nothing.
        if (m_passMemoryDlg != null) {
            m_passMemoryDlg.dismiss();
            m_passMemoryDlg = null;
        }
    }
}
