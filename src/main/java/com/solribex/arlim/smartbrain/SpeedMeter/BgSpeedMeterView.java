/*
 * Lays out the speed meter screen from a BgSpeedMeterFrame and the default frame held by
 * BgGuiManager. Each resize moves that default frame into this layout. GPS data is forwarded to
 * both frames.
 */
package com.solribex.arlim.smartbrain.SpeedMeter;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgSpeedMeterView extends BgLayout {
	private BgDefaultFrame mDefaultFrame = null;
	private BgSpeedMeterFrame mSpeedMeterFrame = null;

	public BgSpeedMeterView(int iMask) {
		super(iMask);
		mSpeedMeterFrame = new BgSpeedMeterFrame(1);
		addView(mSpeedMeterFrame);
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	public static BgSpeedMeterView createSpeedMeterView(int iMask) {
		return new BgSpeedMeterView(iMask);
	}

	@Override
	public void resizeContents(boolean isDispPort) {
		// The default frame comes from the shared manager, so it is fetched again each time and
		// taken from whichever layout currently holds it.
		mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
		BgLayout parent = mDefaultFrame.getParentLayout();
		if (parent != null) {
			if (!parent.equals(this)) {
				// It is disabled while detached, then re-added at index 1 so it stacks above the
				// speed meter frame.
				mDefaultFrame.setEnabled(false);
				parent.removeView(mDefaultFrame);
				mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_SPEEDMETER, this);
				addView(mDefaultFrame, 1);
				mDefaultFrame.setEnabled(true);
			}
		}
		else {
			mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_SPEEDMETER, this);
			addView(mDefaultFrame);
		}

		mDefaultFrame.resizeContents(isDispPort);
		mSpeedMeterFrame.resizeContents(isDispPort);
	}

	@Override
	public void deInit() {
		if (mDefaultFrame != null) {
			// The default frame only has its dialogs dismissed; unlike the speed meter frame, it
			// is not deInit here.
			mDefaultFrame.dismissAllDialog();
		}
		if (mSpeedMeterFrame != null) {
			mSpeedMeterFrame.deInit();
			mSpeedMeterFrame = null;
		}
		removeCallbacks(null);
		removeAllViews();
		super.deInit();
	}

	public void setGpsData(BgGpsData gpsData) {
		// Null updates are ignored. mDefaultFrame is non-null because the constructor's
		// resizeContents sets it.
		if (gpsData != null) {
			mSpeedMeterFrame.setGpsData(gpsData);
			mDefaultFrame.setGpsData(gpsData);
		}
	}

}
