/*
 * Builds a map screen that stacks a map frame, a heading toggle button, a map logo and a shared
 * default frame, and feeds them GPS and compass updates. The constructor creates the listeners
 * first, then the children, then calls resizeContents, which moves the shared default frame in
 * from any other parent and lays everything out for the current orientation. Position and heading
 * flow from setGpsData or setCompassData into the map frame and, when the toggle is on, into the
 * button's rotation. The nested toggle button animates its compass image toward the target heading
 * in small steps driven by a Handler loop.
 */
package com.solribex.arlim.smartbrain.GoogleMap;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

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

/**
 * @file BgGoogleMapView.java
 * @Define  BgGoogleMapView Class
 */
public class BgGoogleMapView extends BgLayout {


	private BgGoogleMapFrame mGoogleMapFrame = null;
	/**
	 * Shared frame obtained from BgGuiManager in resizeContents; it is null until the
	 * constructor's resizeContents call, so the listeners read it only when they fire.
	 */
	private BgDefaultFrame mDefaultFrame = null;
	private BgToggleHeadingup mToggleBtnMapHeadingUp = null;
	private BgImageView mGoogleMapsLogo = null;

	private BgActionListener mListenerSetMapHedingUp = null;
	private BgActionListener mListenerCurrentLoca = null;


	/**
	 * Last heading accepted from GPS or compass, kept so the toggle listener can turn the button
	 * to -mCurrentHeading when heading-up is switched on.
	 */
	private int mCurrentHeading = 0;

	/**
	 * BgGoogleMapView Constructor.
	 * @param context
	 * @param id [in] Identifier of this View
	 */
	public BgGoogleMapView(Context context,int id) {
		super(id);

		// Must run before the toggle button is built, because the button is handed the current
		// value of mListenerSetMapHedingUp at creation; calling it later would give the button
		// null.
		createMapActionListener();

		mGoogleMapFrame = new BgGoogleMapFrame(context,1);

		mToggleBtnMapHeadingUp = BgToggleHeadingup.createToggleButtonWithImage(
				R.drawable.a02_compass_nup ,
				R.drawable.a02_compass_hup , mListenerSetMapHedingUp , 2);


		mGoogleMapsLogo = BgImageView.createImageView(BgApplication.getDrawableResource(R.drawable.maps_google_logo),3);


		// Children are added in this order, and resizeContents later inserts the default frame at
		// index 3, after these three.
		addView(mGoogleMapFrame);
		addView(mToggleBtnMapHeadingUp);
		addView(mGoogleMapsLogo);

		// default
		boolean isDispPort = BgApplication.getInstance().isDisplayPortrait();
		resizeContents(isDispPort);
	}

	public static BgGoogleMapView createGoogleMapView(Context context,int id)
	{
		BgGoogleMapView aGoogleMapView = new BgGoogleMapView(context,id);
		return aGoogleMapView;
	}


