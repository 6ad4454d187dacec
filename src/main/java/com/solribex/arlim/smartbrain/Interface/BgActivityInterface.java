package com.solribex.arlim.smartbrain.Interface;

import android.app.Activity;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

/**
 * Interface for Activity class
 * @see com.solribex.arlim.smartbrain.MultiMeter.BgMultiMeterActivity
 */
public interface BgActivityInterface {
	public void invalidateView();						// Redraw widget
	public Activity getActivity();						// Get Activity object
	public BgLayout getBgLayout();						// Get BgLayout object
	/**
	 * Fixed per activity class. The multi meter activity returns 11.
	 */
	public int getID();									// Get activity ID
	public void setGpsData(BgGpsData data);				// Update GPS data
	/**
	 * Implementations may leave this empty. The multi meter activity ignores sensor data and both
	 * DB updates.
	 */
	public void setSensorData(BgSensorData data);		// Update sensor data
	public void updateLoadedDB();						// Update current DB
	public void updateScreenDB();						// Update DB shown on the screen
}
