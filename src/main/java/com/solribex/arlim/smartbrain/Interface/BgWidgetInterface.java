package com.solribex.arlim.smartbrain.Interface;

/**
 * Interface for Widget
 */
public interface BgWidgetInterface {
	/**
	 * The multi meter activity calls this in onDestroy and then drops its reference.
	 */
	public void deInit();		// Destroy widget
}
