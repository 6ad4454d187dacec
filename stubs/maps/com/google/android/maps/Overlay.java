// Stand-in for Google Maps v1 (com.google.android.maps), written for this project: no registry
// serves the real library. Only the members the app calls are here.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over the map. MapView draws its overlays in list order.
 */
public abstract class Overlay {
	public Overlay() {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
