/*
 * Builds the overlay that sits on top of each screen. It holds an info panel, a mileage panel, an
 * alert frame, a swipe area, road-type and menu buttons, mute indicators and a current-location
 * button, and positions them for portrait or landscape. The owner picks the active screen with
 * setCurrentActivity and then calls resizeContents, which decides the alert frame style, which
 * panels and titles show, and where each child sits. Other code feeds GPS, alert and mute state in
 * through setters and opens dialogs through helpers that keep at most one dialog of each kind.
 * Road type and mute changes go through the shared config and GUI interface singletons, and deInit
 * releases every child.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.Dialog.BgGpsCancelDialog;
import com.solribex.arlim.smartbrain.Dialog.BgPInfoDialog;
import com.solribex.arlim.smartbrain.Dialog.BgProgressDialog;
import com.solribex.arlim.smartbrain.Dialog.BgUserPointDialog;
import com.solribex.arlim.smartbrain.Dialog.BgWaitDialog;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgActionController;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

public class BgDefaultFrame extends BgLayout
{
	public final static int	INFO_FRAME_OFFSET	= 10;
	/**
	 * Screen ids 0 to 16 double as indexes into SCREEN_TITLE, so the ids and that array must keep
	 * the same order and length.
	 */
	public static final int	ACTIVITY_INTRO				= 0;
	public static final int	ACTIVITY_DUAL_NEEDLE_METER	= 1;
	public static final int	ACTIVITY_NEEDLE_METER		= 2;
	public static final int	ACTIVITY_MILEAGE_MAP		= 3;
	public static final int	ACTIVITY_DIGITAL_DATA		= 4;
	public static final int	ACTIVITY_RADARSCAN			= 5;
	public static final int	ACTIVITY_SPEEDMETER			= 6;
	public static final int	ACTIVITY_GOOGLEMAP			= 7;
	public static final int	ACTIVITY_COMPASS			= 8;
	public static final int	ACTIVITY_ANGLEMETER			= 9;
	public static final int	ACTIVITY_G_SENSOR			= 10;
	public static final int	ACTIVITY_MULTIMETER			= 11;
	public static final int	ACTIVITY_DATASCREEN			= 12;
	public static final int	ACTIVITY_SETUP				= 13;
	public static final int	ACTIVITY_MANAGE_DATA		= 14;
	public static final int	ACTIVITY_TRAFFIC_INFO		= 15;
	public static final int	ACTIVITY_LIMITSCREEN		= 16;

	/**
	 * One title drawable per screen id, read as SCREEN_TITLE[mCurrentActivity] in resizeContents;
	 * only radar scan, speedometer, compass, angle meter, G sensor and multimeter actually show
	 * it, e.g. ACTIVITY_COMPASS = 8 picks the ninth entry, compass_title.
	 */
	public static final int[]	SCREEN_TITLE			= {R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.speed_title, R.drawable.radarscan_title, R.drawable.compass_title,
														   R.drawable.angle_title, R.drawable.g_title, R.drawable.multi_title, R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.radarscan_title, R.drawable.radarscan_title};

	/**
	 * Normal and pressed images for the road select button, indexed by the stored road type, which
	 * must be 0, 1 or 2; index 2 matches the images the button is created with.
	 */
	public static final int[][]	ROAD_SELECT_RES		= {{R.drawable.a02_city, R.drawable.a02_city_1}, {R.drawable.a02_hiway, R.drawable.a02_hiway_1}, {R.drawable.a02_all, R.drawable.a02_all_1}};

	/**
	 * Same indexing for auto road select mode; both states use one image, so the button shows no
	 * pressed change.
	 */
	public static final int[][]	AUTO_ROAD_SELECT_RES	= {{R.drawable.a02_a_city, R.drawable.a02_a_city}, {R.drawable.a02_a_hiway, R.drawable.a02_a_hiway}, {R.drawable.a02_a_all, R.drawable.a02_a_all}};


	private BgInfoFrame				mInfoFrame				= null;
	private BgAlertFrame			mAlertFrame				= null;
	private BgSwipeFrame			mSwipeFrame				= null;
	private BgImageButton			mImgBtnRoadSelect		= null;
	private BgImageButton			mImgBtnTrafficInfo		= null;
	private BgImageButton			mImgBtnKoukaiInfo		= null;
	private BgImageButton			mImgBtnMenu				= null;
	private BgImageButton			mImgBtnCurrentLoca		= null;
	private BgImageButton			mImgBtnBigMute			= null;
	private BgImageButton			m_imgBtnUserPoint		= null;
	private BgImageView				mImgScreenTitle			= null;
	private BgImageView				mImgSmallMute			= null;
	/**
	 * Intrinsic width of the orange belt drawable at device UI scale, turned into the alert
	 * frame's landscape offset in resizeContents.
	 */
	private int						mAlertFrameWidth		= 0;
	/**
	 * Active screen id; every visibility and layout branch in resizeContents and the touch
	 * handling in onTouchEvent read it.
	 */
	private int						mCurrentActivity		= ACTIVITY_GOOGLEMAP;
	/**
	 * Only the two-argument setCurrentActivity assigns this, so it stays null until that is
	 * called.
	 */
	private BgLayout				mParentLayout			= null;
	/**
	 * Gate for road select taps, false for one second after each manual change.
	 */
	private boolean					m_isEnableRoadSelect	= false;
	private BgTextView				m_txtViewDebug			= null;
	private BgWaitDialog 			m_waitDialog 			= null;
	private BgPInfoDialog 			m_pInfoDialog 			= null;
	private BgUserPointDialog 		m_userPointDialog 		= null;
	private BgProgressDialog		m_progressDialog		= null;
	private BgMileageInfoFrame mileageInfoFrame;

	/**
	 * Children get ids 1 to 14, which the layout helpers use as anchors through getId; views added
	 * later draw above earlier ones, so the mute views and current-location button sit over the
	 * alert and swipe frames.
	 */
	public BgDefaultFrame(BgActionController action, int id)
	{
		super(id);
		mCurrentActivity 	= ACTIVITY_GOOGLEMAP;
		mInfoFrame 			= new BgInfoFrame(mCurrentActivity, 1);
		mAlertFrame 		= BgAlertFrame.createAlertFrame(2);
		mSwipeFrame 		= new BgSwipeFrame(3);
		// Tapping the big mute button cancels the alert mute; its long-touch listener is attached
		// after it is added below.
		mImgBtnBigMute 		= BgImageButton.createImageButton(R.drawable.a02_mute, R.drawable.a02_mute, onMuteCancelListener, 4);
		mImgSmallMute 		= BgImageView.createImageView(R.drawable.a02_mute_small, 5);
		mImgBtnRoadSelect 	= BgImageButton.createImageButton(R.drawable.a02_all, R.drawable.a02_all_1, onSetRoadTypeListener, 6);
		mImgBtnTrafficInfo 	= BgImageButton.createImageButton(R.drawable.a02_traffic, R.drawable.a02_traffic_1, mTrafficInfoListener, 7);
		mImgBtnKoukaiInfo 	= BgImageButton.createImageButton(R.drawable.a02_koukai, R.drawable.a02_koukai_1, mKoukaiInfoListener, 8);
		mImgBtnMenu 		= BgImageButton.createImageButton(R.drawable.a02_menu, R.drawable.a02_menu_1, mMenuListener, 9);
		// No touch listener yet; setCurrentLocaBtnListener supplies one.
		mImgBtnCurrentLoca	= BgImageButton.createImageButton(R.drawable.a02_return_position, R.drawable.a02_return_position, null, 10);
		mImgScreenTitle 	= BgImageView.createImageView(R.drawable.speed_title, 11);
		m_imgBtnUserPoint	= BgImageButton.createImageButton(R.drawable.a02_user, R.drawable.a02_user, onAddUserPointListener, 12);
		m_txtViewDebug 		= BgTextView.createTextView("DebugMode", 20, 13);
		mileageInfoFrame = new BgMileageInfoFrame(mCurrentActivity, 14);
		// These start hidden; setUserMuteOn, setSystemMuteOn, onTouchEvent, showUserPointBtn and
		// resizeContents turn them on.
		mImgBtnBigMute.setVisibility(View.INVISIBLE);
		mImgSmallMute.setVisibility(View.INVISIBLE);
		mImgBtnCurrentLoca.setVisibility(View.INVISIBLE);
		mImgScreenTitle.setVisibility(View.INVISIBLE);
		m_imgBtnUserPoint.setVisibility(View.INVISIBLE);
		m_txtViewDebug.setBackgroundColor(0xff0000ff);
		m_txtViewDebug.setTextColor(0xffffff00);
		m_txtViewDebug.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		addView(mileageInfoFrame);
		addView(mInfoFrame);
		addView(mImgBtnRoadSelect);
		addView(mImgBtnTrafficInfo);
		addView(mImgBtnKoukaiInfo);
		addView(mImgBtnMenu);
		addView(mImgScreenTitle);
		addView(m_imgBtnUserPoint);
		addView(mAlertFrame);
		addView(mSwipeFrame);
		addView(mImgSmallMute);
		addView(mImgBtnBigMute);
		mImgBtnBigMute.setLongTouchListener(onLongTouchListenerMuteImg);
		addView(mImgBtnCurrentLoca);


		mAlertFrameWidth = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_oreng_belt).getIntrinsicWidth();

		// The stored road type indexes both image tables directly, so any value outside 0 to 2
		// would throw ArrayIndexOutOfBoundsException here.
		int cfgRoadType = BgSystemConfigData.getSingleton().getLastRoadType();

		if (BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode())
		{
			mImgBtnRoadSelect.setButtonImage(AUTO_ROAD_SELECT_RES[cfgRoadType][0], AUTO_ROAD_SELECT_RES[cfgRoadType][1]);
		}
		else
		{
			mImgBtnRoadSelect.setButtonImage(ROAD_SELECT_RES[cfgRoadType][0], ROAD_SELECT_RES[cfgRoadType][1]);
		}

		enableRoadSelect();

		// First layout pass, using the orientation the application reports now.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	/**
	 * Must run after any setCurrentActivity call and on orientation change, since that method does
	 * no layout itself; the children are resized first, before mInfoFrame.getFrameWidth is read
	 * further down.
	 */
	@Override
	public void resizeContents(boolean isDispPort)
	{
		int offset = 0;
		mileageInfoFrame.resizeContents(isDispPort);
		mInfoFrame.resizeContents(isDispPort);
		mSwipeFrame.resizeContents(isDispPort);
		// frame type 0: map style belt, 1: default belt
		if (mCurrentActivity == ACTIVITY_RADARSCAN || mCurrentActivity == ACTIVITY_GOOGLEMAP || mCurrentActivity == ACTIVITY_MILEAGE_MAP)
			mAlertFrame.setFrameType(BgAlertFrame.ALERT_FRAME_TYPE_BAR);
		else
			mAlertFrame.setFrameType(BgAlertFrame.ALERT_FRAME_TYPE_SCREEN);
		// The frame type is set before the alert frame resizes, and getFrameType below picks where
		// the frame and the big mute button are anchored.
		mAlertFrame.resizeContents(isDispPort);
		// Title list for the screens that carry a header image; each id here indexes SCREEN_TITLE.
		if (mCurrentActivity == ACTIVITY_RADARSCAN || mCurrentActivity == ACTIVITY_SPEEDMETER || mCurrentActivity == ACTIVITY_COMPASS || mCurrentActivity == ACTIVITY_ANGLEMETER || mCurrentActivity == ACTIVITY_G_SENSOR || mCurrentActivity == ACTIVITY_MULTIMETER)
		{
			mImgScreenTitle.setImageDrawable(BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(SCREEN_TITLE[mCurrentActivity]));
			mImgScreenTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			mImgScreenTitle.setVisibility(View.INVISIBLE);
		}

		// GONE removes the info frame from layout on the data screen and multimeter; on the
		// mileage map it is only INVISIBLE, because in portrait the alert frame and
		// current-location button are still anchored to its id.
		if (mCurrentActivity == ACTIVITY_DATASCREEN || mCurrentActivity == ACTIVITY_MULTIMETER)
		{
			mInfoFrame.setVisibility(View.GONE);
		}
		else if (mCurrentActivity == ACTIVITY_MILEAGE_MAP)
		{
			mInfoFrame.setVisibility(View.INVISIBLE);
		}
		else
		{
			mInfoFrame.setVisibility(View.VISIBLE);
		}
		// The only screen that shows the mileage frame.
		if(mCurrentActivity == ACTIVITY_MILEAGE_MAP)
		{
			mileageInfoFrame.setVisibility(View.VISIBLE);
		}
		else
		{
			mileageInfoFrame.setVisibility(View.GONE);
		}
		// In both orientations the four buttons form a chain: road select is placed first and each
		// later button is positioned against the id of the one before, with the same offset from
		// the application.
		if (isDispPort)
		{
			offset = BgApplication.getInstance().getAdjustedButtonFrameWidthOffset(isDispPort);
			BgGuiUtils.setLayoutWithSelf(mileageInfoFrame, 2, 12, 0, 0, 0, -30);
			BgGuiUtils.setLayoutWithSelf(mInfoFrame, 2, 12, 0, 0, 0, 50);//세로화면 정보 아래 50indent
			BgGuiUtils.setLayoutWithSelf(mImgBtnRoadSelect, 1, 12, offset-2, 0, 0, 10);
			BgGuiUtils.setLayoutWithTargetEx(mImgBtnTrafficInfo, 1, 12, 1, mImgBtnRoadSelect.getId(), offset, 0,0,10);
			BgGuiUtils.setLayoutWithTargetEx(mImgBtnKoukaiInfo, 1, 12, 1, mImgBtnTrafficInfo.getId(), offset, 0,0,10);
			BgGuiUtils.setLayoutWithTargetEx(mImgBtnMenu, 1, 12, 1, mImgBtnKoukaiInfo.getId(), offset, 0, 0, 10);
			BgGuiUtils.setLayoutWithSelf(mImgSmallMute, 1, 9, 10, 10, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgScreenTitle, 1, 5, 10, 10, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mSwipeFrame, 2, 12, 0, 0, 0, 50);
			BgGuiUtils.setLayoutWithTargetEx(m_imgBtnUserPoint, 1, 7, 2, mSwipeFrame.getId(), 0, 0, 5, 20);

			// Reports the info frame's width to the application after its resize above.
			BgApplication.getInstance().setAdjustedInfoFrameWidthOffset(mInfoFrame.getFrameWidth(), 0);
			if (mAlertFrame.getFrameType() == BgAlertFrame.ALERT_FRAME_TYPE_BAR)
			{
				// Only the two map screens lay out the current-location button; on radar scan,
				// which also uses the bar style, it is left where it was.
				if (mCurrentActivity == ACTIVITY_GOOGLEMAP || mCurrentActivity == ACTIVITY_MILEAGE_MAP)
					BgGuiUtils.setLayoutWithTargetEx(mImgBtnCurrentLoca, 1, 5, 2, mInfoFrame.getId(), 10, 0, 0, 10);

				BgGuiUtils.setLayoutWithTargetEx(mAlertFrame, 1, 14, 2, mInfoFrame.getId(), 0, 0, 0, 10);
				BgGuiUtils.setLayoutWithTargetEx(mImgBtnBigMute, 1, 2, 14, mAlertFrame.getId(), 0, 0, 0, 30);
			}
			else
			{
				BgGuiUtils.setLayoutWithSelf(mAlertFrame, 1, 9, 0, 0, 0, 0);
				BgGuiUtils.setLayoutWithSelfEx(mImgBtnBigMute, 1, 10, 14, 0, 100, 0, 0);
			}
		}
		else
		{
			// Landscape uses a separate button offset, and the alert frame and mute button get
			// offsets computed from their own widths.
			offset = BgApplication.getInstance().getButtonOffsetLandscape();
			BgGuiUtils.setLayoutWithSelfEx(mileageInfoFrame, 1, 15, 11, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelfEx(mInfoFrame, 1, 15, 11, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelfEx(mImgBtnRoadSelect, 1, 9, 12, offset, 0, 0, 10);
			BgGuiUtils.setLayoutWithTargetEx(mImgBtnTrafficInfo, 1, 12, 1, mImgBtnRoadSelect.getId(), offset, 0, 0, 10);
			BgGuiUtils.setLayoutWithTargetEx(mImgBtnKoukaiInfo, 1, 12, 1, mImgBtnTrafficInfo.getId(), offset, 0, 0, 10);
			BgGuiUtils.setLayoutWithTargetEx(mImgBtnMenu, 1, 12, 1, mImgBtnKoukaiInfo.getId(), offset, 0, 0, 10);
			BgGuiUtils.setLayoutWithSelf(mImgSmallMute, 1, 9, 10, 10, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgScreenTitle, 1, 5, 10, 10, 0, 0);
			BgGuiUtils.setLayoutWithSelfEx(mSwipeFrame, 1, 15, 11, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithTarget(m_imgBtnUserPoint, 1, 0, mSwipeFrame.getId(), 0, 10, 10, 0);

			BgApplication.getInstance().setAdjustedInfoFrameWidthOffset(mInfoFrame.getFrameWidth(), 0);

			int offsetAlertFrame = BgApplication.getInstance().getAdjustedFrameWidthOffset(mAlertFrameWidth, isDispPort);
			int offsetMuteButton = BgApplication.getInstance().getAdjustedFrameWidthOffset(mImgBtnBigMute.getImageWidth(), isDispPort);

			if (mAlertFrame.getFrameType() == BgAlertFrame.ALERT_FRAME_TYPE_BAR)
			{
				// In landscape the current-location button and alert frame anchor to the road
				// select button instead of the info frame.
				if (mCurrentActivity == ACTIVITY_GOOGLEMAP || mCurrentActivity == ACTIVITY_MILEAGE_MAP)
					BgGuiUtils.setLayoutWithTarget(mImgBtnCurrentLoca, 1, 2, mImgBtnRoadSelect.getId(), 30, 0, 0, 10);

				BgGuiUtils.setLayoutWithTargetEx(mAlertFrame, 1, 9, 2, mImgBtnRoadSelect.getId(), offsetAlertFrame, 0, 0, 10);
				BgGuiUtils.setLayoutWithTargetEx(mImgBtnBigMute, 1, 2, 9, mAlertFrame.getId(), offsetMuteButton, 0, 0, 10);
			}
			else
			{
				BgGuiUtils.setLayoutWithSelf(mAlertFrame, 1, 9, 0, 0, 0, 0);
				BgGuiUtils.setLayoutWithSelf(mImgBtnBigMute, 1, 9, 100, 70, 0, 0);
			}
		}

		// reset current location button visibility
		mImgBtnCurrentLoca.setVisibility(View.INVISIBLE);

		// reset user point button visibility
		m_imgBtnUserPoint.setVisibility(View.INVISIBLE);

		// Reapplies the road button image from config, since auto mode or the stored type may have
		// changed since construction; the same 0 to 2 range holds.
		int cfgRoadType = BgSystemConfigData.getSingleton().getLastRoadType();

		if (BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode())
		{
			mImgBtnRoadSelect.setButtonImage(AUTO_ROAD_SELECT_RES[cfgRoadType][0], AUTO_ROAD_SELECT_RES[cfgRoadType][1]);
		}
		else
		{
			mImgBtnRoadSelect.setButtonImage(ROAD_SELECT_RES[cfgRoadType][0], ROAD_SELECT_RES[cfgRoadType][1]);
		}

		BgGuiUtils.setLayoutWithSelf(m_txtViewDebug, 1, 11, 0, 0, 0, 0);
	}

	/**
	 * Dismisses any open dialog so none from the previous screen stays over the new one, then
	 * tells the info frame; the caller still has to call resizeContents.
	 */
	public void setCurrentActivity(int activityID, BgLayout parent)
	{
		dismissAllDialog();

		mCurrentActivity = activityID;
		mInfoFrame.setCurrentActivity(mCurrentActivity);

		mParentLayout = parent;
	}
	
	/**
	 * Changes only the id; unlike the two-argument form it leaves dialogs, the info frame and the
	 * parent untouched.
	 */
	public void setCurrentActivity(int activityId)
	{
		mCurrentActivity = activityId;
	}

	public BgLayout getParentLayout()
	{
		return mParentLayout;
	}

	public BgInfoFrame getInfoFrame()
	{
		return mInfoFrame;
	}

	/**
	 * Only a visible button is changed; the next touch on a map screen shows it again.
	 */
	public void hideCurrentLocaBtn()
	{
		if (mImgBtnCurrentLoca.getVisibility() == View.VISIBLE)
			mImgBtnCurrentLoca.setVisibility(View.INVISIBLE);
	}
	
	public void setCurrentLocaBtnListener(BgActionListener action)
	{
		mImgBtnCurrentLoca.setTouchListener(action);
	}

	public int getCurrentLocaBtnVisibility()
	{
		return mImgBtnCurrentLoca.getVisibility();
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space in layout.
	 */
	public void showUserPointBtn(boolean isShow)
	{
		if (isShow)
			m_imgBtnUserPoint.setVisibility(View.VISIBLE);
		else
			m_imgBtnUserPoint.setVisibility(View.INVISIBLE);
	}

	/**
	 * The same GPS sample feeds both panels, whichever one is visible.
	 */
	public void setGpsData(BgGpsData gpsData)
	{
		mInfoFrame.setGpsData(gpsData);
		mileageInfoFrame.setGpsData(gpsData);
	}

	private void enableRoadSelect()
	{
		m_isEnableRoadSelect = true;
		mImgBtnRoadSelect.setEnabled(true);
	}
	
	/**
	 * Reenables after 1000 ms through a Handler on the calling thread, so a second tap 400 ms
	 * after the first is ignored.
	 */
	private void disableRoadSelect()
	{
		m_isEnableRoadSelect = false;
		mImgBtnRoadSelect.setEnabled(false);
		
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				enableRoadSelect();
			}
		}, 1000);
	}
	
	public void enableSwipe()
	{
		mSwipeFrame.enableSwipe();
	}
	
	public void disableSwipe()
	{
		mSwipeFrame.disableSwipe();
	}

	public boolean isSwipeEnabled()
	{
		return mSwipeFrame.isSwipeEnabled();
	}
	
	public BgAlertFrame getAlertFrame()
	{
		return mAlertFrame;
	}
	
	/**
	 * The frame type comes from the caller here and may differ from the one resizeContents set.
	 */
	public void showAlertFrame(int frameType, BgAlertItem item, BgGpsData gpsData)
	{
		mAlertFrame.showAlertFrame(frameType, item, gpsData);
	}
	
	public void hideAlertFrame()
	{
		mAlertFrame.hideAlertFrame();
	}

	public void updateAlertFrame(int distance, int speed)
	{
		mAlertFrame.updateData(distance, speed);
	}
	
	/**
	 * The big button is shown only while the user mute is on, giving a way to cancel it.
	 */
	public void setUserMuteOn(boolean isOn)
	{
		if (isOn)
		{
			mImgBtnBigMute.setVisibility(View.VISIBLE);
		}
		else
		{
			mImgBtnBigMute.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Picks the small mute icon by priority: opposite-lane mute wins only when the current alert
	 * item type is 1, then LSC mute, then the plain icon; if both mutes are on for a type 1 alert,
	 * the first wins.
	 */
	public void setSystemMuteOn(boolean isOn)
	{
		BgAlertData alertData = BgGuiInterface.sharedInterface().getAlertData();
		
		if (isOn)
		{
			// alert item type 1: radar alert
			if (alertData.isOppositeLaneMuteOn() && alertData.getAlertItem().getAlertItemType() == 1)
			{
				mImgSmallMute.setImage(R.drawable.a02_mute_small_1);
			}
			else if (alertData.isLscMuteOn())
			{
				mImgSmallMute.setImage(R.drawable.a02_mute_small_2);
			}
			else
			{
				mImgSmallMute.setImage(R.drawable.a02_mute_small);
			}
			
			mImgSmallMute.setVisibility(View.VISIBLE);
		}
		else
		{
			mImgSmallMute.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Has effect only in auto mode; in manual mode the button keeps the user's choice. The type
	 * must be 0 to 2.
	 */
	public void setAutoRoadType(int type)
	{
		if (BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode())
		{
			mImgBtnRoadSelect.setButtonImage(AUTO_ROAD_SELECT_RES[type][0], AUTO_ROAD_SELECT_RES[type][1]);
		}
	}

	public void setDebugText(String text)
	{
		m_txtViewDebug.setText(text);
	}

	public void setOBD2Visible(boolean isVisible)
	{
		mInfoFrame.setOBD2Visible(isVisible);
	}

	/**
	 * Any previous wait dialog is dismissed first so only one exists; showExitProcess follows the
	 * same pattern.
	 */
	public void showDlgForConnect(Context context, Integer timeout, boolean cancelable, int message) 
	{
		dismissWaitDialog();
		m_waitDialog = new BgWaitDialog();
		m_waitDialog.showDlgForConnect(context, timeout, cancelable, message);
	}

	public void showExitProcess(boolean show)
	{
		dismissWaitDialog();
		m_waitDialog = new BgWaitDialog();
		m_waitDialog.showExitProcess(show);
	}

	/**
	 * Clearing the field after dismissing lets a second call do nothing; the other dismiss helpers
	 * work the same way.
	 */
	public void dismissWaitDialog()
	{
		if (m_waitDialog != null)
		{
			m_waitDialog.dismissDlg(0);
			m_waitDialog = null;
		}
	}

	/**
	 * Nothing is shown when the stored pinfo version string is empty, leaving m_pInfoDialog null
	 * after the dismiss above.
	 */
	public void showPInfoDlg(int areaCode, boolean isBPAlert)
	{
		dismissPInfoDialog();
		
		if (BgSystemConfigData.getSingleton().getDataConfigSetting().getPinfoVersionString().length() > 0)
		{
			m_pInfoDialog = new BgPInfoDialog(BgGuiManager.sharedManager().getCurrentActivity());
			m_pInfoDialog.show(areaCode, isBPAlert);
		}
	}

	public void dismissPInfoDialog()
	{
		if (m_pInfoDialog != null)
		{
			m_pInfoDialog.dismissDlg(0);
			m_pInfoDialog = null;
		}
	}

	public void showRemoveUserPointDlg(int title, int message, Integer timeout)
	{
		dismissUserPointDialog();
		m_userPointDialog = new BgUserPointDialog();
		m_userPointDialog.showDlgRemovePoint(title, message, timeout);
	}

	public void dismissUserPointDialog()
	{
		if (m_userPointDialog != null)
		{
			m_userPointDialog.dismissDlg(0);
			m_userPointDialog = null;
		}
	}

	/**
	 * Created only when the given activity is the one the GUI manager reports as current;
	 * otherwise the field stays null and setProgressValue does nothing.
	 */
	public void showProgressDialog(Activity activity, int title, int message)
	{
		dismissProgressDialog();
		
		if (activity.equals(BgGuiManager.sharedManager().getCurrentActivity()))
		{
			m_progressDialog = new BgProgressDialog();
			m_progressDialog.show(activity, title, message);
		}
	}
	
	public void setProgressValue(int value)
	{
		if (m_progressDialog != null)
		{
			m_progressDialog.setProgress(value);
		}
	}

	/**
	 * This dialog is closed with hide rather than dismissDlg.
	 */
	public void dismissProgressDialog()
	{
		if (m_progressDialog != null)
		{
			m_progressDialog.hide();
			m_progressDialog = null;
		}
	}

	/**
	 * Closes all four kinds of dialog; setCurrentActivity calls it on each screen change.
	 */
	public void dismissAllDialog()
	{
		dismissWaitDialog();
		dismissPInfoDialog();
		dismissUserPointDialog();
		dismissProgressDialog();
	}

	/**
	 * On map screens an ACTION_DOWN reveals the current-location button, which resizeContents and
	 * hideCurrentLocaBtn hide again; the event always goes on to the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// on map screens, a touch brings back the current location button
		if((event.getAction() == MotionEvent.ACTION_DOWN) && ((mCurrentActivity == ACTIVITY_GOOGLEMAP) || (mCurrentActivity == ACTIVITY_MILEAGE_MAP)))
			if(mImgBtnCurrentLoca.getVisibility() == View.INVISIBLE)
				mImgBtnCurrentLoca.setVisibility(View.VISIBLE);
		return super.onTouchEvent(event);
	}

	/**
	 * Each child is released and its field nulled, so a repeat call skips it; no other method may
	 * be used afterwards, since most of them dereference these fields without checks.
	 */
	@Override
	public void deInit()
	{
		if(mileageInfoFrame != null)
		{
			mileageInfoFrame.deInit();
			mileageInfoFrame=null;
		}
		if (mInfoFrame != null)
		{
			mInfoFrame.deInit();
			mInfoFrame = null;
		}
		
		if (mAlertFrame != null)
		{
			mAlertFrame.deInit();
			mAlertFrame = null;
		}
		
		if (mSwipeFrame != null)
		{
			mSwipeFrame.deInit();
			mSwipeFrame = null;
		}
		
		if (mImgBtnRoadSelect != null)
		{
			mImgBtnRoadSelect.deInit();
			mImgBtnRoadSelect = null;
		}
		
		if (mImgBtnTrafficInfo != null)
		{
			mImgBtnTrafficInfo.deInit();
			mImgBtnTrafficInfo = null;
		}
		
		if (mImgBtnKoukaiInfo != null)
		{
			mImgBtnKoukaiInfo.deInit();
			mImgBtnKoukaiInfo = null;
		}
		
		if (mImgBtnMenu != null)
		{
			mImgBtnMenu.deInit();
			mImgBtnMenu = null;
		}
		
		if (mImgBtnCurrentLoca != null)
		{
			mImgBtnCurrentLoca.deInit();
			mImgBtnCurrentLoca = null;
		}
		
		if (mImgSmallMute != null)
		{
			mImgSmallMute.deInit();
			mImgSmallMute = null;
		}
		
		if (mImgBtnBigMute != null)
		{
			mImgBtnBigMute.deInit();
			mImgBtnBigMute = null;
		}
		
		if (mImgScreenTitle != null)
		{
			mImgScreenTitle.deInit();
			mImgScreenTitle = null;
		}
		
		if (m_imgBtnUserPoint != null)
		{
			m_imgBtnUserPoint.deInit();
			m_imgBtnUserPoint = null;
		}
		
		removeCallbacks(null);
		removeAllViews();
		super.deInit();
	}
	
	/**
	 * Each tap builds a new BgActionController and runs the listener it returns at once; the
	 * Koukai and menu listeners below work the same way.
	 */
	private final BgActionListener mTrafficInfoListener = new BgActionListener()
	{
		@Override
		public void OnBgActionListener()
		{
			BgActionController action = new BgActionController();
			action.goTrafficInfo().OnBgActionListener();
		}
	};

	private final BgActionListener mKoukaiInfoListener = new BgActionListener()
	{
		@Override
		public void OnBgActionListener()
		{
			BgActionController action = new BgActionController();
			action.getKoukaiInfo().OnBgActionListener();
		}
	};

	private final BgActionListener mMenuListener = new BgActionListener()
	{
		@Override
		public void OnBgActionListener()
		{
			BgActionController action = new BgActionController();
			action.goSetupMenu().OnBgActionListener();
		}
	};

	/**
	 * Removes any pending long-press message before unmuting, so the cancel-point handling does
	 * not fire after the tap has already ended the mute.
	 */
	private final BgActionListener onMuteCancelListener = new BgActionListener()
	{
		@Override
		public void OnBgActionListener()
		{
			m_handlerLongTouchMuteImg.removeMessages(0);
			BgGuiInterface.sharedInterface().setAlertMute(false);
		}
	};
	
	/**
	 * Queues message 0 after TIMEOUT_LONGPRESS; the handler acts only if nothing removes it within
	 * 1500 ms.
	 */
	private final BgActionListener onLongTouchListenerMuteImg = new BgActionListener()
	{
		@Override
		public void OnBgActionListener()
		{
			m_handlerLongTouchMuteImg.sendEmptyMessageDelayed(0, TIMEOUT_LONGPRESS);
		}
	};
	
	/**
	 * Delay in milliseconds before a long touch on the mute button counts as a long press.
	 */
	public final static int	TIMEOUT_LONGPRESS = 1500;

	// long press on the mute button releases the cancel point of the current alert
	private final Handler 		m_handlerLongTouchMuteImg = new Handler()
	{
		// Cached once when the frame is built, so it is the interface instance present then.
		BgGuiInterface 	guiInter = BgGuiInterface.sharedInterface();
		
		@Override
		public void handleMessage(Message msg)
		{	
			// Acts on the current alert's item type: 0 offers to release a GPS cancel point, 1
			// releases a radar cancel point, 2 clears pass memory; other types do nothing.
			int alertItemType = guiInter.getAlertData().getAlertItem().getAlertItemType();
			
			switch (alertItemType)
			{
				case 0:
					// For GPS alerts the cancel-point check uses the current alert index, and
					// removal goes through a dialog instead of happening here.
					MyIndex gpsAlertIndex = guiInter.getCurrentAlertIndex();
					
					if (guiInter.isGpsCancelPoint(gpsAlertIndex))
					{						
						BgGpsCancelDialog.showDlgRemovePoint(R.string.popup_gps_cancel_point_title, R.string.popup_gps_cancel_point_release);
					}

					break;
					
				case 1:
					// Radar cancel points are keyed by GPS data, so the point is removed, the mute
					// dropped and a toast shown only if one exists at that position.
					BgGpsData gpsData = guiInter.getAlertData().getGpsData();
					
					if (guiInter.isRadarCancelPoint(gpsData))
					{
						guiInter.removeRadarCancelPoint(gpsData);
						guiInter.setAlertMute(false);
						Toast.makeText(BgApplication.getInstance(), R.string.popup_radar_cancel_point_release, Toast.LENGTH_LONG).show();
					}
					
					break;
					
				case 2:
					// Pass memory is cleared without any check, then the mute is dropped so the
					// alert can sound again.
					guiInter.removePassMemory();
					guiInter.setAlertMute(false);
					Toast.makeText(BgApplication.getInstance(), R.string.popup_pass_memory_release, Toast.LENGTH_LONG).show();
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Adds a user point at the current alert's GPS position, but only when the interface says one
	 * can be added there.
	 */
	private final BgActionListener onAddUserPointListener = new BgActionListener()
	{
		@Override
		public void OnBgActionListener()
		{
			BgGpsData gpsData = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
			
			if (BgGuiInterface.sharedInterface().isPossibleAddUserPoint(gpsData))
			{
				BgGuiInterface.sharedInterface().addUserPoint(gpsData);
			}
		}
	};

	/**
	 * A tap changes road type only when certification is available, manual mode is on, the
	 * one-second gate is open and no sound is playing; otherwise it is ignored.
	 */
	private final BgActionListener onSetRoadTypeListener = new BgActionListener()
	{
		@Override
		public void OnBgActionListener()
		{
			if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE)
			{
				if (!BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode())
				{
					if (m_isEnableRoadSelect)
					{
						if (!BgSoundManager.sharedManager().isPlaying())
						{
							int cfgRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
							
							// Cycles 0, 1, 2, 0; e.g. a stored 2 becomes 3, is wrapped to 0, and
							// shows the first ROAD_SELECT_RES pair.
							cfgRoadType++;
							
							if (cfgRoadType > 2)
							{
								cfgRoadType = 0;
							}
							
							mImgBtnRoadSelect.setButtonImage(ROAD_SELECT_RES[cfgRoadType][0], ROAD_SELECT_RES[cfgRoadType][1]);
							BgGuiInterface.sharedInterface().setRoadType(cfgRoadType,true);
		
							// Closes the gate for one second so quick repeated taps cannot skip
							// types.
							disableRoadSelect();
						}
					}
				}
			}
		}
	};
}
