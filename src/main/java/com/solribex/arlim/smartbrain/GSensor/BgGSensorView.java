/*
 * Top-level content view of the G-sensor screen. It holds a BgGSensorFrame and borrows the shared
 * default frame from BgGuiManager. Each resizeContents fetches that frame again, moves it here if
 * another layout holds it, and then lays out both frames. GPS data goes to the default frame and
 * sensor data to the G-sensor frame; null data is ignored.
 */
package com.solribex.arlim.smartbrain.GSensor;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgGSensorView extends BgLayout
{
	private BgDefaultFrame mDefaultFrame = null;
	private BgGSensorFrame mGSensorFrame = null;
	
	public static BgGSensorView createGSensorView(int id)
	{
		BgGSensorView view = new BgGSensorView(id);
		return view;
	}
	
	public BgGSensorView(int id)
	{
		super(id);
		mGSensorFrame = new BgGSensorFrame(1);
		addView(mGSensorFrame);
	
		resizeContents( BgApplication.getInstance().isDisplayPortrait() );
	}
	
	public void resizeContents(boolean isDispPort)
	{
        // move the shared default frame into this view if it belongs elsewhere
        mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
        BgLayout parent = mDefaultFrame.getParentLayout();
        if( parent != null )
        {
            // While being moved, the frame is disabled. It goes in at index 1, above the G-sensor
            // frame at index 0, so it draws on top.
            if( parent.equals(this) == false )
            {
                mDefaultFrame.setEnabled(false);
                parent.removeView(mDefaultFrame);
                mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_G_SENSOR, this);
                addView(mDefaultFrame, 1);
                mDefaultFrame.setEnabled(true);
            }
        }
        else
        {
            mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_G_SENSOR, this);
            addView(mDefaultFrame);
        }
        mDefaultFrame.resizeContents(isDispPort);
        
		mGSensorFrame.resizeContents(isDispPort);
	}

	public void deInit()
	{
		// The shared default frame isn't released here; only its dialogs are dismissed.
		if( mDefaultFrame != null )
		{
			mDefaultFrame.dismissAllDialog();
		}
		
		if( mGSensorFrame != null )
		{
			mGSensorFrame.deInit();
			mGSensorFrame = null;
		}
		
		removeCallbacks(null);
		removeAllViews();
		super.deInit();
	}
	
	public void setGpsData(BgGpsData gpsData)
    {
        // mDefaultFrame is set by the constructor's resizeContents, so it is non-null from
        // construction onward.
        if( gpsData != null )
            mDefaultFrame.setGpsData(gpsData);
    }
	
	public void setSensorData(BgSensorData sensorData)
	{
		if( sensorData != null )
		{
			mGSensorFrame.setSensorData(sensorData);
		}
	}
}
