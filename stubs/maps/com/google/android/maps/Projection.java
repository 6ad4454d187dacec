// Stand-in for Google Maps v1 (com.google.android.maps), written for this project: no registry
// serves the real library. Only the members the app calls are here.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns positions into view pixels for the map's current centre and zoom.
 */
public interface Projection {
	/**
	 * Writes into out (a new Point when out is null) and returns it.
	 */
	Point toPixels(GeoPoint in, Point out);
}
