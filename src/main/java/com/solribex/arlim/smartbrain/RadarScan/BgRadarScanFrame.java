/*
 * Draws the radar scan screen from a nested layout that stacks a 1 km/2 km scale toggle, a
 * rotating compass card, the alert overlay, a gradation image and a car icon. resizeContents
 * positions these for portrait or landscape, restores the toggle from BgSystemConfigData, snaps
 * the compass to the current heading and pushes the latest fix to the overlay.
 * updateWithNewLocation then feeds each new fix, animating the compass and swapping the car image
 * when satellite state changes. The inner BgImageViewRotate draws its image rotated and steps
 * toward a target angle by posting messages to a Handler.
 */
package com.solribex.arlim.smartbrain.RadarScan;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgToggleButton;

public class BgRadarScanFrame extends BgLayout {
	/**
	 * Range values handed to the overlay; the toggle state picks which one applies.
	 */
	public static final int RADAR_RANGE_1KM = 1000;
	public static final int RADAR_RANGE_2KM = 2000;
	
	private BgToggleButton				m_ToggleBtnScale = null;
	
	private BgImageViewRotate				m_ImgCompass = null;
	private BgImageView				m_ImgGradation = null;
	private BgImageView				m_ImgCar = null;
	private BgRadarScanOverlay			m_RadarScanOverlay = null;
	
	private int							m_CurrentCompass = 0;
	private boolean						m_bIsGpsEnable = false;
	
	/**
	 * Parent of all five children; created at declaration, so it exists before the constructor
	 * adds views to it.
	 */
	private BgLayout m_RadarScanLayout = 	new BgLayout(1);
	
