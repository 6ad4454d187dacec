/*
 * Builds the data-screen layout from two frames: a data frame created here and a default frame
 * shared through the GUI manager. resizeContents runs from the constructor and again on each later
 * call, and each time it moves the shared frame into this layout if it is elsewhere, then resizes
 * both frames. GPS data is passed to both frames and sensor data only to the data frame. deInit
 * closes the shared frame's dialogs, tears down the data frame and removes all children.
 */
package com.solribex.arlim.smartbrain.DataScreen;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

/**
 * DataScreen의 Layout을 관리하는 View 이다.
 */
public class BgDataScreenView extends BgLayout {

    /**
     * The shared frame is not created here. It is fetched from the GUI manager on every resize,
     * and deInit only dismisses its dialogs.
     */
    private BgDefaultFrame mDefaultFrame = null;
    private BgDataScreenFrame mDataScreenFrame = null;

    /**
     * 생성자.
     *
     * @param activityID Activity ID.
     */
    public BgDataScreenView(int activityID) {
        super(activityID);

        mDataScreenFrame = new BgDataScreenFrame(1);
        // The data frame is added before resizeContents runs, so an existing data frame already
        // sits at index 0 when the default frame is inserted at index 1.
        addView(mDataScreenFrame);

        resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }

    /**
     * Data Screen View 객체를 생성한다.
     *
     * @param activityID Activity ID.
     * @return Data Screen View 객체.
     */
    public static BgDataScreenView createDataScreenView(int activityID) {
        BgDataScreenView returnView = new BgDataScreenView(activityID);

        return returnView;
    }

    //////// BgLayout Override Methods ////////
    @Override
    public void resizeContents(boolean isDispPort) {
        // The frame is fetched again on every call because another screen may have taken it since
        // the last resize.
        mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
        BgLayout parentLayout = mDefaultFrame.getParentLayout();

        if (parentLayout != null) {
            // If another layout owns the frame, it is disabled, detached, pointed at this screen,
            // inserted at index 1 and then re-enabled. If this layout already owns it, nothing
            // moves.
            if (!parentLayout.equals(this)) {
                mDefaultFrame.setEnabled(false);

                parentLayout.removeView(mDefaultFrame);
                // 12: Data Screen Activity ID
                mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_DATASCREEN, this);
                addView(mDefaultFrame, 1);

                mDefaultFrame.setEnabled(true);
            }
        } else {
            // A frame with no parent yet is attached to this screen and appended after the data
            // frame.
            mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_DATASCREEN, this);
            addView(mDefaultFrame);
        }

        mDefaultFrame.resizeContents(isDispPort);

        // The data frame is resized after the default frame on every call, whether or not the
        // default frame moved.
        mDataScreenFrame.resizeContents(isDispPort);
    }

    @Override
    public void deInit() {
        if (mDefaultFrame != null) {
            mDefaultFrame.dismissAllDialog();
        }

        if (mDataScreenFrame != null) {
            mDataScreenFrame.deInit();
            mDataScreenFrame = null;
        }

        removeCallbacks(null);
        removeAllViews();

        super.deInit();
    }

    /**
     * 위치 정보를 설정한다.
     *
     * @param data 위치 정보 객체.
     */
    public void setGpsData(BgGpsData data) {
        // Null data is ignored. GPS data reaches the default frame as well as the data frame.
        if (data != null) {
            mDefaultFrame.setGpsData(data);
            mDataScreenFrame.setGpsData(data);
        }
    }

    /**
     * Sensor data goes only to the data frame, and null data is ignored.
     */
    public void setSensorData(BgSensorData data) {
        if (data != null) {
            mDataScreenFrame.setSensorData(data);
        }
    }

}
