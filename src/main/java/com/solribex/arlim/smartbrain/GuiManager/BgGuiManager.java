/*
 * Central controller for screen switching and on-screen alert display, kept as one shared instance
 * returned by sharedManager. Each screen registers through setCurrentActivity, and the other
 * methods act on that registered screen. notifyAlertData pushes GPS, sensor, DB, alert and mute
 * state into the screen and its default frame, while notifyCertificationState and the trans
 * methods start screens by integer ID through mActivityClass. The first non-intro registration
 * starts a one-second handler loop that steps through Bluetooth, GPS, network and PInfo checks,
 * then schedules one-time PInfo and GPS DB prompts. preTransActivity stores a target in
 * mNextActivityID and mNextTransType, which runTransActivity later reads to build the launch
 * intent.
 */
package com.solribex.arlim.smartbrain.GuiManager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.AngleMeter.BgAngleMeterActivity;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Compass.BgCompassActivity;
import com.solribex.arlim.smartbrain.DataScreen.BgDataScreenActivity;
import com.solribex.arlim.smartbrain.Dialog.BgCheckStatusDialog;
import com.solribex.arlim.smartbrain.Dialog.BgGpsCancelDialog;
import com.solribex.arlim.smartbrain.Dialog.BgRadarCancelDialog;
import com.solribex.arlim.smartbrain.GSensor.BgGSensorActivity;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsGeoCoding;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.MultiMeter.BgMultiMeterActivity;
import com.solribex.arlim.smartbrain.RadarScan.BgRadarScanActivity;
import com.solribex.arlim.smartbrain.SpeedMeter.BgSpeedMeterActivity;
import com.solribex.arlim.smartbrain.Sub.BgAlertFrame;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Sub.BgIntroActivity;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgActionController;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.digitaldata.BgDigitalDataActivity;
import com.solribex.arlim.smartbrain.dualneedlemeter.BgDualNeedleMeterActivity;
import com.solribex.arlim.smartbrain.mileagemap.BgMileageMapActivity;
import com.solribex.arlim.smartbrain.needlemeter.BgNeedleMeterActivity;
import com.solribex.arlim.smartbrain.setup.BgManageData;
import com.solribex.arlim.smartbrain.setup.BgSetupMenu;
import com.solribex.arlim.smartbrain.setup.BgTrafficInfo;

public class BgGuiManager {
	// ++++++++++++++++++++ Activity ID ++++++++++++++++++++
	/*
	 * ACTIVITY ID 4: Digital Data 5: Radar Scan 6: Speed Meter 7: Google Map
	 * 8:Compass
	 */
	public static final int ACTIVITY_INTRO = 0;
	/**
	 * Each ACTIVITY_ value is also an index into mActivityClass, so a value and its array slot
	 * must change together. The span from this value up to ACTIVITY_DATASCREEN (1 to 12) is what
	 * the status loop, last-screen saving, the OBD2 fallback and alert updates treat as display
	 * screens. Intro, setup, data management, traffic info and the limit screen lie outside it.
	 */
	public static final int ACTIVITY_DUAL_NEEDLE_METER = 1;
	public static final int ACTIVITY_NEEDLE_METER = 2;
	public static final int ACTIVITY_MILEAGE_MAP = 3;
	public static final int ACTIVITY_DIGITAL_DATA = 4;
	public static final int ACTIVITY_RADARSCAN = 5;
	public static final int ACTIVITY_SPEEDMETER = 6;
	public static final int ACTIVITY_GOOGLEMAP = 7;
	public static final int ACTIVITY_COMPASS = 8;
	public static final int ACTIVITY_ANGLEMETER = 9;
	public static final int ACTIVITY_G_SENSOR = 10;
	public static final int ACTIVITY_MULTIMETER = 11;
	public static final int ACTIVITY_DATASCREEN = 12;
	public static final int ACTIVITY_SETUP = 13;
	public static final int ACTIVITY_MANAGE_DATA = 14;
	public static final int ACTIVITY_TRAFFIC_INFO = 15;
	public static final int ACTIVITY_LIMITSCREEN = 16;
	
	// ++++++++++++++++++++ Transition ActivityID ++++++++++++++++++++
	public static final int TRANS_SLIDE_IN_LEFT = 0;
	/**
	 * The TRANS_ values pick the enter/exit animation pair passed to overridePendingTransition. A
	 * value outside 0 to 3 matches no case, so the system default transition is used.
	 */
	public static final int TRANS_SLIDE_IN_RIGHT = 1;
	public static final int TRANS_SLIDE_IN_TOP = 2;
	public static final int TRANS_SLIDE_IN_BOTTOM = 3;

	// ++++++++++++++++++++ G_SENSOR_DETECT_FACTOR ++++++++++++++++++++
	public static final double G_SENSOR_DETECT_FACTOR = 1;

	public static final double G_SENSOR_MOVE_FACTOR = 10;

	public static final double G_SENSOR_MOVE_LIMIT = 110;

	// ++++++++++++++++++++ UI Constant ++++++++++++++++++++
	public static final int ANIMATION_DELAY = 10;

