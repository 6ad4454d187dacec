/*
 * Shows a dialog holding a panel that pages through image files listed for an area code, stepping
 * through area codes 0 to 46 in a loop when a swipe runs past the first or last image. show()
 * builds a second instance through Builder, which pairs it with a BgPInfoPannel, and points this
 * instance's mDialog at it; a built instance points mDialog at itself. Three handlers dismiss
 * mDialog after a delay: a first-show timer set once from the PInfo mode setting, a BP-alert
 * timer, and a caller-set timer. A tap also closes the dialog and, like the first-show timer, sets
 * the manager's check status step to 8.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsGeoCoding;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 公開情報ダイアログ用クラス
 */
public class BgPInfoDialog extends Dialog implements
        GestureDetector.OnGestureListener {
    // スワイプ判定用
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Pixel limits for onFling: a fling whose vertical travel exceeds this is ignored, while
     * SWIPE_MIN_DISTANCE and SWIPE_THRESHOLD_VELOCITY set the horizontal travel and speed a page
     * swipe needs.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Set by setPannel from Builder.create(); onFling uses it without a null check, and any
     * exception there is discarded.
     */
    private BgPInfoPannel mPannel;
    private GestureDetector mGestureDetector;
    /**
     * The dialog the handlers and the show listener act on: this instance after the constructor,
     * the built dialog after show(), and null once a handler has dismissed it.
     */
    private BgPInfoDialog mDialog;

    /**
     * First-show auto-hide delay in seconds (0, 5, 15 or 30); show() reuses it when it hands a
     * pending timer to the built dialog.
     */
    private int mFirstShowTime = 0;

    /**
     * BP-alert timer armed by setBPAlertHideHandler; it dismisses only a dialog that is still
     * showing and drops any other queued message.
     */
    private final Handler mBPAlertHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
                mBPAlertHideHandler.removeMessages(0);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * First-show timer: it dismisses without checking isShowing and then sets the manager's check
     * status step to 8, the same step a tap sets in onSingleTapUp.
     */
    private final Handler mAutoHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            BgGuiManager guiManager = BgGuiManager.sharedManager();
            if (guiManager != null) {
                guiManager.setCheckStatusStep(8);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Caller-set timer armed by dismissDlg; it has no effect beyond dismissing a dialog that is
     * still showing.
     */
    private final Handler m_dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     */
    public BgPInfoDialog(Context context) {
        super(context);
        // Sends fling and tap callbacks from onTouchEvent back to this instance.
        mGestureDetector = new GestureDetector(context, this);
        mDialog = this;
        BgGuiManager guiManager = BgGuiManager.sharedManager();
        if (guiManager != null) {
            // Only a dialog created while the manager's first-show flag is set arms the auto-hide
            // timer; the flag is cleared below, so later instances get no timer unless the flag is
            // set again.
            if (guiManager.isFirstShowPInfo()) {
                int mode = BgSystemConfigData.getSingleton()
                        .getFunctionSetting().getPInfoMode();
                // Example: mode 2 gives 15 seconds, so the timer below fires after 15000 ms; mode
                // 0 or any other value gives 0 and no timer.
                switch (mode) {
                case 1: {
                    mFirstShowTime = 5;
                    break;
                }
                case 2: {
                    mFirstShowTime = 15;
                    break;
                }
                case 3: {
                    mFirstShowTime = 30;
                    break;
                }
                default:
                    mFirstShowTime = 0;
                    break;
                }
                if (mFirstShowTime != 0) {
                    // 設定時間後にダイアログを閉じる
                    mAutoHideHandler
                            .sendEmptyMessageDelayed(0, mFirstShowTime * 1000);

                }
            }
            // Cleared even when the mode gave 0, so the first-show delay is applied at most once
            // each time the flag is set.
            guiManager.setFirstShowPInfo(false);
        }
    }

    /**
     * ダイアログ表示
     *
     * @param areaCode
     *            エリアコード
     * @param isBPAlert
     *            BPアラート時の表示の場合
     */
    public void show(int areaCode, boolean isBPAlert) {
        // 設定値
        int mode = BgSystemConfigData.getSingleton().getFunctionSetting()
                .getPInfoMode();
        // フォアグランドの場合のみ、ダイアログを表示
        if (BgApplication.getInstance().isAppForeground()) {
            // Needs a manager and a current activity as well as the foreground; if either is
            // missing, nothing is built or shown.
            BgGuiManager guiManager = BgGuiManager.sharedManager();
            if (guiManager != null) {
                Activity activity = guiManager.getCurrentActivity();
                if (activity != null) {
                    // The built dialog gets its own BgPInfoPannel for areaCode; from here on
                    // mDialog refers to it, not to this instance.
                    Builder builder = new BgPInfoDialog.Builder(activity);
                    builder.setAreaCode(areaCode);
                    mDialog = builder.create();
                    // A pending first-show timer moves to the built dialog, so its own handlers can stop it.
                    if (mAutoHideHandler.hasMessages(0)) {
                        mAutoHideHandler.removeMessages(0);
                        // The moved timer restarts with the full mFirstShowTime, not the time
                        // left; e.g. with 30 s set and 10 s already elapsed, the built dialog
                        // still closes 30 s after this call.
                        mDialog.mAutoHideHandler.sendEmptyMessageDelayed(0,
                                mFirstShowTime * 1000);
                    }
                    // Covers the app leaving the foreground between show() and the window
                    // appearing; the built dialog's timer is stopped before dismissal so it cannot
                    // fire afterwards.
                    mDialog.setOnShowListener(new OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dlg) {
                            // 公開情報ダイアログ非表示タイマーを停止し、ダイアログを非表示にする
                            if (!BgApplication.getInstance().isAppForeground()
                                    && mDialog != null) {
                                mDialog.removeAutoHideHandler();
                                mDialog.dismiss();
                                mDialog = null;
                            }
                        }
                    });
                    // On a BP alert, mode 0 means the dialog is not shown at all, and otherwise it
                    // closes after the mode's delay; the normal path shows it with no BP timer.
                    if (isBPAlert == true) {// BPアラート時
                        // 表示時間設定がOFF以外の場合のみ表示
                        if (mode != 0) {
                            mDialog.show();
                            // 設定時間後にダイアログを閉じる
                            mDialog.setBPAlertHideHandler(mode);
                        }
                    } else {// 通常時
                        mDialog.show();
                    }
                }
            }
        }
    }

    /**
     * BPアラート時のダイアログの非表示ハンドラを設定する
     * @param mode　表示時間
     */
    private void setBPAlertHideHandler(int mode) {
        int delay = 0;
        int[] time = new int[4];
        time[0] = 0;
        time[1] = 5;
        time[2] = 15;
        time[3] = 30;
        // Maps mode to seconds through the table, 1 to 5, 2 to 15 and 3 to 30; e.g. mode 3 posts a
        // dismissal 30000 ms later. Mode 0, a negative mode or 4 and above return without posting.
        if ((mode > 0) && (mode < time.length)) {
            delay = time[mode];
        } else {
            return;
        }
        mBPAlertHideHandler.sendEmptyMessageDelayed(0, delay * 1000);
    }

    /**
     * Called by show()'s listener on the built dialog, so its pending first-show dismissal does
     * not run after the dialog has already been dismissed.
     */
    private void removeAutoHideHandler() {
        mAutoHideHandler.removeMessages(0);
    }

    /**
     * ダイアログ終了タイマーを開始
     *
     * @param timeout
     *            タイムアウト[msec]
     */
    public void dismissDlg(Integer timeout) {
        // timeout is in milliseconds and is unboxed, so it must not be null; each call replaces
        // any pending dismissal.
        if (m_dismissHandler != null) {
            m_dismissHandler.removeMessages(0);
            m_dismissHandler.sendEmptyMessageDelayed(0, timeout);
        }
    }

    /**
     * パネルを設定する
     *
     * @param pannel
     *            操作パネル
     */
    public void setPannel(BgPInfoPannel pannel) {
        // Sizes the panel for the current orientation right away, because onConfigurationChanged
        // only covers later changes.
        mPannel = pannel;
        mPannel.resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Dialog#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the dialog goes to the gesture detector, which calls back onFling and
        // onSingleTapUp.
        return mGestureDetector.onTouchEvent(event);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent
     * )
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        try {
            // A fling that drifts more than 250 px vertically is not a page swipe. Example: moving
            // from x=400 to x=250 (150 px left) at 300 px/s shows the next image, while a 100 px
            // move does nothing.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // 右から左へのスクロール
                if (mPannel.hasNextImage()) {
                    // 自動消去用ハンドラを解除
                    mAutoHideHandler.removeMessages(0);
                    // hasNextImage is true only once a file list was loaded, so a panel built with
                    // area code -1 never pages; a swipe in either direction stops the first-show
                    // timer so it cannot close the dialog while the user is browsing.
                    mPannel.showNextPInfo();
                }
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // 左から右へのスクロール
                if (mPannel.hasNextImage()) {
                    // 自動消去用ハンドラを解除
                    mAutoHideHandler.removeMessages(0);
                    mPannel.showPrevPInfo();
                }
            }
        } catch (Exception e) {
            // nothing
        }
        // Every path returns false, and any exception thrown while paging is discarded.
        return false;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent
     * )
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // nothing
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent
     * )
     */
    @Override
    public void onShowPress(MotionEvent e) {
        // nothing
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent
     * )
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // 自動消去用ハンドラを解除
        mAutoHideHandler.removeMessages(0);
        // ダイアログを閉じる
        dismiss();
        // A tap dismisses this dialog directly and reports check status step 8, the same step the
        // first-show timer reports.
        BgGuiManager guiManagerShared = BgGuiManager.sharedManager();
        if (guiManagerShared != null) {
            guiManagerShared.setCheckStatusStep(8);
        }
        return false;
    }

    /**
     * ビルダー生成
     */
    public static class Builder {

        /**
         * Set to -1 by the constructor; the panel treats -1 as having no area and shows a fixed
         * image with no paging.
         */
        private int mAreaCode;
        private Context context;
        private BgPInfoPannel pannel;

        /**
         * コンストラクタ
         *
         * @param context
         *            コンテキスト
         */
        public Builder(Context context) {
            this.context = context;
            mAreaCode = -1;
        }

        /**
         * 都道府県コードを設定する
         *
         * @param areaCode
         *            都道府県コード
         * @return ビルダ
         */
        public BgPInfoDialog.Builder setAreaCode(int areaCode) {
            mAreaCode = areaCode;
            return this;
        }

        /**
         * ダイアログ生成
         *
         * @return ダイアログ
         */
        public BgPInfoDialog create() {
            BgPInfoDialog dialog = new BgPInfoDialog(context);
            pannel = new BgPInfoPannel(mAreaCode, 1);
            // Android requires window features to be requested before content is added, so this
            // call comes before addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Color 0 is fully transparent, so only the panel's own background drawable is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.addContentView(pannel,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));

            // Called after the panel is attached, which also applies the first sizing for the
            // orientation.
            dialog.setPannel(pannel);
            return dialog;
        }
    }

    /**
     * ダイアログ操作パネル
     */
    static final class BgPInfoPannel extends BgLayout {

        // 公開情報ファイルリスト
        private ArrayList<File> mPInfoFileList;
        // 現在表示中のファイルID
        private int mCurrentIndex = 0;
        // 画像イメージ
        private ImageView mImageView;
        // テキストビュー
        private BgTextView mTextView;
        // 画像幅
        private int mImageWidth = 0;
        // 画像高さ
        private int mImageHeight = 0;
        // 都道府県コード
        private int mAreaCode = 0;

        /**
         * コンストラクタ
         *
         * @param areaCode
         *            都道府県コード
         * @param Id
         *            ID
         */
        public BgPInfoPannel(int areaCode, int Id) {
            super(Id);

            // バックグランド設定
            Drawable background = BgGuiUtils
                    .getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_koukai_base);
            // The background's intrinsic size drives the layout; images are scaled to 20 px less
            // in each dimension so the background frames them.
            mImageWidth = background.getIntrinsicWidth();
            mImageHeight = background.getIntrinsicHeight();
            this.setBackgroundDrawable(background);

            mImageView = new ImageView(BgApplication.getInstance());
            mImageView.setBackgroundDrawable(null);

            // テキストビュー設定
            mTextView = BgTextView.createTextView(null, 22, 2);
            // The area-name text stays hidden except for an area that has no files.
            mTextView.setVisibility(View.INVISIBLE);
            mTextView.setTextColor(Color.LTGRAY);
            mAreaCode = areaCode;
            // With -1 no file list is loaded, so mPInfoFileList stays null and hasNextImage
            // returns false.
            if (mAreaCode == -1) {
                // エリアコードが無効の場合
                setPInfoImage(BgGuiUtils.getScaledDrawableFromResource(
                        R.drawable.a02_torishimari_ng_400_240, mImageWidth - 20,
                        mImageHeight - 20));
            } else {
                // Loads the area's file list and shows its first file, or the empty-area image
                // together with the area name.
                getNextAreaImage();
            }
            addView(mImageView);
            addView(mTextView);
        }

        /**
         * 次に表示する画像が存在するか確認する
         *
         * @return true:存在する false:存在しない
         */
        public boolean hasNextImage() {
            // エリアの画像を取得済みの場合、ファイルリストがnotNullとなる
            if (mPInfoFileList != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 次のNOの画像を表示する
         */
        public void showNextPInfo() {
            // Past the last file it moves to the next area code, and 46 wraps to 0; e.g. on area
            // 12 with 3 files, a swipe from index 2 loads area 13 at index 0. An area with no
            // files is passed after one swipe, because index 1 is greater than size - 1 = -1.
            mCurrentIndex++;
            if (mCurrentIndex > mPInfoFileList.size() - 1) {
                // 次の都道府県を取得する
                mAreaCode++;
                if (mAreaCode > 46) {
                    mAreaCode = 0;
                }
                getNextAreaImage();
            } else {
                setPInfoImage(mCurrentIndex);
            }
        }

        /**
         * 前のNOの画像を表示する
         */
        public void showPrevPInfo() {
            // Before the first file it steps back one area code, and 0 wraps to 46;
            // getNextAreaImage resets the index to 0, so the previous area opens at its first
            // file, not its last.
            mCurrentIndex--;
            if (mCurrentIndex < 0) {
                // 前の都道府県を取得する
                mAreaCode--;
                if (mAreaCode < 0) {
                    // マイナスにした場合インデックスの配列の最終要素に飛ばす
                    mAreaCode = 46;
                }
                getNextAreaImage();
            } else {
                setPInfoImage(mCurrentIndex);
            }
        }

        /**
         * 次の画像を取得する
         */
        private void getNextAreaImage() {
            // 都道府県のファイルリストを取得する
            mPInfoFileList = BgGpsGeoCoding.getPInfoFileList(mAreaCode);
            // インデックスを初期化
            mCurrentIndex = 0;
            // 次の都道府県の取締が存在した場合
            if (mPInfoFileList.size() > 0) {
                // The index is already 0 here, so the new area's first file is shown and any area
                // name left from an empty area is hidden.
                setPInfoImage(mCurrentIndex);
                if (mTextView != null) {
                    mTextView.setVisibility(View.INVISIBLE);
                }
            } else {// 次の都道府県の取締が存在しない場合
                setPInfoImage(BgGuiUtils.getScaledDrawableFromResource(
                        R.drawable.a02_torishimari_nashi400_240,
                        mImageWidth - 20, mImageHeight - 20));
                // The name array is indexed directly by mAreaCode.
                if (mTextView != null && BgGpsGeoCoding.JP_AREA_NAME != null) {
                    mTextView.setText(BgGpsGeoCoding.JP_AREA_NAME[mAreaCode]);
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 画像ファイルをセットする
         *
         * @param index
         *            インデックス
         */
        private void setPInfoImage(int index) {
            // Loads the file at mCurrentIndex, scaled to the image area; every caller passes that
            // same value as index.
            mImageView.setImageDrawable(null);
            Bitmap newImg = BgGuiUtils.getScaledDrawableFromFile(
                    mPInfoFileList.get(mCurrentIndex).getAbsolutePath(),
                    mImageWidth - 20, mImageHeight - 20);
            mImageView.setImageBitmap(newImg);
        }

        /**
         * 画像ファイルをセットする
         *
         * @param image
         *            画像ファイル
         */
        private void setPInfoImage(Drawable image) {
            mImageView.setImageDrawable(null);
            mImageView.setImageDrawable(image);
        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.solribex.arlim.smartbrain.Widget.BgLayout#onConfigurationChanged(android
         * .content.res.Configuration)
         */
        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Sizing is applied again when the orientation changes while the panel is attached.
            resizeContents(BgApplication.getInstance().isDisplayPortrait());
        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.solribex.arlim.smartbrain.Widget.BgLayout#resizeContents(boolean)
         */
        @Override
        public void resizeContents(boolean isDispPort) {
            // Portrait scales the background by 1.1 in width and 1.15 in height, landscape by 1.5
            // both ways, and the image keeps its 20 px inset before scaling; e.g. an intrinsic
            // width of 400 gives 440 and 418 px in portrait, and 600 and 570 px in landscape.
            if (isDispPort) {
                getBackground().setBounds(0, 0,
                        (int) (mImageWidth * 1.1F),
                        (int) (mImageHeight * 1.15F));
                // Relies on the image view already holding a drawable set by the constructor.
                mImageView.getDrawable().setBounds(0, 0,
                        (int) ((mImageWidth - 20) * 1.1F),
                        (int) ((mImageHeight - 20) * 1.15F));
                this.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (mImageWidth * 1.1F),
                        (int) (mImageHeight * 1.15F)));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        (int) ((mImageWidth - 20) * 1.1F),
                        (int) ((mImageHeight - 20) * 1.15F));

                // Centering leaves an equal inset on every side inside the scaled background.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mImageView.setLayoutParams(lp);
                mTextView.resizeFontSize(22);

                BgGuiUtils.setLayoutWithSelf(mTextView, 2, 9, 12, 10, 0, 0);
            } else {
                getBackground().setBounds(0, 0,
                        (int) (mImageWidth * 1.5F),
                        (int) (mImageHeight * 1.5F));
                mImageView
                        .getDrawable()
                        .setBounds(
                                0,
                                0,
                                (int) ((mImageWidth - 20) * 1.5F),
                                (int) ((mImageHeight - 20) * 1.5F));
                this.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (mImageWidth * 1.5F),
                        (int) (mImageHeight * 1.5F)));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        (int) ((mImageWidth - 20) * 1.5F),
                        (int) ((mImageHeight - 20) * 1.5F));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mImageView.setLayoutParams(lp);
                // Landscape uses the larger font size 28 to go with the 1.5 scale.
                mTextView.resizeFontSize(28);

                BgGuiUtils.setLayoutWithSelf(mTextView, 2, 9, 14, 10, 0, 0);
            }
        }
    }

}
