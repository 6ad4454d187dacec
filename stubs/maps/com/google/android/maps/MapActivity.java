// Stand-in for Google Maps v1 (com.google.android.maps), written for this project: no registry
// serves the real library. Only the members the app calls are here.
package com.google.android.maps;

import android.app.Activity;

/**
 * The activity a MapView lives in.
 */
public abstract class MapActivity extends Activity {
	public MapActivity() {
	}

	protected abstract boolean isRouteDisplayed();
}
