// Stand-in for Google Maps v1 (com.google.android.maps), written for this project: no registry
// serves the real library. Only the members the app calls are here.
package com.google.android.maps;

/**
 * Moves and zooms its MapView.
 */
public final class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.setMapCenter(point);
	}

	/**
	 * Returns the zoom level in use, kept within 1..21.
	 */
	public int setZoom(int zoomLevel) {
		return mMapView.setMapZoom(zoomLevel);
	}
}
