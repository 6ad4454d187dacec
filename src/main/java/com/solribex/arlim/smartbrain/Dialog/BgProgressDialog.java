/*
 * Wraps one horizontal ProgressDialog with a 0 to 100 range per instance: show creates and shows
 * it only in the foreground and only when none exists, setProgress updates it, and hide dismisses
 * and releases it so show can create a new one.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.solribex.arlim.smartbrain.Application.BgApplication;

/**
 * 進捗ダイアログ用クラス
 */

public class BgProgressDialog
{
    /**
     * Non-null from show until hide; while it is set, further show calls do nothing.
     */
    private ProgressDialog mProgressDlg = null;

    /**
     * コンストラクタ
     */
    public BgProgressDialog()
    {
    }

    /**
     * ダイアログ表示
     *
     * @param activity アクティビティ
     * @param title タイトル
     * @param message メッセージ
     */
    public void show(Activity activity, int title, int message) {
        // フォアグランドのみダイアログを表示
        if (BgApplication.getInstance().isAppForeground() && mProgressDlg == null) {
            mProgressDlg = new ProgressDialog(activity);
            mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDlg.setTitle(title);
            mProgressDlg.setMax(100);
            mProgressDlg.setProgress(0);
            // message is a string resource id, resolved through the activity.
            mProgressDlg.setMessage(activity.getText(message));
            mProgressDlg.setCancelable(false);
            mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                public void onCancel(DialogInterface dialog) {
                    // 特にやることなし
                }
            });
            // If the app left the foreground before the window appeared, the dialog is hidden
            // rather than released, so the reference stays set until hide().
            mProgressDlg.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dlg) {
                    if (!BgApplication.getInstance().isAppForeground()
                            && mProgressDlg != null) {
                        mProgressDlg.hide();
                    }
                }
            });
            if (mProgressDlg != null && !mProgressDlg.isShowing()) {
                // An exception from show() is printed and the reference is kept, so show stays
                // blocked until hide() is called.
                try {
                    mProgressDlg.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 進捗サイズを設定する
     *
     * @param value サイズ
     */
    public void setProgress(int value) {
        // Ignored when no dialog exists; the bar's maximum is 100.
        if (mProgressDlg != null) {
            mProgressDlg.setProgress(value);
        }
    }

    /**
     * ダイアログを非表示にする
     */
    public void hide() {
        // A dialog that exists is dismissed and released, whether showing or hidden.
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }
}
