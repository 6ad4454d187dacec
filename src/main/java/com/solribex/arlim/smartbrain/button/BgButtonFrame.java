/*
 * Groups four button handlers: it builds each from the same context, forwards orientation changes
 * to all of them and removes them together.
 */
package com.solribex.arlim.smartbrain.button;

import android.content.Context;

public class BgButtonFrame {
	private BgRoadTypeButton buttonRoadType;
	private BgTrafficInfoButton buttonTrafficInfo;
	private BgPinfoButton buttonPinfo;
	private BgMenuButton buttonMenu;
	
	/**
	 * BgMenuButton, BgPinfoButton and BgRoadTypeButton cast the context to Activity and look up
	 * their views by id, so the Activity's layout must already be set.
	 */
	public BgButtonFrame(Context context) {
		buttonRoadType = new BgRoadTypeButton(context);
		buttonTrafficInfo = new BgTrafficInfoButton(context);
		buttonPinfo = new BgPinfoButton(context);
		buttonMenu = new BgMenuButton(context);
	}
	
	/**
	 * There are no null checks here, so this must not run after remove().
	 */
	public void resizeContents(boolean isDispPort)
    {
		buttonRoadType.resizeContents(isDispPort);
		buttonTrafficInfo.resizeContents(isDispPort);
		buttonPinfo.resizeContents(isDispPort);
		buttonMenu.resizeContents(isDispPort);
    }
    
    public void remove()
    {
    	if(buttonRoadType != null)
    	{
    		buttonRoadType.remove();
    		buttonRoadType = null;
    	}
    	
    	if(buttonTrafficInfo != null)
    	{
    		buttonTrafficInfo.remove();
    		buttonTrafficInfo = null;
    	}
    	
    	if(buttonPinfo != null)
    	{
    		buttonPinfo.remove();
    		buttonPinfo = null;
    	}
    	
    	if(buttonMenu != null)
    	{
    		buttonMenu.remove();
    		buttonMenu = null;
    	}
    }
}
