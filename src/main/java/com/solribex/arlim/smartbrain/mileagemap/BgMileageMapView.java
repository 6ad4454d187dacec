/*
 * Builds the mileage map screen from a map frame, a heading-up compass toggle, a map logo image
 * and the shared default frame, which it borrows from the GUI manager. The constructor creates the
 * two listeners first, then the child views, then calls resizeContents, which moves the shared
 * frame under this view and restores the toggle from the stored heading-up setting. GPS and
 * compass inputs recenter the map frame and turn the compass icon when heading-up is on. deInit
 * releases the owned children but only closes dialogs on the shared frame.
 */
package com.solribex.arlim.smartbrain.mileagemap;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgToggleButton;

public class BgMileageMapView extends BgLayout {
	private BgMileageMapFrame		mGoogleMapFrame					= null;
	private BgDefaultFrame			mDefaultFrame					= null;
	private BgToggleHeadingup 		mToggleBtnMapHeadingUp			= null;
	private BgImageView 				mGoogleMapsLogo 				= null;
	private BgActionListener		mListenerSetMapHedingUp			= null;	
	private BgActionListener		mListenerCurrentLoca			= null;

	private int							mCurrentHeading			= 0;

	public BgMileageMapView(Context context, int id) {
		super(id);

		// Must run before the toggle is built, because createToggleButton_2 stores the listener
		// reference it is given; called later, the button would get null.
		createMapActionListener();
		
		mGoogleMapFrame = new BgMileageMapFrame(context, 1);
		mToggleBtnMapHeadingUp = BgToggleHeadingup.createToggleButton_2(R.drawable.a02_compass_nup, R.drawable  .a02_compass_hup, mListenerSetMapHedingUp, 2);
		mGoogleMapsLogo = BgImageView.createImageView(BgApplication.getDrawableResource(R.drawable.maps_google_logo), 3);

		addView(mGoogleMapFrame);		
		addView(mToggleBtnMapHeadingUp);		
		addView(mGoogleMapsLogo);

		// mDefaultFrame is first assigned inside this call, so both listeners depend on it having
		// run before any button press.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	public static BgMileageMapView createGoogleMapView(Context context, int id){
		BgMileageMapView v = new BgMileageMapView(context, id);
		return v;
	}

