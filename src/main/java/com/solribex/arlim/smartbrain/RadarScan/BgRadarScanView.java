/*
 * Screen that stacks the radar frame under the app-wide shared default frame. Position updates
 * from setGpsData go to both frames, and database reloads go to the radar frame.
 */
package com.solribex.arlim.smartbrain.RadarScan;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgRadarScanView extends BgLayout
{
	private BgDefaultFrame mDefaultFrame = null;
	private BgRadarScanFrame mRadarScanFrame = null;

	public static BgRadarScanView createRadarScanView(int id)
	{
		BgRadarScanView rLayout = new BgRadarScanView(id);

		return rLayout;
	}

	public BgRadarScanView(int id)
	{
		super(id);

		mRadarScanFrame = new BgRadarScanFrame(1);
		addView(mRadarScanFrame);
		
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	@Override
	public void resizeContents(boolean isDispPort)
	{
		// The shared frame may still belong to another screen, so it is fetched and checked on
		// every resize.
		mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();

		BgLayout rParentLayout = mDefaultFrame.getParentLayout();

		// move the shared default frame into this view
		if (rParentLayout != null)
		{
			if (!rParentLayout.equals(this))
			{
				// Disabled while it is detached and reattached, then enabled again.
				mDefaultFrame.setEnabled(false);
				rParentLayout.removeView(mDefaultFrame);

				mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_RADARSCAN, this);

				// Index 1 puts it above the radar frame, which was added first at index 0.
				addView(mDefaultFrame, 1);

				mDefaultFrame.setEnabled(true);
			}
		}
		else
		{
			mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_RADARSCAN, this);
			addView(mDefaultFrame);
		}
		
		mDefaultFrame.resizeContents(isDispPort);
		mRadarScanFrame.resizeContents(isDispPort);
	}
	
	@Override
	public void deInit()
	{
		if (mDefaultFrame != null)
			mDefaultFrame.dismissAllDialog();
		
		if (mRadarScanFrame != null)
		{
			mRadarScanFrame.deInit();
			mRadarScanFrame = null;
		}
		
		removeCallbacks(null);
		removeAllViews();

		super.deInit();
	}

	/**
	 * Requires that deInit has not run, since deInit nulls the radar frame.
	 */
	public void setGpsData(BgGpsData rGpsData)
	{
		mRadarScanFrame.updateWithNewLocation(rGpsData.getLat(),
				rGpsData.getLon(), rGpsData.getHeading());
		
		mDefaultFrame.setGpsData(rGpsData);
	}
	
	public void updateLoadedDB()
	{
		mRadarScanFrame.updateLoadedDB();
	}
}