	@Override
	public void resizeContents(boolean isDispPort)
	{
		// The default frame is one shared instance, so it may still belong to another screen's
		// layout and must be detached before it can be added here.
		mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();

		BgLayout defaultFrameParent = mDefaultFrame.getParentLayout();

		if(defaultFrameParent != null)
		{
			// Already a child of this view, so nothing moves and only the layout below runs.
			if(!defaultFrameParent.equals(this))
			{
				// The frame is disabled while it is detached and re-parented, then enabled again
				// at the end so it takes focus in this view.
				mDefaultFrame.setEnabled(false);	// remove focus
				defaultFrameParent.removeView(mDefaultFrame);
				mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_GOOGLEMAP,this);
				mDefaultFrame.setCurrentLocaBtnListener(mListenerCurrentLoca);
				addView(mDefaultFrame,3);
				mDefaultFrame.setEnabled(true);	// get focus
			}
		}
		else
		{
			mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_GOOGLEMAP,this);
			mDefaultFrame.setCurrentLocaBtnListener(mListenerCurrentLoca);
			addView(mDefaultFrame);
		}

		mGoogleMapFrame.resizeContents(isDispPort);

		mDefaultFrame.resizeContents(isDispPort);

		BgGuiUtils.setLayoutWithSelf(mToggleBtnMapHeadingUp,
				1,		// width
				9,		// layout
				10,		// margin
				10,
				0,
				0);

		
		if(isDispPort)
		{
			BgGuiUtils.setLayoutWithSelf
			(mGoogleMapsLogo,
					1,		// width
					11,		// layout
					0,
					10,		// margin
					10,		// margin
					0);
		}
		else
		{
			// In landscape the logo's right margin comes from getAdjustedFrameWidthRight, given
			// the logo's image width and 20, rather than the fixed portrait margins.
			int newMarginBtn =  BgApplication.getInstance().getAdjustedFrameWidthRight(mGoogleMapsLogo.getImageWidth(), 20, isDispPort);
			BgGuiUtils.setLayoutWithSelf
			(mGoogleMapsLogo,
					1,				// width
					9,				// layout 
					newMarginBtn,	// margin
					10,				// margin
					0,
					0);
		}


		// ------ check system setting data to set map direction *******************************

		boolean isHeadingUpState = BgSystemConfigData.getSingleton().isMapHeadingUpMode();

		// Brings the button in line with the stored heading-up setting, so a change made elsewhere
		// shows here after a resize; setToggle is skipped when they already match.
		if(isHeadingUpState != mToggleBtnMapHeadingUp.isToggled())	// if it is needs to be changed
		{
			if(isHeadingUpState)
			{
				mToggleBtnMapHeadingUp.setToggle(true);	// heading up
			}
			else
			{
				mToggleBtnMapHeadingUp.setToggle(false); // north up
			}

		}

	}


	/**
	 * 주소 이동관련 버턴 이벤트 리스너 생성 루턴
	 */
	private void createMapActionListener()
	{

		mListenerSetMapHedingUp = new BgActionListener()
		{
			public void OnBgActionListener()
			{
				// Reads the state the toggle has after the press: on means heading-up, off means
				// north-up.
				boolean isToggle = mToggleBtnMapHeadingUp.isToggled();

				mDefaultFrame.hideCurrentLocaBtn();

				if(!isToggle)
				{
					mToggleBtnMapHeadingUp.setRotate(0); // reset to 0 degree direction
				}
				else
				{
					// The heading is negated so the compass image turns against the direction of
					// travel; a heading of 90 gives a target of -90.
					mToggleBtnMapHeadingUp.setRotate(-mCurrentHeading);
				}

				boolean isHeadingUpState = BgSystemConfigData.getSingleton().isMapHeadingUpMode();

				// Config is written only when it differs, which keeps it equal to the button
				// state.
				if(isHeadingUpState != isToggle)	// if it is needs to be changed
				{
					BgSystemConfigData.getSingleton().setMapHeadingUpMode(isToggle);
				}


				mGoogleMapFrame.setMapHedingUp(isToggle);



				mGoogleMapFrame.invalidate();
			}
		};


		mListenerCurrentLoca= new BgActionListener()
		{
			public void OnBgActionListener()
			{
				mDefaultFrame.hideCurrentLocaBtn();

				mGoogleMapFrame.returnCurrentLocation();

			}
		};

	}

	public void setGpsData(BgGpsData gpsData)
	{
		mGoogleMapFrame.updateWithNewLocation(gpsData.getLat(),gpsData.getLon(),gpsData.getHeading());
		mDefaultFrame.setGpsData(gpsData);
		// Position always goes to both frames, but the heading is taken from GPS only in the
		// available certificate state; in the search-map state setCompassData supplies it instead.
		if( BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE)
		{
			mCurrentHeading = gpsData.getHeading();

			if(mToggleBtnMapHeadingUp.isToggled())
			{
				mToggleBtnMapHeadingUp.setRotate(-mCurrentHeading);
			}
		}

	}

	/**
	 * Used only in BG_CERT_STATE_SEARCH_MAP. The azimuth comes negated, so the map frame and
	 * mCurrentHeading get the heading, and the button turns by its negation as on the GPS path.
	 */
	public void setCompassData(int azimuth)
	{
		if( BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP)
		{

			mGoogleMapFrame.setCompassData(-azimuth);

			mCurrentHeading = -azimuth;

			if(mToggleBtnMapHeadingUp.isToggled())
			{
				mToggleBtnMapHeadingUp.setRotate(-mCurrentHeading);
			}

		}

	}

	public void updateLoadedDb()
	{
		mGoogleMapFrame.updateLoadedDB();
	}

	public void updateScreenDb()
	{
		mGoogleMapFrame.updateScreenDB();
	}

	@Override
	public void deInit()
	{
		// Dialogs are dismissed first; the shared default frame itself is neither deInit'ed nor
		// nulled here.
		if(mDefaultFrame != null)
		{
			mDefaultFrame.dismissAllDialog();
		}

		if(mGoogleMapsLogo != null)
		{
			mGoogleMapsLogo.deInit();
			mGoogleMapsLogo = null;
		}

		if(mToggleBtnMapHeadingUp != null)
		{
			mToggleBtnMapHeadingUp.deInit();
			mToggleBtnMapHeadingUp = null;
		}  


		if(mGoogleMapFrame != null)
		{
			mGoogleMapFrame.deInit();
			mGoogleMapFrame = null;
		}

		mListenerSetMapHedingUp = null;
		mListenerCurrentLoca = null;

		super.removeCallbacks(null);
		super.removeAllViews();
		super.deInit();
	}

	/**
	 * Toggle button whose image is drawn rotated by mSrcHeading; setRotate sets mDestHeading, and
	 * a Handler loop moves mSrcHeading toward it in steps, redrawing on each tick.
	 */
	static class BgToggleHeadingup extends BgToggleButton
	{
		public float mSrcHeading = 0;
		public float mDestHeading = 0;

		/**
		 * Each message advances one step, then schedules the next one 10 ms later; the loop ends
		 * when source equals target or the GPS update flag reads false, and setRotate restarts it.
		 */
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if(BgGuiInterface.sharedInterface().getAlertData().getUpdateFlag().getUpdatedGps() ==
						true )
				{
					if(mSrcHeading != mDestHeading)
					{

						float calcSrcHeading = mSrcHeading;
						float calcDestHeading = mDestHeading;

						float difHeading = Math.abs(calcSrcHeading - calcDestHeading);

						// This takes the shorter way round: when the gap exceeds 180 the smaller
						// value is lifted by 360. With src -10 and dest -350 the gap is 340, so
						// dest becomes 10 and the gap becomes 20.
						if(difHeading > 180)
						{
							// 0 <-> 359. -. 0 involed boundary.

							if(calcDestHeading < calcSrcHeading)
							{
								calcDestHeading += 360.0f;
							}
							else
							{
								calcSrcHeading += 360.0f;
							}

							difHeading = Math.abs(calcSrcHeading - calcDestHeading);
						}

						if(difHeading < 1.0f)
						{
							calcSrcHeading = calcDestHeading;
						}
						else
						{
							float calcIncreaseValue = 0.0f;

							// Step size grows with the gap; a gap of 20 falls in the 20 to 30 band
							// and moves 2 degrees, so src -10 goes to -8 toward dest 10.
							if(difHeading < 5.0f)
								calcIncreaseValue = 0.4f;
							else if(difHeading < 10.0f)
								calcIncreaseValue = 0.8f;
							else if(difHeading < 20.0f)
								calcIncreaseValue = 1.0f;
							else if(difHeading < 30.0f)
								calcIncreaseValue = 2.0f;
							else if(difHeading < 40.0f)
								calcIncreaseValue = 4.0f;
							else
								calcIncreaseValue = 8.0f;


							if(calcDestHeading > calcSrcHeading)
							{
								// CW
								calcSrcHeading += calcIncreaseValue;
							}
							else if(calcDestHeading < calcSrcHeading)
							{
								// CCW
								calcSrcHeading -= calcIncreaseValue;
							}

						}




						// Values above 0 are pulled back by 360; in the example the lifted dest 10
						// is stored as -350 again while src -8 stays, so the next tick repeats the
						// wrap and keeps stepping.
						if(calcSrcHeading > 0)
						{
							mSrcHeading =  calcSrcHeading - 360.0f;
						}
						else
						{
							mSrcHeading = calcSrcHeading;
						}
						
						if(calcDestHeading > 0)
						{
							mDestHeading  = calcDestHeading - 360.0f;
						}
						else
						{
							mDestHeading = calcDestHeading;
						}

						handler.sendEmptyMessageDelayed(0,10);

						postInvalidate();

					}
				}
				super.handleMessage(msg);
			}
		};

		public static BgToggleButton createToggleButton(int srcResId , int destResId , BgActionListener aListener,int aID )
		{
			return createToggleButtonWithImage(srcResId,destResId , aListener,aID);
		}

		public BgToggleHeadingup(int aBtnOnRsc, int aBtnOnPressImg, int aID)
		{
			super(aBtnOnRsc, aBtnOnPressImg, aID);
		}

		public static BgToggleHeadingup createToggleButtonWithImage(int srcResId , int destResId , BgActionListener aListener,int aID )
		{
			BgToggleHeadingup aBgButton = new BgToggleHeadingup(srcResId,destResId,aID);

			aBgButton.setBackgroundDrawable(null); // clear before set resources
			aBgButton.setToggleButtonImage(srcResId,destResId);
			aBgButton.setActionListener(aListener);
			return aBgButton;
		}

		/**
		 * Queued messages are removed first so only one animation loop runs; nothing is sent when
		 * the button is already at the target.
		 */
		public void setRotate(int dirId)
		{

			mDestHeading = (dirId);

			if(mSrcHeading != mDestHeading)
			{
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			// Rotation pivots on the image centre, and the save and restore around it keep the
			// rotation from affecting later drawing.
			canvas.rotate(mSrcHeading, this.getImageWidth()/2, this.getImageHeight()/2);
			super.onDraw(canvas);
			canvas.restore();
		}

	}


}