	// ++++++++++++++++++++ CHECK_STATUS_STEP ++++++++++++++++++++
	public static final int CHECK_STATUS_STEP_UNKNOWN = -1;
	/**
	 * These are the steps of the status loop in mCheckStatusHandler. The handler itself only moves
	 * from one check step to the next check step or to a *_DONE wait. It never leaves a *_DONE
	 * wait or the PINFO step, and it never sets FINISHED; those moves need setCheckStatusStep.
	 * UNKNOWN means the loop has not started, and setCurrentActivity starts it only from this
	 * value.
	 */
	public static final int CHECK_STATUS_STEP_BLUETOOTH = 0;
	public static final int CHECK_STATUS_STEP_BLUETOOTH_DONE = 1;
	public static final int CHECK_STATUS_STEP_GPS = 2;
	public static final int CHECK_STATUS_STEP_GPS_DONE = 3;
	public static final int CHECK_STATUS_STEP_NETWORK = 4;
	public static final int CHECK_STATUS_STEP_NETWORK_DONE = 5;
	public static final int CHECK_STATUS_STEP_PINFO = 6;
	public static final int CHECK_STATUS_STEP_PINFO_DONE = 7;
	public static final int CHECK_STATUS_STEP_FINISHED = 8;

	// ++++++++++++++++++++ WHEN TO CHECK PINFO DB ++++++++++++++++++++
	private static final int FIRST_SHOW_DELAY_TIME = 3000; // 3초
	
	//////////////////////MAP MODE/////////////////////////////
	public static final int MAP_ROTATE_MODE_HEADING = 0;
	public static final int MAP_ROTATE_MODE_COMPASS = 1;

	
	// ++++++++++++++++++++ Shared Gui Manager Instance ++++++++++++++++++++
	private static BgGuiManager __sharedGuiManager = null;
	
	private BgAlertPointImageList mAlertPointImageList = null;
	
	// ++++++++++++++++++++ To Check if PInfo DB needs to be checked ++++++++++++++++++++
	private boolean m_isFirstCheckPInfo = true;

	// ++++++++++++++++++++ To Check if GPS DB needs to be checked ++++++++++++++++++++
	private boolean m_isFirstCheckGpsDB = true;
	
	private BgActionController mAction = null;
	
	/**
	 * Screen classes indexed by ACTIVITY_ ID, with 17 entries for IDs 0 to 16. An ID outside that
	 * range throws ArrayIndexOutOfBoundsException in _transActivity and runTransActivity. Their
	 * catch blocks print it, and no screen is launched.
	 */
	private Class<?>[] mActivityClass = {
			BgIntroActivity.class,
			BgDualNeedleMeterActivity.class,
			BgNeedleMeterActivity.class,
			BgMileageMapActivity.class,
			BgDigitalDataActivity.class,
			BgRadarScanActivity.class,
			BgSpeedMeterActivity.class,
			BgGoogleMapActivity.class,
			BgCompassActivity.class,
			BgAngleMeterActivity.class,
			BgGSensorActivity.class,
			BgMultiMeterActivity.class,
			BgDataScreenActivity.class,
			BgSetupMenu.class,
			BgManageData.class,
			BgTrafficInfo.class,
			BgLimitScreenActivity.class
	};
	
	
	// ++++++++++++++++++++ Default Frame Object ++++++++++++++++++++
	// ++++++++++++++++++++ for Status Bar,Alert bar,Control Bar ++++++++++++++
	private BgDefaultFrame mDefaultFrame;
	
	// -------transition delay handler for Activity aging test----------
	private boolean bIsAgingTest = false;
	/**
	 * Aging-test loop. While bIsAgingTest is true, each message moves one scene to the right if
	 * the default frame allows swiping, then reposts itself one second later, so screens cycle
	 * continuously. Clearing the flag stops the loop at the next message, and transAgingTestToggle
	 * also removes the pending one.
	 */
	private Handler hTransActivyAging = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (bIsAgingTest){
				if (mDefaultFrame.isSwipeEnabled())
					mAction.goRightScene().OnBgActionListener();

				this.sendEmptyMessageDelayed(0, 1000);
			}
			
