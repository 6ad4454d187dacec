package com.solribex.arlim.smartbrain.GoogleMap;

import android.content.Context;
import android.graphics.Canvas;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * @file BgGoogleMapFrame.java
 * @Define  BgGoogleMapFrame Class
 * Map view with the car and alert overlay. The map follows the car; in heading-up mode the whole
 * map turns against the heading, round the car at the centre.
 */
public class BgGoogleMapFrame extends BgLayout {

	private MapView mMapView = null;
	private BgGoogleMapOverlay mMapOverlay = null;

	private GeoPoint mCurrentGeoPoint = null;
	private int mCurrentHeading = 0;
	private boolean mIsHeadingUp = false;

	/**
	 * BgGoogleMapFrame Constructor. The map starts at the last saved position and zoom.
	 * @param context [in] the MapActivity the map lives in
	 * @param id [in] Identifier of this View
	 */
	public BgGoogleMapFrame(Context context, int id) {
		super(id);

		// No API key: the map loads no tiles.
		mMapView = new MapView(context, "");

		mMapOverlay = new BgGoogleMapOverlay();
		mMapView.getOverlays().add(mMapOverlay);

		float lastLat = BgSystemConfigData.getSingleton().getLastGpsLat();
		float lastLon = BgSystemConfigData.getSingleton().getLastGpsLon();
		mCurrentGeoPoint = new GeoPoint((int) (lastLat * 1E6), (int) (lastLon * 1E6));

		mMapView.getController().setZoom(BgSystemConfigData.getSingleton().getLastZoomLevel());
		mMapView.getController().setCenter(mCurrentGeoPoint);
		mMapOverlay.setMyGeoPoint(mCurrentGeoPoint);

		mIsHeadingUp = BgSystemConfigData.getSingleton().isMapHeadingUpMode();

		addView(mMapView);
	}

	@Override
	public void resizeContents(boolean isDispPort)
	{
		BgGuiUtils.setLayoutWithSelfMatchParent(mMapView, 13, 0, 0, 0, 0);

		// The destination is the last saved position, which may have changed while away.
		mMapOverlay.reloadSearchMapDestination();
		mMapOverlay.setGpsSatelliteState(true);
		mMapOverlay.updateDb();

		mIsHeadingUp = BgSystemConfigData.getSingleton().isMapHeadingUpMode();
		setRotateState();
	}

	public void setMapHedingUp(boolean isHeadingUp)
	{
		mIsHeadingUp = isHeadingUp;
		setRotateState();
	}

	/**
	 * Centres the map on the car again.
	 */
	public void returnCurrentLocation()
	{
		mMapView.getController().setCenter(mCurrentGeoPoint);
		invalidate();
	}

	/**
	 * The heading is taken only in BG_CERT_STATE_AVAILABLE; in the search map state it comes from
	 * setCompassData.
	 */
	public void updateWithNewLocation(double lat, double lon, int heading)
	{
		mCurrentGeoPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		mMapOverlay.setMyGeoPoint(mCurrentGeoPoint);
		mMapOverlay.setGpsSatelliteState(false);

		if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE)
		{
			mCurrentHeading = heading;
		}

		mMapView.getController().setCenter(mCurrentGeoPoint);
		setRotateState();
	}

	/**
	 * heading is the negated compass azimuth, used like a GPS heading.
	 */
	public void setCompassData(int heading)
	{
		mCurrentHeading = heading;
		setRotateState();
	}

	public void updateLoadedDB()
	{
		mMapOverlay.updateDb();
		invalidate();
	}

	public void updateScreenDB()
	{
		mMapOverlay.updateDb();
		invalidate();
	}

	/**
	 * The car is drawn turned by the heading inside the map; in heading-up mode the map itself
	 * turns by minus the heading, so the car points up and the pins are turned back upright.
	 */
	private void setRotateState()
	{
		mMapOverlay.setMyCarRotate(mCurrentHeading);
		if (mIsHeadingUp)
		{
			mMapOverlay.setRotate(mCurrentHeading);
		}
		else
		{
			mMapOverlay.setRotate(0);
		}
		invalidate();
	}

	@Override
	public void invalidate()
	{
		// The frame only turns the canvas; the map view draws the overlay. The view constructor
		// may call this before the map exists.
		if (mMapView != null)
		{
			mMapView.invalidate();
		}
		super.invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		canvas.save();
		if (mIsHeadingUp)
		{
			canvas.rotate(-mCurrentHeading, getWidth() / 2, getHeight() / 2);
		}
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public void deInit()
	{
		if (mMapOverlay != null)
		{
			mMapView.getOverlays().clear();
			mMapOverlay.deInit();
			mMapOverlay = null;
		}

		mMapView = null;

		super.removeCallbacks(null);
		super.removeAllViews();
		super.deInit();
	}
}
