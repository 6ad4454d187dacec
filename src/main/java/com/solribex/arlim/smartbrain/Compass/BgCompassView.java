/*
 * Top-level compass layout holding a BgCompassFrame and the shared default frame from
 * BgGuiManager, which it moves into itself on each resizeContents. Relayout requests and GPS
 * updates are passed on to both frames.
 */
package com.solribex.arlim.smartbrain.Compass;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgCompassView extends BgLayout
{
	/***************************************************
	 * Member Variables
	 ***************************************************/
	private BgDefaultFrame									mDefaultFrame		= null;
	private BgCompassFrame									mCompassFrame 		= null; 
	
	/***************************************************
	 * Constructor
	 ***************************************************/
	public BgCompassView(int iId)
	{
		super(iId);
		
		// The compass frame is added first so the default frame later lands above it at index 1.
		mCompassFrame = new BgCompassFrame(1);
		
		addView(mCompassFrame);
		
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	public static BgCompassView createCompassView(int iId) 
	{
		BgCompassView compassView = new BgCompassView(iId);
		
		return compassView;
	}
	
	/***************************************************
	 * LifeCycle
	 ***************************************************/
	@Override
	public void resizeContents(final boolean isDispPort)
	{
		mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
		
		// The default frame is one shared instance; if another layout still holds it, it is
		// disabled, detached, pointed at this compass screen and re-added here, so it has one
		// parent at a time.
		BgLayout parentLayout = mDefaultFrame.getParentLayout();
		if (parentLayout != null)
		{
			if (parentLayout.equals(this) == false)
			{
				mDefaultFrame.setEnabled(false);
				
				parentLayout.removeView(mDefaultFrame);
				
				mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_COMPASS, this);
				addView(mDefaultFrame, 1);
				
				mDefaultFrame.setEnabled(true);
			}
		}
		else
		{
			// With no parent, it is simply pointed at this screen and appended.
			mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_COMPASS, this);
			addView(mDefaultFrame);
		}
		
		mDefaultFrame.resizeContents(isDispPort);
		
		mCompassFrame.resizeContents(isDispPort);
	}
	
	@Override
	public void deInit()
	{
		if (mDefaultFrame != null)
		{
			// Only the frame's dialogs are closed; the shared default frame is not deinitialised,
			// since the next screen that calls resizeContents reattaches it.
			mDefaultFrame.dismissAllDialog();
		}
		
		if (mCompassFrame != null)
		{
			mCompassFrame.deInit();
			mCompassFrame = null;
		}
		
		removeCallbacks(null);
		
		removeAllViews();
		super.deInit();
	}
	
	/****************************************************************************************************
	 * Public Functions
	 ****************************************************************************************************/
	public void setGpsData(final BgGpsData new_gps_data)
	{
		// Null updates are ignored; each non-null update goes to both frames.
		if (new_gps_data != null)
		{
			mCompassFrame.setGpsData(new_gps_data);
			mDefaultFrame.setGpsData(new_gps_data);
		}
	}
}
