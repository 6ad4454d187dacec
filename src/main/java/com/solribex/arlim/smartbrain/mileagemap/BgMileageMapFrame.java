package com.solribex.arlim.smartbrain.mileagemap;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * Map with the car and the alert overlay. The map follows the car; in heading-up mode the whole
 * map turns against the heading, round the car at the centre.
 */
public class BgMileageMapFrame extends BgLayout {
	private MapView					mMapView			= null;
	private BgMileageMapOverlay		mMapOverlay			= null;
	
	private GeoPoint				mCurrentGeoPoint	= null;
	private int						mCurrentHeading		= 0;
	private boolean					mIsHeadingUp		= false;

	/**
	 * context is the MapActivity the map lives in. The map starts at the last saved position and
	 * zoom.
	 */
	public BgMileageMapFrame(Context context, int id) {
		super(id);
		
		// No API key: the map loads no tiles.
		mMapView = new MapView(context, "");
		mMapOverlay = new BgMileageMapOverlay();
		mMapView.getOverlays().add(mMapOverlay);
		
		float fLat = BgSystemConfigData.getSingleton().getLastGpsLat();
		float fLon = BgSystemConfigData.getSingleton().getLastGpsLon();
		mCurrentGeoPoint = new GeoPoint((int)(fLat*1e6), (int)(fLon*1e6));
		
		mMapView.getController().setZoom(BgSystemConfigData.getSingleton().getLastZoomLevel());
		mMapView.getController().setCenter(mCurrentGeoPoint);
		mMapOverlay.setMyGeoPoint(mCurrentGeoPoint);
		
		mIsHeadingUp = BgSystemConfigData.getSingleton().isMapHeadingUpMode();
		
		addView(mMapView);
	}

	@Override
	public void resizeContents(boolean isDispPort) {
		BgGuiUtils.setLayoutWithSelfMatchParent(mMapView, RelativeLayout.CENTER_IN_PARENT, 0, 0, 0, 0);
		
		// The destination is the last saved position, which may have changed while away.
		mMapOverlay.reloadSearchMapDestination();
		mMapOverlay.setGpsSatelliteState(true);
		mMapOverlay.updateDb();
		
		mIsHeadingUp = BgSystemConfigData.getSingleton().isMapHeadingUpMode();
		setRotateState();
	}
	
	public void setMapHedingUp(boolean isHeadingUp) {
		mIsHeadingUp = isHeadingUp;
		setRotateState();
	}
	
	/**
	 * Centres the map on the car again.
	 */
	public void returnCurrentLocation() {
		mMapView.getController().setCenter(mCurrentGeoPoint);
		invalidate();
	}
	
	/**
	 * The heading is taken only in the available cert state; in the search map state it comes
	 * from setCompassData.
	 */
	public void updateWithNewLocation(double lat, double lon, int heading) {
		mCurrentGeoPoint = new GeoPoint((int)(lat*1e6), (int)(lon*1e6));
		mMapOverlay.setMyGeoPoint(mCurrentGeoPoint);
		mMapOverlay.setGpsSatelliteState(false);
		
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE){
			mCurrentHeading = heading;
		}
		
		mMapView.getController().setCenter(mCurrentGeoPoint);
		setRotateState();
	}
	
	/**
	 * heading is the negated compass azimuth, used like a GPS heading.
	 */
	public void setCompassData(int heading) {
		mCurrentHeading = heading;
		setRotateState();
	}
	
	public void updateLoadedDB() {
		mMapOverlay.updateDb();
		invalidate();
	}
	
	public void updateScreenDB() {
		mMapOverlay.updateDb();
		invalidate();
	}
	
	/**
	 * The car is drawn turned by the heading inside the map; in heading-up mode the map itself
	 * turns by minus the heading, so the car points up and the pins are turned back upright.
	 */
	private void setRotateState() {
		mMapOverlay.setMyCarRotate(mCurrentHeading);
		if(mIsHeadingUp){
			mMapOverlay.setRotate(mCurrentHeading);
		}else{
			mMapOverlay.setRotate(0);
		}
		invalidate();
	}
	
	@Override
	public void invalidate() {
		// The frame only turns the canvas; the map view draws the overlay. The view constructor
		// may call this before the map exists.
		if(mMapView != null){
			mMapView.invalidate();
		}
		super.invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		if(mIsHeadingUp){
			canvas.rotate(-mCurrentHeading, getWidth() / 2, getHeight() / 2);
		}
		super.dispatchDraw(canvas);
		canvas.restore();
	}
	
	@Override
	public void deInit() {
		if(mMapOverlay != null){
			mMapView.getOverlays().clear();
			mMapOverlay.deInit();
			mMapOverlay = null;
		}
		
		mMapView = null;
		
		removeCallbacks(null);
		removeAllViews();
		
		super.deInit();
	}
}
