// Stand-in for Google Maps v1 (com.google.android.maps), written for this project: no registry
// serves the real library. Only the members the app calls are here.
package com.google.android.maps;

/**
 * A position in integer microdegrees.
 */
public class GeoPoint {
	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}
