/*
 * Hosts the angle meter together with the application's shared default frame and routes incoming
 * data to them. resizeContents takes the default frame from the GUI manager and moves it under
 * this view if it sits elsewhere. It then records this view as the angle meter activity and
 * resizes both frames. GPS data goes to the default frame and sensor data to the angle meter
 * frame, and null samples are dropped.
 */
package com.solribex.arlim.smartbrain.AngleMeter;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgAngleMeterView extends BgLayout {

    private BgDefaultFrame mDefaultFrame = null;
    private BgAngleMeterFrame mAngleMeterFrame = null;

    public BgAngleMeterView(int id) {
        super(id);

        mAngleMeterFrame = new BgAngleMeterFrame(1);

        addView(mAngleMeterFrame);
        // resizeContents is also where mDefaultFrame gets fetched, so setGpsData relies on
        // construction having run it.
        resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }

    public static BgAngleMeterView createAngleMeterView(int id) {
        BgAngleMeterView angleMeterView = new BgAngleMeterView(id);
        return angleMeterView;
    }

    @Override
    public void resizeContents(boolean isDispPort) {
        mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
        BgLayout parentLayout = mDefaultFrame.getParentLayout();
        if (parentLayout != null) {
            // When the frame has another parent, it is disabled while detached and re-added at
            // index 1, after the angle meter frame, so it draws above it.
            if (parentLayout.equals(this) == false) {
                mDefaultFrame.setEnabled(false);
                parentLayout.removeView(mDefaultFrame);
                mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_ANGLEMETER, this);
                addView(mDefaultFrame, 1);
                mDefaultFrame.setEnabled(true);
            }
        } else {
            mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_ANGLEMETER, this);
            addView(mDefaultFrame);
        }

        mDefaultFrame.resizeContents(isDispPort);
        mAngleMeterFrame.resizeContents(isDispPort);
    }

    /**
     * The shared default frame only has its dialogs dismissed; it is not deinitialized or nulled
     * here.
     */
    @Override
    public void deInit() {
        if (mDefaultFrame != null) {
            mDefaultFrame.dismissAllDialog();
        }
        if (mAngleMeterFrame != null) {
            mAngleMeterFrame.deInit();
            mAngleMeterFrame = null;
        }
        removeCallbacks(null);
        removeAllViews();
        super.deInit();
    }

    public void setGpsData(BgGpsData gpsData) {
        if (gpsData != null) {
            mDefaultFrame.setGpsData(gpsData);
        }
    }

    public void setSensorData(BgSensorData sensorData) {
        if (sensorData != null) {
            mAngleMeterFrame.setSensorData(sensorData);
        }
    }
}
