/*
 * Shows mute state over a swipe area: a large mute button when the user has muted, and a small
 * icon whose image shows which kind of automatic mute is active. The large button's action
 * listener unmutes the alert at once. Holding the button schedules a delayed message, and after
 * TIMEOUT_LONGPRESS milliseconds that message acts on the point behind the current alert,
 * according to the alert's item type. The frame also holds at most one each of the info,
 * user-point and progress dialogs: each show method dismisses the earlier one first, and
 * dismissAllDialog closes all three.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.Dialog.BgGpsCancelDialog;
import com.solribex.arlim.smartbrain.Dialog.BgPInfoDialog;
import com.solribex.arlim.smartbrain.Dialog.BgProgressDialog;
import com.solribex.arlim.smartbrain.Dialog.BgUserPointDialog;
import com.solribex.arlim.smartbrain.Dialog.BgWaitDialog;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgMuteFrame extends BgLayout {

    /**
     * Margin passed for both offset arguments of the small mute icon's layout, in both
     * orientations.
     */
    public static final int INFO_FRAME_OFFSET = 10;
    /**
     * Delay in milliseconds between the long-touch callback and the long-press action; the unmute
     * listener removes the pending message if it runs first.
     */
    public static final int TIMEOUT_LONGPRESS = 1500;

    private BgSwipeFrame mSwipeFrame = null;
    private BgImageButton mImgBtnBigMute = null;
    private BgImageView mImgSmallMute = null;

    private BgWaitDialog m_waitDialog = null;
    private BgPInfoDialog m_pInfoDialog = null;
    private BgUserPointDialog m_userPointDialog = null;
    private BgProgressDialog m_progressDialog = null;

    private int currentActivity;

    public BgMuteFrame(int id, int activity) {
        super(id);
        // Starts hidden and is revealed with setVisible(true); GONE also takes it out of the
        // parent's layout.
        this.setVisibility(GONE);
        this.currentActivity = activity;
        mSwipeFrame = new BgSwipeFrame(1);
        mImgBtnBigMute = BgImageButton.createImageButton(R.drawable.a02_mute, R.drawable.a02_mute, onMuteCancelListener, 2);
        mImgSmallMute = BgImageView.createImageView(R.drawable.a02_mute_small, 3);

        // Both mute images start hidden and are toggled independently by setUserMuteOn and
        // setSystemMuteOn; INVISIBLE keeps their layout space reserved.
        mImgBtnBigMute.setVisibility(INVISIBLE);
        mImgSmallMute.setVisibility(INVISIBLE);
        addView(mSwipeFrame);
        addView(mImgSmallMute);
        addView(mImgBtnBigMute);

        // A long touch only schedules the delayed message; the actual work happens later in
        // m_handlerLongTouchMuteImg.
        mImgBtnBigMute.setLongTouchListener(onLongTouchListenerMuteImg);
        // Runs after all children exist, because resizeContents lays out each of them for the
        // orientation current at construction time.
        resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }

    @Override
    public void resizeContents(boolean bPortrait) {
        // The swipe frame lays out its own contents first, then is itself placed inside this frame
        // below.
        mSwipeFrame.resizeContents(bPortrait);

        if (bPortrait) {
            BgGuiUtils.setLayoutWithSelf(mImgSmallMute, 1, 9, INFO_FRAME_OFFSET, INFO_FRAME_OFFSET, 0, 0);
            BgGuiUtils.setLayoutWithSelf(mSwipeFrame, 2, 12, 0, 0, 0, 50);
            BgGuiUtils.setLayoutWithSelfEx(mImgBtnBigMute, 1, 10, 14, 0, 100, 0, 0);
        } else {
            BgGuiUtils.setLayoutWithSelf(mImgSmallMute, 1, 9, INFO_FRAME_OFFSET, INFO_FRAME_OFFSET, 0, 0);
            BgGuiUtils.setLayoutWithSelfEx(mSwipeFrame, 1, 15, 11, 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithSelf(mImgBtnBigMute, 1, 9, 100, 70, 0, 0);
        }
    }

    public void setVisible(boolean bVisible) {
        if (bVisible) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    public void setUserMuteOn(boolean bOn) {
        if (bOn) {
            mImgBtnBigMute.setVisibility(VISIBLE);
        } else {
            mImgBtnBigMute.setVisibility(INVISIBLE);
        }
    }

    public void setSystemMuteOn(boolean bOn) {
        BgAlertData alertData = BgGuiInterface.sharedInterface().getAlertData();
        if (bOn) {
            // alert item type 1: radar
            if (alertData.isOppositeLaneMuteOn() == true && alertData.getAlertItem().getAlertItemType() == 1) {
                mImgSmallMute.setImage(R.drawable.a02_mute_small_1);
            } else if (alertData.isLscMuteOn() == true) {
                mImgSmallMute.setImage(R.drawable.a02_mute_small_2);
            } else {
                mImgSmallMute.setImage(R.drawable.a02_mute_small);
            }
            mImgSmallMute.setVisibility(VISIBLE);
        } else {
            mImgSmallMute.setVisibility(INVISIBLE);
        }
    }

    public void showPInfoDlg(int type, boolean bButtonIsMute) {

        // Closing any earlier dialog first keeps at most one info dialog referenced; when the
        // version string is empty nothing is shown and the field stays null.
        dismissPInfoDialog();

        String strVersion = BgSystemConfigData.getSingleton().getDataConfigSetting().getPinfoVersionString();
        if (strVersion.length()  > 0) {
            m_pInfoDialog = new BgPInfoDialog(BgGuiManager.sharedManager().getCurrentActivity());
            m_pInfoDialog.show(type, bButtonIsMute);
        }
    }

    public void dismissPInfoDialog() {
        if (m_pInfoDialog != null) {
            m_pInfoDialog.dismissDlg(0);
            m_pInfoDialog = null;
        }
    }

    public void showRemoveUserPointDlg(int titleCode, int removeMsgCode, Integer timeout) {
        // Replaces any open user-point dialog; the timeout is passed through as given.
        dismissUserPointDialog();
        m_userPointDialog = new BgUserPointDialog();
        m_userPointDialog.showDlgRemovePoint(titleCode, removeMsgCode, timeout);
    }

    public void dismissUserPointDialog() {
        if (m_userPointDialog != null) {
            m_userPointDialog.dismissDlg(0);
            m_userPointDialog = null;
        }
    }

    public void showProgressDialog(Activity act , int title, int msg) {
        dismissProgressDialog();
        Activity curAct = BgGuiManager.sharedManager().getCurrentActivity();
        // The dialog is created only for the activity that BgGuiManager reports as current;
        // otherwise the field stays null and setProgressValue does nothing.
        if(act.equals(curAct)){
            m_progressDialog = new BgProgressDialog();
            m_progressDialog.show(act , title, msg);
        }
    }

    public void setProgressValue(int val) {
        // Ignored when no progress dialog is held, for example after showProgressDialog was called
        // with a non-current activity.
        if (m_progressDialog != null) {
            m_progressDialog.setProgress(val);
        }
    }

    public void dismissProgressDialog() {
        if (m_progressDialog != null) {
            m_progressDialog.hide();
            m_progressDialog = null;
        }
    }

    public void dismissAllDialog() {
        dismissPInfoDialog();
        dismissUserPointDialog();
        dismissProgressDialog();
     }

    private final BgActionListener onMuteCancelListener = new BgActionListener() {

        @Override
        public void OnBgActionListener() {
            // Removes a pending long-press message, so if this listener runs before
            // TIMEOUT_LONGPRESS it only unmutes and the point is not also released.
            m_handlerLongTouchMuteImg.removeMessages(0);
            BgGuiInterface.sharedInterface().setAlertMute(false);
        }
    };

    private final BgActionListener onLongTouchListenerMuteImg = new BgActionListener() {

        @Override
        public void OnBgActionListener() {
            // Message 0 is the only message this handler receives; after 1500 ms handleMessage
            // acts unless the unmute listener removed the message first.
            m_handlerLongTouchMuteImg.sendEmptyMessageDelayed(0,
                    TIMEOUT_LONGPRESS);
        }
    };

    private final Handler m_handlerLongTouchMuteImg = new Handler() {

        // Looked up once, when the frame is built, and reused for every message.
        BgGuiInterface guiInter = BgGuiInterface.sharedInterface();

        @Override
        public void handleMessage(Message msg) {
            // Type 0 only offers a release dialog, and only when the current alert index is a GPS
            // cancel point. Type 1 removes the radar cancel point itself, unmutes and shows a
            // toast. Type 2 removes the pass memory without a check, unmutes and shows a toast.
            // Other types do nothing.
            switch (guiInter.getAlertData().getAlertItem().getAlertItemType()) {
                case 0: // GPS
                    final MyIndex index = guiInter.getCurrentAlertIndex();
                    if (guiInter.isGpsCancelPoint(index)) {
                        BgGpsCancelDialog.showDlgRemovePoint(
                                R.string.popup_gps_cancel_point_title,
                                R.string.popup_gps_cancel_point_release);
                    }
                    break;
                case 1: // radar
                    BgGpsData gpsData = guiInter.getAlertData().getGpsData();
                    if (guiInter.isRadarCancelPoint(gpsData)) {
                        guiInter.removeRadarCancelPoint(gpsData);
                        guiInter.setAlertMute(false);
                        Toast.makeText(BgApplication.getInstance(),
                                R.string.popup_radar_cancel_point_release,
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2: // pass memory
                    guiInter.removePassMemory();
                    guiInter.setAlertMute(false);
                    Toast.makeText(BgApplication.getInstance(),
                            R.string.popup_pass_memory_release,
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void deInit() {

        // Each child is released and its reference nulled, so a second deInit call skips it.
        if (mSwipeFrame != null) {
            mSwipeFrame.deInit();
            mSwipeFrame = null;
        }

        if (mImgSmallMute != null) {
            mImgSmallMute.deInit();
            mImgSmallMute = null;
        }

        if (mImgBtnBigMute != null) {
            mImgBtnBigMute.deInit();
            mImgBtnBigMute = null;
        }

        removeCallbacks(null);
        // Views are removed only after the children are released, and the parent's deInit runs
        // last.
        removeAllViews();

        super.deInit();
    }

}