			super.handleMessage(msg);
		}
		
	};
	
	// ============================ Check Status Handler =============================
	private final Handler mCheckStatusHandler = new Handler() {
		// Polled once a second while the step is not FINISHED, and each message runs at most one
		// check. A passing check moves to the next check step. A failing one moves to the matching
		// *_DONE wait only while the app is in the foreground; in the background the same check
		// repeats on the next poll. The GPS and PInfo steps also wait for certification state
		// AVAILABLE. Example with Bluetooth, GPS and network on and certification available:
		// BLUETOOTH becomes GPS, a second later NETWORK, then PINFO, and the next poll schedules
		// the PInfo prompt three seconds out.
		@Override
		public void handleMessage(Message msg) {
			if (miCheckStatusStep == CHECK_STATUS_STEP_BLUETOOTH) {
				// ++++++++++++++++ Check Bluetooth State ++++++++++++++++
				if (BgCheckStatusDialog.checkBluetoothStatus()) {
					miCheckStatusStep = CHECK_STATUS_STEP_GPS;
				} else { // Bluetooth not enabled
					if (BgApplication.getInstance().isAppForeground())
						miCheckStatusStep = CHECK_STATUS_STEP_BLUETOOTH_DONE; // Wait
																				// until
																				// light
																				// ping
																				// permit
				}
			} else if (miCheckStatusStep == CHECK_STATUS_STEP_BLUETOOTH_DONE) {
				// Wait until light ping permit done
			} else if (miCheckStatusStep == CHECK_STATUS_STEP_GPS) {
				if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
					// ++++++++++++++++ Check GPS State ++++++++++++++++
					if (BgCheckStatusDialog.checkGpsStatus()) {
						miCheckStatusStep = CHECK_STATUS_STEP_NETWORK;
					} else { // GPS not enabled
						if (BgApplication.getInstance().isAppForeground())
							miCheckStatusStep = CHECK_STATUS_STEP_GPS_DONE; // Wait
																			// until
																			// light
																			// ping
																			// permit
																			// done
					}
				}
			} else if (miCheckStatusStep == CHECK_STATUS_STEP_GPS_DONE) {
				// Wait until light ping permit done
			} else if (miCheckStatusStep == CHECK_STATUS_STEP_NETWORK) {
				// ++++++++++++++++ Check Network State ++++++++++++++++
				if (BgCheckStatusDialog.checkNetworkStatus()) {
					miCheckStatusStep = CHECK_STATUS_STEP_PINFO;
				} else { // Network not enabled
					if (BgApplication.getInstance().isAppForeground())
						miCheckStatusStep = CHECK_STATUS_STEP_NETWORK_DONE; // Wait
																			// until
																			// light
																			// ping
																			// permit
																			// done
				}
			} else if (miCheckStatusStep == CHECK_STATUS_STEP_NETWORK_DONE) {
				// Wait until light ping permit done

			} else if (miCheckStatusStep == CHECK_STATUS_STEP_PINFO) {
				if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
					// m_isFirstCheckPInfo lets the prompt be scheduled only once per manager.
					// After that this step does nothing, and the loop keeps polling until
					// setCheckStatusStep moves it on.
					if (m_isFirstCheckPInfo) {
						// ++++++++++++++++ Check PInfo DB ++++++++++++++++
						int activityID = mCurrentActivityInterface.getID();

						// DataScreen Activity로 부터 구현
						if (activityID >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER && activityID <= BgGuiManager.ACTIVITY_DATASCREEN) {
							// This happens only while a display screen (IDs 1 to 12) is showing.
							// On other screens the else branch reposts instead, and the
							// hasMessages check below keeps that from adding a second pending
							// poll.
							mFirstShowPInfoHandler.sendEmptyMessageDelayed(0, FIRST_SHOW_DELAY_TIME);
							m_isFirstCheckPInfo = false;
						} else
							mCheckStatusHandler.sendEmptyMessageDelayed(0, 1000);
					}
				}

			}

			// While the step is not finished, exactly one poll is kept pending; hasMessages blocks
			// a duplicate when a branch above already posted one.
			if (miCheckStatusStep != CHECK_STATUS_STEP_FINISHED) {
				if (!mCheckStatusHandler.hasMessages(0))
					mCheckStatusHandler.sendEmptyMessageDelayed(0, 1000);
			}
			else {
				// Once the step is FINISHED, the loop ends after scheduling one GPS DB prompt two
				// seconds out on a display screen. If certification is not AVAILABLE, it keeps
				// polling every second. If certification is available but the flag is already
				// cleared or a non-display screen is showing, nothing is posted and the loop
				// stops.
				if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
					if (m_isFirstCheckGpsDB) {
						int activityId = mCurrentActivityInterface.getID();

						// DataScreen Activity로 부터 구현
						if (activityId >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER && activityId <= BgGuiManager.ACTIVITY_DATASCREEN) {
							mFirstShowGpsDbHandler.sendEmptyMessageDelayed(0, 2000);
							m_isFirstCheckGpsDB = false;
						}
					}
				} else {
					mCheckStatusHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Read and written only through isFirstShowPInfo and setFirstShowPInfo; the handlers in this
	 * class do not consult it.
	 */
	private boolean m_isFirstShowPInfo = true;
	// ============================ Show PInfo DB Handler =============================
	private final Handler mFirstShowPInfoHandler = new Handler() {
		// Runs the PInfo DB check on the current screen when the PInfo mode setting is not 0. In
		// the background it retries every three seconds until the app is in the foreground. With
		// mode 0 the message is dropped and no retry is posted.
		@Override
		public void handleMessage(Message msg) {

			if (BgSystemConfigData.getSingleton().getFunctionSetting().getPInfoMode() != 0) {
				if (BgApplication.getInstance().isAppForeground())
					BgGuiInterface.sharedInterface().checkPInfoDB(mCurrentActivityInterface.getActivity(), true, null);
				else
					mFirstShowPInfoHandler.sendEmptyMessageDelayed(0, 3000);

			}

			super.handleMessage(msg);
		};
	};

	// ============================ Show GPS DB Handler =============================
	private final Handler mFirstShowGpsDbHandler = new Handler() {
		// Unlike the PInfo handler, a message that arrives while the app is in the background is
		// dropped without a retry, so this path then shows no GPS DB prompt.
		@Override
		public void handleMessage(Message msg) {
			if (BgApplication.getInstance().isAppForeground())
				BgGuiInterface.sharedInterface().checkGpsDB(mCurrentActivityInterface.getActivity(), true, null, 0,
						false);

			super.handleMessage(msg);

		};
	};

	// ++++++++++++++++++++ Valuable for Transition to Next Activity ++++++++++++++

	int mNextActivityID = BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER;
	/**
	 * Together with mNextActivityID, this is the pending screen switch: preTransActivity writes
	 * both and runTransActivity reads both. mNextActivityID starts at the dual needle meter, so a
	 * runTransActivity call before any preTransActivity launches that screen.
	 */
	int mNextTransType = TRANS_SLIDE_IN_LEFT;

	// ++++++++++++++++++++ Gps data debug mode text for test ++++++++++++++
	private String[] m_strGpsMode = new String[] {"H.P-ERR","H.P-GPS","H.P-LOG","S02-ERR","S02-GPS","S02-QZSS","S02-DR"};

	// ++++++++++++++++++++ popup have to be showed one by one ++++++++++++++

	private boolean isPopupShowing = false;
	// ++++++++++++++++++++ Handler for Not Found Bluetooth Device ++++++++++++++++
	private Handler m_BTDeviceNotFoundHandler = new Handler() {
		// Shows the Bluetooth-not-found popup when a message arrives. showBTDeviceNotFoundPopup
		// posts at most one message while isPopupShowing stays true.
		@Override
		public void handleMessage(Message msg) {
			BgCheckStatusDialog.showBluetoothErrorPopup(R.string.popup_error_bluetooth_not_found, 0);
			super.handleMessage(msg);
		}
	};
	


	/**
	 * Creates the manager on the first call and returns that same instance afterwards. Its
	 * handlers are built with no-argument Handler constructors, which bind to the calling thread's
	 * Looper, so the first call needs a thread that has one, such as the main thread.
	 */
	public static BgGuiManager sharedManager() {
		if (__sharedGuiManager == null)
			__sharedGuiManager = new BgGuiManager();
		return __sharedGuiManager;
	}
	
	public BgGuiManager() {
		mAction = new BgActionController();
		// The default frame receives mAction, the same controller the aging-test handler drives.
		mDefaultFrame = new BgDefaultFrame(mAction, 98);
		mAlertPointImageList = new BgAlertPointImageList();
	}

	/**
	 * Turning the test on posts the first message immediately. Turning it off clears the flag and
	 * removes the queued message, so no further scene change runs.
	 */
	public void transAgingTestToggle() {
		if (bIsAgingTest) {
			bIsAgingTest = false;
			hTransActivyAging.removeMessages(0);
		} else {
			bIsAgingTest = true;
			hTransActivyAging.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Chooses the screen for a certification state. AVAILABLE restores the saved last screen. It
	 * switches when the saved ID differs from the current one, and also when they match, except
	 * for the Google map, which is kept and slid into place instead. LIMIT_SCREEN and SEARCH_MAP
	 * force the limit screen or the Google map and hide the user point button. Other states match
	 * no case and do nothing.
	 */
	public void notifyCertificationState(BgAlertManager.BG_CERT_STATE_TYPE state) {
		switch (state) {
		case BG_CERT_STATE_AVAILABLE:
			int loadLastActivityID = BgSystemConfigData.getSingleton().getLastScreenID();

			if (mCurrentActivityInterface.getID() != loadLastActivityID) {
				preTransActivity(loadLastActivityID, TRANS_SLIDE_IN_BOTTOM);
			} else {
				if (loadLastActivityID == BgGuiManager.ACTIVITY_GOOGLEMAP) {
					BgLayout layout = mCurrentActivityInterface.getBgLayout();
					if (layout != null) {
						// The layout is resized for the current orientation before the 500 ms
						// slide. onAnimationEnd resizes it again using the orientation at that
						// moment, then redraws the screen.
						layout.resizeContents(
								BgApplication.getInstance().isDisplayPortrait());
						// Y moves from +1 to 0 in units of the layout's own height, so the content
						// slides up from just below its final place while X stays fixed.
						TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
										0, Animation.RELATIVE_TO_SELF, +1,
										Animation.RELATIVE_TO_SELF, 0);
						trans.setDuration(500);
						trans.setRepeatCount(0);
						trans
								.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										BgLayout layout = mCurrentActivityInterface.getBgLayout();
										if (layout != null) {
											layout.resizeContents(BgApplication.getInstance().isDisplayPortrait());
										}
										invalidateCurrentView();
									}
								});
						layout.startAnimation(trans);
					}

				} else {
					preTransActivity(loadLastActivityID, TRANS_SLIDE_IN_BOTTOM);
				}

			}

			break;
		case BG_CERT_STATE_LIMIT_SCREEN:
			if (mCurrentActivityInterface.getID() != BgGuiManager.ACTIVITY_LIMITSCREEN)
				preTransActivity(BgGuiManager.ACTIVITY_LIMITSCREEN, TRANS_SLIDE_IN_BOTTOM);
			// Goes through sharedManager rather than this; both give the same frame when this
			// object is the shared instance.
			sharedManager().getDefaultFrame().showUserPointBtn(false);

			break;
		case BG_CERT_STATE_SEARCH_MAP:
			if (mCurrentActivityInterface.getID() != BgGuiManager.ACTIVITY_GOOGLEMAP) {
				preTransActivity(BgGuiManager.ACTIVITY_GOOGLEMAP, TRANS_SLIDE_IN_BOTTOM);
			} else {
				BgLayout layout = mCurrentActivityInterface.getBgLayout();
				if (layout != null) {
					layout.resizeContents(BgApplication.getInstance().isDisplayPortrait());
					// Same slide as the AVAILABLE case but starting at -1, so the map drops in
					// from one layout height above.
					TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
							0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
					trans.setDuration(500);
					trans.setRepeatCount(0);
					trans.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							BgLayout layout = mCurrentActivityInterface.getBgLayout();
							if (layout != null) {
								layout.resizeContents(BgApplication.getInstance().isDisplayPortrait());
							}
							invalidateCurrentView();
						}
					});
					layout.startAnimation(trans);
				}

			}

			sharedManager().getDefaultFrame().showUserPointBtn(false);

			break;

		}
	}

	/**
	 * Applies one alert update to the current screen in a fixed order. GPS data and debug text are
	 * always set. Sensor data and the loaded/screen DB refreshes run only when their update flags
	 * are set. Next come the shared alert frame, the per-screen alert frames and the mute state.
	 * invalidateCurrentView runs last so one redraw reflects every change.
	 */
	public void notifyAlertData(BgAlertData data) {
		mCurrentActivityInterface.setGpsData(data.getGpsData());
		// A GPS mode outside 0 to 6 throws here, and the rest of this update does not run.
		setDebugText(data.getGpsData().getGpsMode());

		if (data.getUpdateFlag().getUpdatedSensor())
			mCurrentActivityInterface.setSensorData(data.getSensorData());

		if (data.getUpdateFlag().getUpdatedLoadedList()) {
			mCurrentActivityInterface.updateLoadedDB();
		}
		
		if (data.getUpdateFlag().getUpdatedScreenList()) {
			mCurrentActivityInterface.updateScreenDB();
		}
		
		AlertDisplayCheck(data);
		
		AlertDisplayCheckEx(data);
		
		mDefaultFrame.setUserMuteOn(data.isUserMuteOn());
		mDefaultFrame.setSystemMuteOn(data.isSystemMuteOn());
		
		int activityType = mCurrentActivityInterface.getID();
		
		Activity currentActivity = mCurrentActivityInterface.getActivity();
		
		// Digital data and both needle meter screens keep their own mute display besides the
		// default frame's. Each cast relies on the ID matching the class registered for it in
		// mActivityClass.
		if (activityType == BgGuiManager.ACTIVITY_DIGITAL_DATA) {
			((BgDigitalDataActivity)currentActivity).setUserMuteOn(data.isUserMuteOn());
			((BgDigitalDataActivity)currentActivity).setSystemMuteOn(data.isSystemMuteOn());
		} else if (activityType == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER) {
			((BgDualNeedleMeterActivity)currentActivity).setUserMuteOn(data.isUserMuteOn());
			((BgDualNeedleMeterActivity)currentActivity).setSystemMuteOn(data.isSystemMuteOn());
		} else if (activityType == BgGuiManager.ACTIVITY_NEEDLE_METER) {
			((BgNeedleMeterActivity)currentActivity).setUserMuteOn(data.isUserMuteOn());
			((BgNeedleMeterActivity)currentActivity).setSystemMuteOn(data.isSystemMuteOn());
		}

		invalidateCurrentView();
	}
	
	/**
	 * Drives the default frame's alert frame from the alert show state. Screens with a map or
	 * radar view (Google map, radar scan, mileage map) get the compact bar type; all other screens
	 * get the full screen type.
	 */
	public void AlertDisplayCheck(BgAlertData alertData) {
		int alertShowState = alertData.getAlertShowStateType();
		int activityType = mCurrentActivityInterface.getID();

		// alert show state: 0 = hide, 1 = show, 2 = update
		switch (alertShowState) {
		case BgAlertItem.ALERT_SHOW_STATE_HIDE:
			mDefaultFrame.hideAlertFrame();
			BgGpsCancelDialog.dismissDlg();
			
			BgRadarCancelDialog.dismissDlg();

			break;

		case BgAlertItem.ALERT_SHOW_STATE_SHOW:
			if (activityType != BgGuiManager.ACTIVITY_GOOGLEMAP
					&& activityType != BgGuiManager.ACTIVITY_RADARSCAN
					&& activityType != BgGuiManager.ACTIVITY_MILEAGE_MAP) {
				mDefaultFrame.showAlertFrame(
						BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
						alertData.getAlertItem(), alertData.getGpsData());
			} else {
				mDefaultFrame.showAlertFrame(
						BgAlertFrame.ALERT_FRAME_TYPE_BAR,
						alertData.getAlertItem(), alertData.getGpsData());
			}

			break;

		case BgAlertItem.ALERT_SHOW_STATE_UPDATE:
			// Updates apply only to display screens 1 to 12 and are ignored elsewhere, while SHOW
			// above has no such limit. Example: an update on the Google map (7) while the frame is
			// invisible first shows it as a bar, then writes distance and speed.
			if (activityType < BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER || activityType > BgGuiManager.ACTIVITY_DATASCREEN)
				return;

			// An update that finds the frame invisible shows it again, with the same screen/bar
			// choice as SHOW, before distance and speed are written.
			if (mDefaultFrame.getAlertFrame().getVisibility() == View.INVISIBLE) {
				if (activityType != BgGuiManager.ACTIVITY_GOOGLEMAP
						&& activityType != BgGuiManager.ACTIVITY_RADARSCAN
						&& activityType != BgGuiManager.ACTIVITY_MILEAGE_MAP) {
					mDefaultFrame.showAlertFrame(
							BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
							alertData.getAlertItem(), alertData.getGpsData());
				} else {
					mDefaultFrame.showAlertFrame(
							BgAlertFrame.ALERT_FRAME_TYPE_BAR,
							alertData.getAlertItem(), alertData.getGpsData());
				}

			}
			mDefaultFrame.updateAlertFrame(alertData.getAlertItem()
					.getDistance(), alertData.getGpsData().getSpeed());

			break;

		}
	}
	
	/**
	 * Mirrors AlertDisplayCheck for the three screens that hold their own alert frame (digital
	 * data, dual needle meter, needle meter), always using the screen type. On other screens only
	 * the dialog dismissals on HIDE take effect. Because both methods dismiss the GPS and radar
	 * cancel dialogs on HIDE, notifyAlertData calls each dismissal twice per hide.
	 */
	public void AlertDisplayCheckEx(BgAlertData alertData) {
		int alertShowState = alertData.getAlertShowStateType();
		int activityType = mCurrentActivityInterface.getID();
		Activity currentActivity = mCurrentActivityInterface.getActivity();

		switch (alertShowState) {
		case BgAlertItem.ALERT_SHOW_STATE_HIDE:
			if (activityType == BgGuiManager.ACTIVITY_DIGITAL_DATA) {
				((BgDigitalDataActivity)currentActivity).hideAlertFrame();
			} else if (activityType == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER){
				((BgDualNeedleMeterActivity)currentActivity).hideAlertFrame();
			} else if (activityType == BgGuiManager.ACTIVITY_NEEDLE_METER) {
				((BgNeedleMeterActivity)currentActivity).hideAlertFrame();
			}
			
			BgGpsCancelDialog.dismissDlg();
			
			BgRadarCancelDialog.dismissDlg();

			break;

		case BgAlertItem.ALERT_SHOW_STATE_SHOW:
			if (activityType == BgGuiManager.ACTIVITY_DIGITAL_DATA) {
				((BgDigitalDataActivity)currentActivity).showAlertFrame(BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
						alertData.getAlertItem(), alertData.getGpsData());
			} else if (activityType == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER){
				((BgDualNeedleMeterActivity)currentActivity).showAlertFrame(BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
						alertData.getAlertItem(), alertData.getGpsData());
			} else if (activityType == BgGuiManager.ACTIVITY_NEEDLE_METER) {
				((BgNeedleMeterActivity)currentActivity).showAlertFrame(BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
						alertData.getAlertItem(), alertData.getGpsData());
			}

			break;

		case BgAlertItem.ALERT_SHOW_STATE_UPDATE:
			if (activityType == BgGuiManager.ACTIVITY_DIGITAL_DATA) {
				// Same rule as for the default frame: an invisible frame is shown again before
				// distance and speed are written.
				if (((BgDigitalDataActivity)currentActivity).getAlertFrame().getVisibility() == View.INVISIBLE) {
					((BgDigitalDataActivity)currentActivity).showAlertFrame(BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
							alertData.getAlertItem(), alertData.getGpsData());
				}
				((BgDigitalDataActivity)currentActivity).updateAlertFrame(
						alertData.getAlertItem().getDistance(), alertData.getGpsData().getSpeed());
			} else if (activityType == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER){
				if (((BgDualNeedleMeterActivity)currentActivity).getAlertFrame().getVisibility() == View.INVISIBLE) {
					((BgDualNeedleMeterActivity)currentActivity).showAlertFrame(BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
							alertData.getAlertItem(), alertData.getGpsData());
				}
				((BgDualNeedleMeterActivity)currentActivity).updateAlertFrame(
						alertData.getAlertItem().getDistance(), alertData.getGpsData().getSpeed());
			} else if (activityType == BgGuiManager.ACTIVITY_NEEDLE_METER) {
				if (((BgNeedleMeterActivity)currentActivity).getAlertFrame().getVisibility() == View.INVISIBLE) {
					((BgNeedleMeterActivity)currentActivity).showAlertFrame(BgAlertFrame.ALERT_FRAME_TYPE_SCREEN,
							alertData.getAlertItem(), alertData.getGpsData());
				}
				((BgNeedleMeterActivity)currentActivity).updateAlertFrame(
						alertData.getAlertItem().getDistance(), alertData.getGpsData().getSpeed());
			}

			break;

		}
	}

	public BgDefaultFrame getDefaultFrame() {
		return mDefaultFrame;
	}
	
	// ============================ Check Status ===================
	public void setCheckStatusStep(int step){
		// Aside from the handler, this is the only place the step changes; it moves the loop past
		// the *_DONE waits and the PINFO step, or to FINISHED. It posts no message, so the new
		// step is handled by the next pending poll; if the loop has already stopped, nothing
		// handles it. Setting UNKNOWN lets setCurrentActivity restart the loop.
		miCheckStatusStep = step;
	}
	
	/**
	 * Cancels the pending poll but leaves miCheckStatusStep unchanged, so setCurrentActivity does
	 * not restart the loop unless the step is set back to UNKNOWN.
	 */
	public void stopCheckStatusHandler() {
		if (mCheckStatusHandler != null) {
			mCheckStatusHandler.removeMessages(0);
			mCheckStatusHandler.removeCallbacks(null);
		}
	}
	
	public boolean isFirstShowPInfo(){
		return m_isFirstShowPInfo;
	}
	
	/**
	 * Cancels any pending first PInfo prompt before storing the flag.
	 */
	public void setFirstShowPInfo(boolean enable){
		mFirstShowPInfoHandler.removeMessages(0);
		mFirstShowPInfoHandler.removeCallbacks(null);
		m_isFirstShowPInfo = enable;
	}
	
	/**
	 * The previous interface is kept as the old one, so getOldActivity can still reach the screen
	 * being replaced. A null argument is stored as is. The status loop starts here only for a
	 * non-intro screen registered while the step is UNKNOWN; later registrations leave it alone.
	 */
	public void setCurrentActivity(BgActivityInterface activityInterface) {
		mOldActivityInterface = mCurrentActivityInterface;
		mCurrentActivityInterface = activityInterface;
		if (mCurrentActivityInterface != null) {
			int activityID = mCurrentActivityInterface.getID();

			// check status handler start
			if (activityID != BgGuiManager.ACTIVITY_INTRO
					&& miCheckStatusStep == BgGuiManager.CHECK_STATUS_STEP_UNKNOWN) {
				miCheckStatusStep = BgGuiManager.CHECK_STATUS_STEP_BLUETOOTH;
				mCheckStatusHandler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Both alert point lookups are forwarded unchanged to the image list created in the
	 * constructor.
	 */
	public int getAlertPointType(BgAlertItem item) {
		return mAlertPointImageList.getAlertPointType(item);
	}
	
	public Drawable getAlertPointDrawable(int pointType, boolean isShowCameraImg) {
		return mAlertPointImageList.getAlertPointDrawable(pointType, isShowCameraImg);
	}
	
	/**
	 * notifyAlertData, the trans methods and the status handlers call this directly, so a screen
	 * must be registered before any of them runs.
	 */
	private BgActivityInterface mCurrentActivityInterface = null;
	private BgActivityInterface mOldActivityInterface = null;
	private int miCheckStatusStep = BgGuiManager.CHECK_STATUS_STEP_UNKNOWN;
	
	public BgActivityInterface getCurrentActivityInterface(){
		return mCurrentActivityInterface;
	}
	
	public Activity getCurrentActivity() {
		return mCurrentActivityInterface != null ? mCurrentActivityInterface.getActivity() : null ;
	}
	
	public Activity getOldActivity() {
		return mOldActivityInterface != null ? mOldActivityInterface.getActivity() : null ;
	}
	
	
	/**
	 * runTransActivity launches mNextActivityID, not the current screen's own ID; the current
	 * activity only supplies the transition. With no registered screen, the application is ended
	 * instead.
	 */
	public void showApplication() {
		if (mCurrentActivityInterface != null) {
			runTransActivity(mCurrentActivityInterface.getActivity());
		}
		else {
			BgApplication.getInstance().endApplication();
		}
	}
	
	public void invalidateCurrentView() {
		if (mCurrentActivityInterface != null)
			mCurrentActivityInterface.invalidateView();
	}
	
	/**
	 * Launches a screen at once without finishing the current one, unlike preTransActivity. The
	 * last-screen ID is saved before the OBD2 fallback, so it records the requested screen even
	 * when the dual needle meter is launched instead. Example: asking for the compass (8) without
	 * OBD2 data saves 8 and launches 1. Any exception is printed, and the current screen stays in
	 * place.
	 */
	public void _transActivity(int activityID , int transType) {
		try {
			
			
			
			if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
				if (activityID >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER && activityID <= BgGuiManager.ACTIVITY_DATASCREEN)
					BgSystemConfigData.getSingleton().setLastScreenID(activityID);
			}
			
			// Without OBD2 data, every display screen from 1 to 12 is replaced by the dual needle
			// meter; IDs outside that range pass through unchanged.
			if (!BgGuiInterface
					.sharedInterface()
					.getAlertData().getCurrentOBD2Data()
					.isAvailable()
					&& activityID >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER
					&& activityID <= BgGuiManager.ACTIVITY_DATASCREEN) {
				activityID = BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER;

			}
			
			
			Intent mActivityIntent = new Intent(BgApplication.getInstance(), mActivityClass[activityID]);
			
			// SINGLE_TOP with CLEAR_TOP reuses a running instance of the target and closes the
			// screens above it, instead of stacking a new copy.
			mActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent mNewDialogIntent = PendingIntent.getActivity(BgApplication.getInstance(), 0,
					mActivityIntent, 0);
			mNewDialogIntent.send();

			// The override must follow the launch, because overridePendingTransition applies to
			// the start that was just requested. SLIDE_IN_LEFT uses the push_right animations,
			// SLIDE_IN_RIGHT push_left, TOP push_down and BOTTOM push_up.
			switch (transType) {
			case TRANS_SLIDE_IN_LEFT:
				mCurrentActivityInterface.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;

			case TRANS_SLIDE_IN_RIGHT:
				mCurrentActivityInterface.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case TRANS_SLIDE_IN_TOP:
				mCurrentActivityInterface.getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
				break;

			case TRANS_SLIDE_IN_BOTTOM:
				mCurrentActivityInterface.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First half of a two-step switch: it stores the requested ID and transition, saves the last
	 * screen, disables swiping, then finishes the current screen. Only from the intro screen does
	 * it launch the target here, through runTransActivity. From any other screen this method
	 * starts nothing, and the switch completes when runTransActivity is called with the stored
	 * fields.
	 */
	public void preTransActivity(int activityID, int transType) {
		try {
			// Stored before the OBD2 fallback below, so runTransActivity launches the requested ID
			// while the last-screen setting gets the substituted one. Example: compass (8) without
			// OBD2 data stores 8 here but saves 1 as the last screen.
			mNextActivityID = activityID;
			mNextTransType = transType;

			if (!BgGuiInterface
					.sharedInterface()
					.getAlertData().getCurrentOBD2Data()
					.isAvailable()
					&& activityID >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER
					&& activityID <= BgGuiManager.ACTIVITY_DATASCREEN) {
				activityID = BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER;

			}
			
			if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
				if (activityID >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER && activityID <= BgGuiManager.ACTIVITY_DATASCREEN)
					BgSystemConfigData.getSingleton().setLastScreenID(activityID);
			}

			// Disabling swipe also pauses the aging-test handler, which moves scenes only while
			// swiping is enabled.
			mDefaultFrame.disableSwipe();
			if (mCurrentActivityInterface.getID() != BgGuiManager.ACTIVITY_INTRO)
				mCurrentActivityInterface.getActivity().finish();
			else
				runTransActivity(mCurrentActivityInterface.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Second half of the switch: launches mActivityClass[mNextActivityID] and applies
	 * mNextTransType. The activity parameter is used only for overridePendingTransition.
	 * Exceptions are printed and not rethrown.
	 */
	public void runTransActivity(Activity activity) {

		try {
			Intent mActivityIntent = new Intent(BgApplication.getInstance(), mActivityClass[mNextActivityID]);

			mActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent mNewDialogIntent = PendingIntent.getActivity(BgApplication.getInstance(), 0, mActivityIntent, 0);
			mNewDialogIntent.send();

			switch (mNextTransType) {
			case TRANS_SLIDE_IN_LEFT:
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;

			case TRANS_SLIDE_IN_RIGHT:
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case TRANS_SLIDE_IN_TOP:
				activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
				break;

			case TRANS_SLIDE_IN_BOTTOM:
				activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * The trip meter reset is skipped while the multimeter or data screen is showing.
	 */
	public void resetTripMeter(){
		int activityType = mCurrentActivityInterface.getID();
		if(activityType != BgGuiManager.ACTIVITY_MULTIMETER
				&& activityType != BgGuiManager.ACTIVITY_DATASCREEN)
			BgGuiInterface.sharedInterface().resetTripMeter();
	}
	
	/**
	 * Same screen rule as resetTripMeter: the driving time is not reset on the multimeter or data
	 * screen.
	 */
	public void resetDrivingTime(){
		int activityType = mCurrentActivityInterface.getID();
		if(activityType != BgGuiManager.ACTIVITY_MULTIMETER
				&& activityType != BgGuiManager.ACTIVITY_DATASCREEN)
			BgGuiInterface.sharedInterface().resetDrivingTime();
	}
	
	/**
	 * Flips the info frame between 24-hour and 12-hour time on every screen except the multimeter
	 * and data screen. The config receives is24Format as read before the flip, so switching from
	 * 24-hour to 12-hour passes true.
	 */
	public void setAmPmToggle(){
		int activityType = mCurrentActivityInterface.getID();

		if(activityType != BgGuiManager.ACTIVITY_MULTIMETER
				&& activityType != BgGuiManager.ACTIVITY_DATASCREEN) {
			//현재 가져오기
			boolean is24Format = mDefaultFrame.getInfoFrame().isTime24Format();
		
			//토글	
			if(is24Format)
				mDefaultFrame.getInfoFrame().setTimeFormat(false);
			else
				mDefaultFrame.getInfoFrame().setTimeFormat(true);
			
			//변경된값 저장
			BgSystemConfigData.getSingleton().setTimeAmPmMode(is24Format);
		}
			
	}

	/**
	 * Looks up the PInfo area code on a background thread, then shows the dialog on the UI thread
	 * in onPostExecute with that code and the same isBPAlert. areaCode is written in
	 * doInBackground and read only in onPostExecute, which AsyncTask runs after it.
	 */
	public void showPInfoDialog(final boolean isBPAlert){
		new AsyncTask<Void, Integer, Void>() {
			private  int areaCode = -1;
			@Override
			protected Void doInBackground(Void... params) {
				areaCode = BgGpsGeoCoding.getPInfoAreaCode(isBPAlert);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				BgGuiManager
						.sharedManager()
						.getDefaultFrame()
						.showPInfoDlg(areaCode,isBPAlert);
				
				super.onPostExecute(result);
			}
		}.execute();
		
	}

	/**
	 * m_strGpsMode holds seven debug labels indexed by GPS mode, so gpsMode must be 0 to 6; any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	public void setDebugText(int gpsMode) {
		mDefaultFrame.setDebugText(m_strGpsMode[gpsMode]);
	}



	/**
	 * Reads the mode from the shared alert data instead of a parameter; the same 0 to 6 range
	 * applies.
	 */
	public String getGpsMode() {
		return m_strGpsMode[BgGuiInterface.sharedInterface().getAlertData()
				.getGpsData().getGpsMode()];
	}


	/**
	 * isPopupShowing is set once the popup message is posted and is not cleared in this class, so
	 * later calls post nothing while it stays true.
	 */
	public void showBTDeviceNotFoundPopup() {
		if (!isPopupShowing) {
			m_BTDeviceNotFoundHandler.sendEmptyMessage(0);
			isPopupShowing = true;
		}
	}
	
	/**
	 * Decodes a resource at full size (inSampleSize 1) in RGB_565, which uses 2 bytes per pixel
	 * and has no alpha, and shows it in the view. The decode fills outWidth and outHeight, so the
	 * scaled copy keeps the decoded size. On failure the stack trace is printed and the view keeps
	 * its current image.
	 */
	public static void drawResizedImage(ImageView imageView, int resId) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true; // purgeable 설정
			Bitmap src = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resId, options);

			Bitmap resize = Bitmap.createScaledBitmap(src, options.outWidth, options.outHeight, true);
			
			// imageview에 표시
			imageView.setImageBitmap(resize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the resource scaled to exactly destWidth by destHeight without keeping its aspect
	 * ratio, with filtering off, so pixels are sampled rather than blended. Returns null when the
	 * resource cannot be decoded. Example: a 400 by 200 image asked for at 100 by 100 gives a
	 * square copy, squeezed horizontally.
	 */
	public static Bitmap getResizedBitmap(int drawableID, int destWidth, int destHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;

		Bitmap src = BitmapFactory.decodeResource(BgApplication.getInstance()
				.getResources(), drawableID);
		Bitmap resize = null;
		if (src != null) {
			resize = Bitmap.createScaledBitmap(src, destWidth, destHeight,
					false);
		}

		return resize;

	}

}