	@Override
	public void resizeContents(boolean isDispPort) {
		// The default frame is shared between screens; move it under this view if needed
		mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
		// The default frame can have only one parent, so it is moved here from whichever screen
		// last held it, disabled during the move.
		BgLayout defaultFrameParent = mDefaultFrame.getParentLayout();
		if(defaultFrameParent != null){
			if(defaultFrameParent.equals(this) != true){
				mDefaultFrame.setEnabled(false);
				defaultFrameParent.removeView(mDefaultFrame);
				mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_MILEAGE_MAP, this);
				mDefaultFrame.setCurrentLocaBtnListener(mListenerCurrentLoca);
				// Index 3 comes after the map, toggle and logo added in the constructor, so the
				// frame is drawn on top of them.
				addView(mDefaultFrame, 3);
				mDefaultFrame.setEnabled(true);
			}				
		}else{
			mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_MILEAGE_MAP, this);
			mDefaultFrame.setCurrentLocaBtnListener(mListenerCurrentLoca);
			addView(mDefaultFrame);
		}
		
		mGoogleMapFrame.resizeContents(isDispPort);
		mDefaultFrame.resizeContents(isDispPort);

		BgGuiUtils.setLayoutWithSelf(mToggleBtnMapHeadingUp,	1,
																	RelativeLayout.ALIGN_PARENT_LEFT,
																	10,
																	10,
																	0,
																	0);
		
		if(isDispPort){
			BgGuiUtils.setLayoutWithSelf(mGoogleMapsLogo, 1,
															RelativeLayout.ALIGN_PARENT_RIGHT,
															0,
															10,
															10, 0);
		}else{
			// In landscape the logo is placed from the left with a margin computed from its own
			// width, instead of being aligned right as in portrait.
			int adjustMargin = BgApplication.getInstance().getAdjustedFrameWidthRight(mGoogleMapsLogo.getImageWidth(), 20, isDispPort);
			
			BgGuiUtils.setLayoutWithSelf(mGoogleMapsLogo,	1,
																RelativeLayout.ALIGN_PARENT_LEFT,
																adjustMargin,
																10,
																0,
																0);
		}

		// Brings the toggle back in line with the saved mode after a rebuild or rotation; it is
		// touched only when the two differ.
		boolean isHeadingUpState = BgSystemConfigData.getSingleton().isMapHeadingUpMode();

		if(isHeadingUpState != mToggleBtnMapHeadingUp.isToggled()){
			if(isHeadingUpState){
				mToggleBtnMapHeadingUp.setToggle(true);
			}else{
				mToggleBtnMapHeadingUp.setToggle(false);
			}
		}
	}
	
	private void createMapActionListener(){
		mListenerSetMapHedingUp = new BgActionListener() {
			
			@Override
			public void OnBgActionListener() {
				// In heading-up mode the icon is turned by the negated heading to offset the
				// rotating map; in north-up it is reset to 0. The saved setting is written only
				// when it changes.
				boolean toggle = mToggleBtnMapHeadingUp.isToggled();
				mDefaultFrame.hideCurrentLocaBtn();
				if(toggle){
					mToggleBtnMapHeadingUp.setRotate(-mCurrentHeading);
				}else{
					mToggleBtnMapHeadingUp.setRotate(0);
				}
				boolean isHeadingUpState = BgSystemConfigData.getSingleton().isMapHeadingUpMode();
				if(isHeadingUpState != toggle){
					BgSystemConfigData.getSingleton().setMapHeadingUpMode(toggle);
				}
				
				mGoogleMapFrame.setMapHedingUp(toggle);
				mGoogleMapFrame.invalidate();
			}
		};
		
		mListenerCurrentLoca = new BgActionListener() {
			
			@Override
			public void OnBgActionListener() {
				// Hides the current-location button, then asks the map frame to recenter on the
				// last position.
				mDefaultFrame.hideCurrentLocaBtn();
				mGoogleMapFrame.returnCurrentLocation();
			}
		};
	}
	
	public void setGpsData(BgGpsData gpsData){
		// The map is always updated, but the stored heading and the icon turn change only while
		// the cert state is AVAILABLE.
		mGoogleMapFrame.updateWithNewLocation(gpsData.getLat(), gpsData.getLon(), gpsData.getHeading());
		mDefaultFrame.setGpsData(gpsData);
		
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE){
			mCurrentHeading = gpsData.getHeading();
			if(mToggleBtnMapHeadingUp.isToggled() == true){
				mToggleBtnMapHeadingUp.setRotate(-mCurrentHeading);
			}
		}
	}	
	
	public void setCompassData(int currentHeading){
		// Compass input is used only in the SEARCH_MAP state and is stored negated, so the icon
		// gets the opposite sign from the GPS path: a compass value of 30 gives the map -30 and
		// setRotate(30), while a GPS heading of 30 gives setRotate(-30).
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP){
			mGoogleMapFrame.setCompassData(-currentHeading);
			
			mCurrentHeading = -currentHeading;
			if(mToggleBtnMapHeadingUp.isToggled() == true){
				mToggleBtnMapHeadingUp.setRotate(-mCurrentHeading);
			}
		}
	}

	public void updateLoadedDb() {
		mGoogleMapFrame.updateLoadedDB();
	}

	public void updateScreenDb() {
		mGoogleMapFrame.updateScreenDB();
	}

	@Override
	public void deInit() {
		// The shared default frame only has its dialogs closed here; it is not deinitialized
		// because other screens reuse it.
		if(mDefaultFrame != null){
			mDefaultFrame.dismissAllDialog();
		}
		
		if(mGoogleMapsLogo != null){
			mGoogleMapsLogo.deInit();
			mGoogleMapsLogo = null;
		}
		
		if(mToggleBtnMapHeadingUp != null){
			mToggleBtnMapHeadingUp.deInit();
			mToggleBtnMapHeadingUp = null;
		}
		
		if(mGoogleMapFrame != null){
			mGoogleMapFrame.deInit();
			mGoogleMapFrame = null;
		}
		
		mListenerSetMapHedingUp = null;
		mListenerCurrentLoca = null;
				
		removeCallbacks(null);
 		removeAllViews();
		
		super.deInit();
	}
	
	/**
	 * Compass toggle whose drawn angle mSrcHeading is stepped toward the target mDestHeading by a
	 * message loop, not set all at once.
	 */
	static class BgToggleHeadingup extends BgToggleButton {
		public float mSrcHeading = 0;
		public float mDestHeading = 0;

		public static BgToggleButton createToggleButton(int resIdOn, int resIdOff, BgActionListener listener, int id){
			return createToggleButton_2(resIdOn, resIdOff, listener, id);
		}
		
		public BgToggleHeadingup(int resIdOn, int resIdOff, int id) {
			super(resIdOn, resIdOff, id);
		}

		public static BgToggleHeadingup createToggleButton_2(int resIdOn, int resIdOff, BgActionListener listener, int id){
			BgToggleHeadingup button = new BgToggleHeadingup(resIdOn, resIdOff, id);
			button.setBackgroundDrawable(null);
			button.setToggleButtonImage(resIdOn, resIdOff);
			button.setActionListener(listener);

			return button;
		}
		
		public void setRotate(int heading){
			mDestHeading = heading;
			// Clears any queued step before sending a new one, so only one animation loop runs.
			if(mSrcHeading != mDestHeading){
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			// Rotates about the centre of the image so the icon turns in place, and restores the
			// canvas so later drawing is not rotated.
			canvas.rotate(mSrcHeading, getImageWidth()/2, getImageHeight()/2);
			super.onDraw(canvas);
			canvas.restore();
		}
		
		// Steps the drawn heading toward the destination heading, faster for larger gaps
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Steps happen only while the GPS update flag is set; otherwise no next message is
				// queued and the animation stops.
				if(BgGuiInterface.sharedInterface().getAlertData().getUpdateFlag().getUpdatedGps() == true){
					if(mSrcHeading != mDestHeading){
						float src = mSrcHeading;
						float dest = mDestHeading;
						float between = Math.abs(src - dest);
						
						// Takes the short way round. With src -350 and dest -10, src becomes 10
						// and the gap 20, so the step is 2.0 and src becomes 8. That is stored as
						// -352, and the next pass wraps again.
						if(between > 180){
							if(dest < src){
								dest += 360;
							}else{
								src += 360;
							}
							between = Math.abs(src - dest);
						}
						
						// Gaps under 1 degree snap to the target, which makes the float equality
						// test below end the loop.
						if(between < 1){
							src = dest;
						}else{
							float offset;
							
							if(between < 5){
								offset = 0.4f;
							}else if(between < 10){
								offset = 0.8f;
							}else if(between < 20){
								offset = 1.0f;
							}else if(between < 30){
								offset = 2.0f;
							}else if(between < 40){
								offset = 4.0f;
							}else{
								offset = 8.0f;
							}
							
							if(dest > src){
								src = src + offset;
							}else if(dest < src){
								src = src - offset;
							}
						}

						// Positive results are shifted down by 360, so that stored angles stay in
						// the same negative range as the wrap test above.
						if(src > 0){
							mSrcHeading = src - 360.0f;
						}else{
							mSrcHeading = src;
						}
						
						if(dest > 0){
							mDestHeading = dest - 360.0f;
						}else{
							mDestHeading = dest;
						}
						
						// Schedules the next step 10 ms later and redraws, repeating until src
						// equals dest.
						sendEmptyMessageDelayed(0, 10);
						postInvalidate();
					}
				}
				super.handleMessage(msg);
			}
		};
	}
}
