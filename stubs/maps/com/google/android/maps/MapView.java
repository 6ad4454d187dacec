// Stand-in for Google Maps v1 (com.google.android.maps), written for this project: no registry
// serves the real library. Only the members the app calls are here.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view with no map tiles: it fills its background with one colour and draws its overlays
 * on it. Positions are placed round the view's centre by Web Mercator, with a world of 256 px
 * tiles, 256 * 2^zoom pixels wide.
 */
public class MapView extends View {
	private static final int BACKGROUND_COLOR = 0xFFE8E4DC;
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = MIN_ZOOM;

	private final Projection mProjection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double worldSize = 256.0 * Math.pow(2, mZoom);
			double x = worldX(in, worldSize) - worldX(mCenter, worldSize);
			double y = worldY(in, worldSize) - worldY(mCenter, worldSize);
			out.x = (int) Math.round(x + getWidth() / 2.0);
			out.y = (int) Math.round(y + getHeight() / 2.0);
			return out;
		}
	};

	/**
	 * The key is not used: the stand-in loads nothing.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return mProjection;
	}

	public MapController getController() {
		return mController;
	}

	void setMapCenter(GeoPoint point) {
		mCenter = point;
		invalidate();
	}

	int setMapZoom(int zoomLevel) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		invalidate();
		return mZoom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND_COLOR);
		for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	private static double worldX(GeoPoint point, double worldSize) {
		double lon = point.getLongitudeE6() / 1E6;
		return (lon + 180.0) / 360.0 * worldSize;
	}

	private static double worldY(GeoPoint point, double worldSize) {
		double sinLat = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
		return (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
	}
}