	public BgRadarScanFrame(int id) {
		super(id);
		
		m_RadarScanOverlay = new BgRadarScanOverlay(2);
		m_ToggleBtnScale = BgToggleButton.createToggleButton(R.drawable.a02_radar_scale_1km, R.drawable.a02_radar_scale_2km, m_ListenerToggleScaleImg, 3);
		m_ImgCompass = 	BgImageViewRotate.createImageView_2(R.drawable.a02_radar_compass, 				4);
		m_ImgGradation = BgImageView.createImageView(R.drawable.a02_compass_gradation,	 			5);
		m_ImgCar = 		BgImageView.createImageView(R.drawable.a02_car_red, 						6);

		m_RadarScanLayout.addView(m_ToggleBtnScale);
		m_RadarScanLayout.addView(m_ImgCompass);
		// Children draw in the order they are added, so the overlay sits above the compass and
		// below the gradation and car images.
		m_RadarScanLayout.addView(m_RadarScanOverlay);
		m_RadarScanLayout.addView(m_ImgGradation);
		m_RadarScanLayout.addView(m_ImgCar);
		addView(m_RadarScanLayout);

		// Must run after every child exists, because it lays them out and reads the toggle's image
		// size.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	@Override
	public void resizeContents(boolean isDispPort) {
		// The stored flag is the inverse of the toggle: false turns the toggle on, and the
		// listener stores !isToggled(). When the flag is true the toggle is left as it is.
		if(BgSystemConfigData.getSingleton().isRadarScale2KM() == false) {
			m_ToggleBtnScale.setToggle(true);
		}
		
		BgGuiUtils.setLayoutWithSelf(m_ToggleBtnScale, 1, 13, 0, 0, 0, 0);
		if (isDispPort){
			int offset = BgApplication.getInstance().getAdjustedFrameHeightOffset(isDispPort);
			BgGuiUtils.setLayoutWithSelf(m_RadarScanLayout, 1, 14, 0, offset, 0, 0);			
			BgGuiUtils.setLayoutWithSelf(m_ImgCompass, 1, 13, 0, 0, 0, 0);

			BgGuiUtils.setLayoutWithTarget(m_ImgCar, 1, 14, m_RadarScanOverlay.getId(), 0, 140, 0, 0);
			BgGuiUtils.setLayoutWithSelf(m_RadarScanOverlay, m_ToggleBtnScale.getImageWidth(), m_ToggleBtnScale.getImageHeight(), 13, 0, 0, 0, 0);
		}else {
			int offset = BgApplication.getInstance().getAdjustedFrameWidthOffset(m_ToggleBtnScale.getImageWidth(), isDispPort);
			// Negated below to shift the layout up; for example, a 50 px status bar gives 20 and
			// an offset of -20.
			int toolbarHeight = BgApplication.getInstance().getStatusBarHeight() - 30;
			BgGuiUtils.setLayoutWithSelf(m_RadarScanLayout, 1, 9, offset, -toolbarHeight, 0, 0);
			BgGuiUtils.setLayoutWithSelf(m_ImgCompass, 1, 13, 0, 0, 0, 0);
			
			BgGuiUtils.setLayoutWithTarget(m_ImgCar, 1, 14, m_RadarScanOverlay.getId(), 0, 130, 0, 0);
			BgGuiUtils.setLayoutWithSelf(m_RadarScanOverlay, m_ToggleBtnScale.getImageWidth(), m_ToggleBtnScale.getImageHeight(), 13, 0, 0, 0, 0);
		}
		BgGuiUtils.setLayoutWithTarget(m_ImgGradation, 1, 8, m_ToggleBtnScale.getId(), 0, 0, 0, -5);
		
		// May be null before the first fix; the compass then keeps its last heading (0 at first)
		// and the overlay is not updated.
		BgGpsData gpsData = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
		if(gpsData != null){
			m_CurrentCompass = gpsData.getHeading();
		}
		// setRotate snaps without animating, so each resize shows the heading at once; the
		// negation turns the card against the heading.
		m_ImgCompass.setRotate(-m_CurrentCompass);

		setGpsSatelliteState();

		// The overlay uses the toggle's image size, the same size it was just laid out with.
		m_RadarScanOverlay.setScaleImageSize(m_ToggleBtnScale.getImageWidth(), m_ToggleBtnScale.getImageHeight());
		if(gpsData != null){
			int zoom = RADAR_RANGE_1KM;
			if(m_ToggleBtnScale.isToggled()) {
				zoom = RADAR_RANGE_2KM;
			}
			m_RadarScanOverlay.updateWithNewLocation(gpsData.getLat(), gpsData.getLon(), gpsData.getHeading(), zoom);
		}
	}

	public void setCompassData(int iHeading) {
	}
	
	public void updateLoadedDB() {
		// Rebuilds the overlay's alert item list from the loaded DB.
		m_RadarScanOverlay.makeAlertPointItemList();
	}
	
	public void updateWithNewLocation(double lat, double lon, float fHeading) {
		int zoom = RADAR_RANGE_1KM;
		if(m_ToggleBtnScale.isToggled()) {
			zoom = RADAR_RANGE_2KM;
		}
		// Comparing whole degrees means small changes do
		// not restart the animation.
		if (m_CurrentCompass != (int) fHeading){			
			m_ImgCompass.setRotateAnimation((int) -fHeading);
			m_CurrentCompass = (int) fHeading;
		}
		// The overlay always gets the fractional heading and the current zoom, even when the
		// compass is not re-animated.
		m_RadarScanOverlay.updateWithNewLocation(lat, lon, fHeading, zoom);
		
		// The car image is touched only when satellite state differs from the value
		// setGpsSatelliteState last recorded.
		if(m_bIsGpsEnable != BgGuiInterface.sharedInterface().getAlertData().isSatelliteOn()){
			setGpsSatelliteState();
		}
	}


	/**
	 * Records the state in m_bIsGpsEnable so updateWithNewLocation can detect a change.
	 */
	public void setGpsSatelliteState() {	
		if(BgGuiInterface.sharedInterface().getAlertData().isSatelliteOn()){
			m_ImgCar.setImage(R.drawable.a02_car_red);
			m_bIsGpsEnable = true;
		}
		else {
			m_ImgCar.setImage(R.drawable.a02_car_gray);
			m_bIsGpsEnable = false;
		}
	}
	
	/**
	 * Reads the toggle after it has flipped: a toggled state gives the overlay 2000, otherwise
	 * 1000.
	 */
	private BgActionListener m_ListenerToggleScaleImg = new BgActionListener() {
		@Override
		public void OnBgActionListener() {
			int scale = RADAR_RANGE_1KM;
			if(m_ToggleBtnScale.isToggled()) {
				scale= RADAR_RANGE_2KM;
			}
			BgSystemConfigData.getSingleton().setRadarScaleIs2KM(!m_ToggleBtnScale.isToggled());
			m_RadarScanOverlay.setScaleDistance(scale);
		}
	};
	
	@Override
	public void deInit() {
		if(m_ToggleBtnScale != null){
			m_ToggleBtnScale.deInit();
			m_ToggleBtnScale = null;
		}
		if(m_ImgCompass != null){
			m_ImgCompass.deInit();
			m_ImgCompass =null;
		}
		
		if(m_ImgGradation != null){
			m_ImgGradation.deInit();
			m_ImgGradation = null;
		}
		
		if(m_ImgCar != null){
			m_ImgCar.deInit();
			m_ImgCar = null;
		}
		if(m_RadarScanOverlay != null){
			m_RadarScanOverlay.deInit();
			m_RadarScanOverlay = null;
		}
		if(m_RadarScanLayout != null){
			m_RadarScanLayout.deInit();
			m_RadarScanLayout = null;
		}
		
		// After deInit every child field is null, so no other method of this frame may be called.
		m_ListenerToggleScaleImg = null;
		removeCallbacks(null);
		removeAllViews();
		super.deInit();
	}
	
	/**
	 * Image view whose onDraw rotates the canvas by mSrcHeading about the image centre; its static
	 * createImageView hides the parent's factory and returns this subclass.
	 */
	static class BgImageViewRotate extends BgImageView {
		public static BgImageView createImageView(int resid, int id) {
			return createImageView_2(resid, id);
		}
		
		public BgImageViewRotate(int id) {
			super(id);
		}		
				
		public static BgImageViewRotate createImageView_2(int resid, int id) {
			BgImageViewRotate view = new BgImageViewRotate(id);
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setBackgroundDrawable(null);
			view.setImage(resid);
			return view;
		}	
		
		/**
		 * Drawn angle and target angle, in degrees; the handler stores both as values of at most
		 * 0.
		 */
		public float mSrcHeading = 0;
		public float mDestHeading = 0;
		
		// Steps the drawn heading towards the target heading every 10 ms
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(mSrcHeading != mDestHeading) {
					float src = mSrcHeading;
					float dsn = mDestHeading;
					float distance = Math.abs(src - dsn);
					// Turn the short way around
					if(distance > 180.0f) {
						if(dsn < src) dsn += 360.0f;
						else src += 360.0f;
						distance = Math.abs(src - dsn);
					}
					
					// Below 1 degree it snaps to the target, and the next message finds both
					// angles equal and stops the loop.
					if(distance < 1.0f) {
						src = dsn;
					}
					else {
						float value = 5.0f;
						
						// Step in degrees by remaining distance: for example, 3 away steps 0.4, 25
						// steps 2, 45 steps 8, and 50 or more steps 5.
						if(distance < 5.0f) value = 0.4f;
						else if(distance < 10.0f) value = 0.8f;
						else if(distance < 20.0f) value = 1.0f;
						else if(distance < 30.0f) value = 2.0f;
						else if(distance < 40.0f) value = 4.0f;	
						else if(distance < 50.0f) value = 8.0f;
						
						if(dsn > src) src += value;
						else if(dsn < src) src -= value;
					}

					if(src > 0.0f) mSrcHeading = src - 360.0f;
					else mSrcHeading = src;
					if(dsn > 0.0f) mDestHeading = dsn - 360.0f;
					else mDestHeading = dsn;
					// Queues the next tick 10 ms later; postInvalidate requests the redraw.
					h.sendEmptyMessageDelayed(0, 10);
					postInvalidate();
				}
				super.handleMessage(msg);
			}
		};
				
		public void setRotateAnimation(int heading) {
			mDestHeading = heading;
			if(mDestHeading != mSrcHeading) {
				// Pending ticks are cleared first so only one chain of messages drives the
				// animation.
				h.removeMessages(0);
				h.sendEmptyMessage(0);
			}
		}
		
		public void setRotate(int heading) {
			// Both angles are made equal, so any running animation stops at its next check and the
			// image jumps straight to the heading.
			mDestHeading = heading;
			mSrcHeading = heading;
			postInvalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// The rotation sits between save and restore, so only this view's drawing is turned.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);			
			canvas.rotate(mSrcHeading, getImageWidth()/2, getImageHeight()/2);
			super.onDraw(canvas);
			canvas.restore();
		}
	}
}
