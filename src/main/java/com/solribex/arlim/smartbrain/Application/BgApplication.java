/*
 * Process-wide application object that builds the shared managers at start-up, then drives two
 * message loops on its handlers: a main-task tick that re-posts itself every 1000 ms, and an
 * app-state poll every 500 ms that stops the managers while the process is not in the foreground
 * or the screen is locked, and restarts them otherwise. The static singleton and the volatile
 * Bluetooth manager reference are shared with other classes. Exit takes two presses within 2
 * seconds. The Bluetooth manager is stopped on a worker thread, and a handler polls until that
 * thread has cleared the reference before it finishes the activity. It also holds screen-metric
 * helpers that scale layout offsets by a UI scale factor computed once in onCreate.
 */
package com.solribex.arlim.smartbrain.Application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.Dialog.BgCheckStatusDialog;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Widget.BgImageView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
		mailTo = "crash.reports@app.example",
		mode = ReportingInteractionMode.DIALOG,
		resToastText = R.string.crash_toast_text,
		resDialogText = R.string.crash_dialog_text,
		resDialogIcon = android.R.drawable.ic_dialog_info,
		resDialogTitle = R.string.crash_dialog_title,
		resDialogOkToast = R.string.crash_dialog_ok_toast
)
public class BgApplication extends Application {
	/**
	 * Used as the notification ID, so each call to doNotificationForAppWarning replaces the
	 * earlier notification instead of adding a new one.
	 */
	public static final int NOTIFY_ID = 1234;
	public static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
	public static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
	public static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;

	private static BgApplication singleton = null;
	private Notification mNotification = null;
	private boolean mbAppForeground = false;
	private boolean mbManagerRunning = false;
	/**
	 * Once set, the main task, the app-state poll, resume handling and the Bluetooth error popup
	 * all stop acting.
	 */
	private boolean mbEndApplicationFlag = false;
	private boolean mbEndBluetoothHandlerIsRunning = false;
	private boolean mbEndKeyEnabled = false;
	private boolean mbUnlockKeyEnabled = false;
	private boolean mbDisableBluetooth = false;
	private boolean mbMapSearchState = true;
	/**
	 * Activity held between the second exit press and the moment endBluetoothHandler can finish
	 * it; killApplication also reads it.
	 */
	private Activity mEndActivity = null;
	/**
	 * Volatile because a worker thread in endBluetoothManager and endApplication sets it to null
	 * while handlers read it. Each user copies it into a local first, so the reference cannot turn
	 * null between the check and the call.
	 */
	private static volatile BgBluetoothManager m_pBtMgr = null;
	private Toast m_toastEndApp = null;
	private boolean m_isAppInBackground = false;

	/**
	 * Each handled message posts another one 1000 ms later, so once started the tick keeps running
	 * even while the end flag is set or the managers are stopped; those states only skip the work
	 * inside.
	 */
	public Handler m_mainTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mbEndApplicationFlag == false && mbManagerRunning == true) {
				BgBluetoothManager btMgr = m_pBtMgr;
				// Skips the alert task while download mode is on and the Bluetooth manager is gone
				// or is sending, so the per-second task does not run during such a transfer.
				if (!(BgGuiInterface.sharedInterface().isDownloadMode() && (btMgr == null || btMgr.isBtSendingMode()))) {
					BgAlertManager.getSingleton().MainTask();
				}
				super.handleMessage(msg);
			}
			m_mainTaskHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	/**
	 * Static handlers are bound to the looper of the thread that initialises the class. Posting to
	 * them moves the popup work onto that thread from whatever thread calls startWatchingBluetooth
	 * or stopWatchingBluetooth.
	 */
	private static final Handler m_hStartWatchingBluetooth = new Handler() {
		public void handleMessage(Message msg) {
			BgCheckStatusDialog.showBluetoothErrorPopup(R.string.popup_error_bluetooth_connect_fail, msg.arg1);
			super.handleMessage(msg);
		}
	};

	private static final Handler m_hStopWatchingBluetooth = new Handler() {
		public void handleMessage(Message msg) {
			BgCheckStatusDialog.cancelBluetoothErrorPopup();
			super.handleMessage(msg);
		}
	};

	public static BgApplication getInstance() {
		return singleton;
	}

	public static BgBluetoothManager getBluetoothManager() {
		return m_pBtMgr;
	}

	public boolean getEndApplicationFlag() {
		return mbEndApplicationFlag;
	}

	public void setEndApplicationFlag(boolean end) {
		mbEndApplicationFlag = end;
	}

	public void setMapSearchState(boolean enable) {
		mbMapSearchState = enable;
	}

	public boolean getMapSearchState() {
		return mbMapSearchState;
	}

	public static void requestGC() {
		// Locks on the application instance, so this must only be called after onCreate has set
		// singleton.
		synchronized (singleton) {
			Runtime.getRuntime().gc();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialised first so that crashes in the rest of start-up are reported through the
		// annotation's dialog settings.
		ACRA.init(this);

		miStatusBarHeight = 0;

		// With readAgain false, each preference file's defaults are written only the first time
		// and do not overwrite values the user has changed.
		PreferenceManager.setDefaultValues(this, R.xml.preferences_function_setup, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_function_setup_ex, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_gps_setup, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_wireless_setup, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_data_manage_setup, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_data_manage_setup_ex, false);
        
		// Must be set before setUIScaleValue and resizeCompassGrad, which reach resources through
		// the singleton.
		BgApplication.singleton = this;
		setStatusBarHeight();
		setUIScaleValue();
		resizeCompassGrad();
		m_pBtMgr = new BgBluetoothManager();
		m_pBtMgr.start();
		BgAlertManager.getSingleton().Initialize(); // after bluetooth
		BgSystemConfigData.getSingleton().Initialize();

		//	Save screen rotation
		int rotationSetting = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		// The user's auto-rotation setting is saved here so that endApplication can put it back
		// after it has been forced off on the next line.
		BgSystemConfigData.getSingleton().setScreenRoation(rotationSetting);
		//	Disable auto-rotation.
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

		BgSoundManager.sharedManager().start();
		// Runs after the Bluetooth manager is started so that the start-up configuration message
		// has a manager to go through.
		startManager();
		mTelephonyManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
		// Call-state changes are forwarded to the sound manager until endApplication unregisters
		// the listener.
		mTelephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE );
		setMapSearchState(BgSystemConfigData.getSingleton().getFunctionSetting().isMapSearchEnabled());
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
			break;
			case Configuration.ORIENTATION_PORTRAIT:
			break;
		 }
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public boolean isAppForeground() {
		return mbAppForeground;
	}
	
	/**
	 * Removing pending poll messages before posting keeps a single 500 ms app-state chain running
	 * instead of stacking several.
	 */
	public void activityPaused() {
		mbAppForeground = false;
		if (appStateHandler != null) {
			if (mbEndApplicationFlag == false){
				appStateHandler.removeMessages(0);
		        appStateHandler.sendEmptyMessageDelayed( 0 , 500);
			}
		}
		
        //Check screen state
        PowerManager pm = ( PowerManager ) this.getSystemService( Context.POWER_SERVICE );
        boolean isScreenOn = pm.isScreenOn();
        // With the screen off, the hide-state message is sent at once rather than waiting for the
        // next app-state poll.
        if( !isScreenOn )  {
			BgBluetoothManager btMgr = m_pBtMgr;
			if (btMgr != null) {
				btMgr.sendMsgBtSendAppStateHideEx();
			}
		}
	}
	
	/**
	 * The caller's flag becomes the foreground state, but it is ignored once the application is
	 * ending, so a late resume cannot restart polling during shutdown.
	 */
	public void activityResumed(boolean isAppForeground) {
		if (mbEndApplicationFlag == false){
			mbAppForeground = isAppForeground;
			if (appStateHandler != null) {
				appStateHandler.removeMessages(0);
				appStateHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}

	public void startWatchingBluetooth(int waitTime) {
		if (mbEndApplicationFlag == false) {
			Message msg = Message.obtain();
			// waitTime travels in arg1 and reaches the error popup unchanged.
			msg.arg1 = waitTime;
			m_hStartWatchingBluetooth.sendMessage(msg);
		}
	}

	public void stopWatchingBluetooth() {
		m_hStopWatchingBluetooth.sendEmptyMessage(0);
	}

    /**
     * Polls every 100 ms until the worker started by endBluetoothManager has set m_pBtMgr to null,
     * then closes the exit UI, sets the end flag and finishes the stored activity. If no activity
     * is stored, it only disarms the end key and stops polling.
     */
    private final Handler endBluetoothHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mEndActivity != null) {
                if (m_pBtMgr != null) {
                    endBluetoothHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    if (m_toastEndApp != null) {
                        m_toastEndApp.cancel();
                    }
                    BgGuiManager.sharedManager().getDefaultFrame().showExitProcess(false);
                    setEndApplicationFlag(true);
                    mEndActivity.finish();
                }
            } else {
                mEndActivity = null;
                mbEndKeyEnabled = false;
            }
            super.handleMessage(msg);
		}
	};

	private void startManager() {
		// The guard matters: a second call would save the already-maximised DTMF volume as the
		// base and lose the user's real level.
		if (mbManagerRunning == false){
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// The current DTMF volume is saved before it is raised to the maximum; stopManager and
			// requestEndApplication restore it from baseVolumeValue.
			BgSystemConfigData.baseVolumeValue = audioManager.getStreamVolume(AudioManager.STREAM_DTMF);
			audioManager.setStreamVolume(AudioManager.STREAM_DTMF, audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF), 0);
			BgGpsInfoManager.sharedManager().setListenGpsData(true);
			
			BgBluetoothManager btMgr = m_pBtMgr;
			if(btMgr != null){
				// The last connected model value picks the start-up message: 1 sends the default
				// configuration, 2 sends the extended settings, and any other value sends nothing.
				if( BgSystemConfigData.getSingleton().getLastConnectedModel() == 1 ){
					btMgr.sendMsgBtSendDefaultCfg();
				}else if(BgSystemConfigData.getSingleton().getLastConnectedModel() == 2){
					btMgr.sendMsgBtSendSettingEx();
				}
			}
			mbManagerRunning = true;
		}
	}
	
	private void stopManager() {
		if (mbManagerRunning == true) {
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_DTMF, BgSystemConfigData.baseVolumeValue, 0);
			BgGuiInterface.sharedInterface().resetTopSpeed();
			BgGuiInterface.sharedInterface().resetDrivingTime();
			BgAlertManager.getSingleton().stopAlert();
			BgGpsInfoManager.sharedManager().setListenGpsData(false);
			BgBluetoothManager btMgr = m_pBtMgr;
			if (btMgr != null) {
				// The app-end message is sent unless the connected model type is 2. For that type,
				// checkAppState and requestEndApplication send their own state messages.
				if (BgGuiInterface.sharedInterface().getConnectedModelType() != 2) 
					btMgr.sendMsgBtSendAppEnd();
			}
			mbManagerRunning = false;
		}
	}

	public boolean isAppInBackground() {
		return m_isAppInBackground;
	}

	/**
	 * Finds this process in the running-process list and checks its importance. Background stops
	 * the managers, and a locked screen does the same. Foreground and unlocked restarts them and
	 * ends the poll chain through stopFlag. In every other case the check is re-posted after 500
	 * ms, so polling continues until the app is back in front and unlocked or the end flag is set.
	 */
	private void checkAppState() {
		boolean stopFlag = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String processName = getApplicationInfo().processName;
		List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = list.iterator();
		ActivityManager.RunningAppProcessInfo app;
		while (i.hasNext() && mbEndApplicationFlag == false) {
			app = i.next();
			if (app.processName.equals(processName)) {
				if (app.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			        BgBluetoothManager btMgr = m_pBtMgr;
			        if(mbManagerRunning == true && btMgr != null){
                        if( BgGuiInterface.sharedInterface().getConnectedModelType() == 2){
                        	btMgr.sendMsgBtSendAppStateHideEx();
                        }
                    }
					m_isAppInBackground = true;
                	stopManager();
				} else {
					//Check if screen is locked or not
					KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			        if( keyguardManager.inKeyguardRestrictedInputMode() ) {
			        	if (mbManagerRunning == true){
			        		stopManager();
			        	} 
			        } else {
			        	BgBluetoothManager btMgr = m_pBtMgr;
			        	// The restart sequence for model type 2 is sent only when the managers
			        	// were stopped, that is, on a real return from background or lock, not on
			        	// every poll.
			        	if (mbManagerRunning == false && btMgr != null) {
                            if( BgGuiInterface.sharedInterface().getConnectedModelType() == 2){
                            	btMgr.sendMsgBtSendAppStateRestartEx();
                	    		btMgr.sendMsgBtSendUserPointRequestEx();
                	    		btMgr.sendAllObdSetting();
                	    		btMgr.sendPeakSetting();
                	    		btMgr.setBtPhaseEx(BgBluetoothManager.BT_PHASE_START);
                            }
                        }
					   m_isAppInBackground = false;
		               startManager();
		               stopFlag = true;
					}
				}
				// Only the first entry matching this process name is examined.
				break;
			}
		}
		if (appStateHandler != null && stopFlag == false && mbEndApplicationFlag == false) {
			appStateHandler.sendEmptyMessageDelayed(0, 500);
		}
	}

    private final Handler appStateHandler = new Handler() {
		public void handleMessage(Message msg) {
			checkAppState();
			super.handleMessage(msg);
		}
	};
	
	public void enableUnlockKey() {
		mbUnlockKeyEnabled = true;
		BgGuiManager.sharedManager().getDefaultFrame().enableSwipe();
	}
	
	public void setDisableBluetooth() {
		mbDisableBluetooth = true;
	}
    
	/**
	 * A double-press exit that works only after enableUnlockKey. The first press arms the end key
	 * for 2000 ms and shows a toast when gpsOn is true. A second press within that window starts
	 * shutdown. With a Bluetooth manager, it restores the volume and stops the manager on a worker
	 * thread; endBluetoothHandler then finishes the activity. Without a manager, the activity
	 * finishes at once.
	 */
	public void requestEndApplication(Activity activity, boolean gpsOn) {
		if (mbUnlockKeyEnabled) {
			if (mbEndKeyEnabled) {
				mEndActivity = activity;		// Wait End Activity
				if (BgGuiInterface.sharedInterface().isObdLogPlaying()){
					BgGuiInterface.sharedInterface().stopObdLogPlay();
					// killApplication uses mEndActivity, so the assignment above must come first.
					killApplication();
				}
				if (mEndActivity != null) {
					BgGuiManager.sharedManager().stopCheckStatusHandler();
					BgBluetoothManager btMgr = m_pBtMgr;
					if (btMgr != null) {
						AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
						audioManager.setStreamVolume(AudioManager.STREAM_DTMF, BgSystemConfigData.baseVolumeValue, 0);
				        if( BgGuiInterface.sharedInterface().getConnectedModelType() == 2){		
				        	btMgr.sendMsgBtSendAppStateEndEx();
				        }
						// The flag keeps a repeated second press from starting another stop thread
						// and handler loop. A repeat press only shows the error popup, and only
						// when Bluetooth has been disabled.
						if (mbEndBluetoothHandlerIsRunning == false) {
							mbEndBluetoothHandlerIsRunning = true;
							endBluetoothManager();
							endBluetoothHandler.sendEmptyMessageDelayed(0, 100);
							BgGuiManager.sharedManager().getDefaultFrame().showExitProcess(true);
						} else {
							if (mbDisableBluetooth)
								BgCheckStatusDialog.showBluetoothErrorPopup(R.string.popup_error_bluetooth_connect_fail, 0);
						}
					} else {
						if (m_toastEndApp != null) {
							m_toastEndApp.cancel();
						}
						BgGuiManager.sharedManager().getDefaultFrame().showExitProcess(false);
						setEndApplicationFlag(true);
						mEndActivity.finish();
					}
				} else {
					mbEndKeyEnabled = false;
				}
			} else {
				mbEndKeyEnabled = true;
				// The timer runs its task on a background thread, so the end key is disarmed and
				// the toast cancelled from off the main thread.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						mbEndKeyEnabled = false;
						if (m_toastEndApp != null) {
							m_toastEndApp.cancel();
						}
					}
				};
				timer.schedule(task, 2000);

				if (gpsOn == true) {
					m_toastEndApp = Toast.makeText(activity, R.string.application_exit_text, Toast.LENGTH_SHORT);
					m_toastEndApp.show();
				}
			}
		}
	}
	
	public void endBluetoothManager() {
		// stop() runs on its own thread so the caller's thread is not blocked. Setting the shared
		// reference to null afterwards is the signal that endBluetoothHandler polls for.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				BgBluetoothManager btMgr = m_pBtMgr;
				if ( btMgr != null ) {
					btMgr.stop();
					m_pBtMgr = null;
				}
			}
		});
		thread.start();
	}

	private void killApplication() {
		final Activity activity =  mEndActivity;
		// The task is moved to the back before the process is killed by its own PID.
		activity.moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private TelephonyManager mTelephonyManager = null;

	private final PhoneStateListener phoneStateListener = new PhoneStateListener(){
		@Override
		public void onCallStateChanged(int state, String incomingNumber)  {
			// Only the idle, ringing and off-hook states are forwarded; any other value is
			// ignored.
			if(state == TelephonyManager.CALL_STATE_IDLE) {
				BgSoundManager.sharedManager().sendMsgSetPhoneState(TelephonyManager.CALL_STATE_IDLE);
			} else if (state == TelephonyManager.CALL_STATE_RINGING){
				BgSoundManager.sharedManager().sendMsgSetPhoneState(TelephonyManager.CALL_STATE_RINGING);
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK){
				BgSoundManager.sharedManager().sendMsgSetPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);
			}
		}
	};
	
    public void endApplication() {
		// App-state polling is stopped first so that a pending checkAppState cannot restart the
		// managers while teardown runs.
		if (appStateHandler != null) {
			appStateHandler.removeMessages(0);
			appStateHandler.removeCallbacks(null);
    	}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				String name = getApplicationInfo().processName;
				mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				// The last GPS position is stored only when the cert state is available.
				if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
					BgGpsData data = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
					BgSystemConfigData.getSingleton().setLastPosition((float)data.getLat(), (float)data.getLon());
				}
				//	Restore saved screen rotation
				int savedScreenRotation = BgSystemConfigData.getSingleton().getScreenRotation();
				Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
									   savedScreenRotation);
				stopManager();
				BgGpsInfoManager.sharedManager().deInit();
				BgSoundManager.sharedManager().stop();
				BgBluetoothManager btMgr = m_pBtMgr;
				if (btMgr != null) {
					btMgr.stop();
					m_pBtMgr = null;
				}

				// The loop runs for the life of the thread. On each pass it finds this process,
				// calls restartPackage on its own package when the importance value is at or above
				// background, and otherwise yields.
				while(true) {
					List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
					Iterator<ActivityManager.RunningAppProcessInfo> i = list.iterator();
					while (i.hasNext()) {
						ActivityManager.RunningAppProcessInfo app = i.next();
						if (app.processName.equals(name)) {
							if (app.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
								am.restartPackage(getPackageName());
							} else {
								Thread.yield();
							}
							break;
						}
					}
				}
			}
		}, "Process Killer");
		thread.start();
	}

	public void doNotificationForAppWarning() {
		NotificationManager nmg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (mNotification != null) {
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			if (nmg != null) {
				nmg.notify(NOTIFY_ID,mNotification);
			}
		}
	}
	
	/**
	 * Static access through the singleton, so it can only be used after onCreate has run.
	 */
	static public Drawable getDrawableResource(int id) {
        return BgApplication.singleton.getResources().getDrawable(id);
    }
    
    static public String getStringResource(int id) {
    	return BgApplication.singleton.getResources().getString(id);
    }
    
    //////////////////////////////////////////////////////////////////////////////
    //	Area for Custom Interface
    //////////////////////////////////////////////////////////////////////////////

    /**
     * 해상도 계산에 따른 크기 계산
     */
    private float mfUIScaleValue = 1.0f;
    
    /**
     * Uses the shorter screen side. A side of exactly 320 gets a fixed 0.9. Otherwise the scale is
     * that side divided by the radar-scale drawable's intrinsic width; for example, a 720 side and
     * a 480 width give 1.5.
     */
    private void setUIScaleValue() {
    	int width = getScreenWidth(true);
    	int height = getScreenHeight(true);
    	int device = (width > height) ? height : width;    	
    	
    	if (device == 320) {
			mfUIScaleValue	= 0.9f;
    	} else {
        	int pixelWidth = BgApplication.singleton.getResources().getDrawable(R.drawable.a02_radar_scale_1km).getIntrinsicWidth();
			mfUIScaleValue	= (float)device / (float)pixelWidth;
    	}
    }

    public float getDeviceUIScaleValue() {
    	return mfUIScaleValue;
    }
    
	public int getPixelFromDip(float dip) {
		
		DisplayMetrics dispMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		disp.getMetrics(dispMetrics);
		
		// The dip value is multiplied by the display density and truncated; 10 dip at density 1.5
		// gives 15 pixels.
		int pixel = (int)(dispMetrics.density * dip);		
		return pixel;
	}

    private int miStatusBarHeight = 0;

	//  Set status bar height by screen density
	private void setStatusBarHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		// Only the low, medium and high density buckets are matched; every other density,
		// including higher ones, gets the medium height.
		switch (displayMetrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				miStatusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				miStatusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				miStatusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
				break;
			default:
				miStatusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
				break;
		}
	}

	public int getStatusBarHeight() {
		return miStatusBarHeight;
	}
	
	public int getPixelFromDip(int dip) {
		
		DisplayMetrics dispMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		disp.getMetrics(dispMetrics);
		
		int pixel = (int)(dip * dispMetrics.density);		
		return pixel;
	}
	
	public int getDipFromPixel(int pixel) {
		
		DisplayMetrics dispMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		disp.getMetrics(dispMetrics);
		
		// Truncates toward zero; 100 pixels at density 1.5 gives 66.
		int dip = (int)(pixel / dispMetrics.density);
		return dip;
	}
	
	/**
	 * The boolean argument does not change the result: the width is read from the current display
	 * metrics, so it follows the present orientation.
	 */
	public int getScreenWidth(boolean bIsPortrait) {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		return width;
	}

	public int getScreenHeight(boolean bIsPortrait) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		return height;
	}

	public int getDisplayRotation() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		int rotation = disp.getRotation();
		
		return rotation;
	}
	
	public boolean isDisplayPortrait() {
		
		// Rotation values 0 and 2 are the 0 and 180 degree rotations, so both upright orientations
		// count as portrait.
		return (getDisplayRotation() == 0) | (getDisplayRotation() == 2);
	}
	
	public int getAdjustedButtonFrameWidthOffset(boolean bIsPortrait) {
		int frameImageWidth = getResources().getDrawable(R.drawable.a02_a_all).getIntrinsicWidth();
		frameImageWidth = (int)(frameImageWidth * mfUIScaleValue);
		int width = getScreenWidth(bIsPortrait);
		// The space left after four scaled button images is split into four gaps, unscaled, then
		// converted to dip. For example: width 720, image 150 at scale 1.0, density 2 gives (720 -
		// 600) / 4 = 30 pixels, or 15 dip. The result is negative when the buttons are wider than
		// the screen.
		width = (int)((width - frameImageWidth * 4) / 4 / mfUIScaleValue);
		return getDipFromPixel(width);
	}
	
	public int getButtonOffsetLandscape() {
        
		int infoFrameWidth = getResources().getDrawable(R.drawable.a02_frame_2).getIntrinsicWidth();
		infoFrameWidth = (int)(infoFrameWidth * mfUIScaleValue);
		int buttonFrameWidth = getResources().getDrawable(R.drawable.a02_a_all).getIntrinsicWidth();
		buttonFrameWidth = (int)(buttonFrameWidth * mfUIScaleValue);
		
		int frameWidth = getScreenWidth(false) - infoFrameWidth;
		// The width beside the info frame, minus four buttons, is split into five gaps. For
		// example: width 1280, info 400, button 150, scale 1.0, density 2 gives (880 - 600) / 5 =
		// 56 pixels, or 28 dip.
		return getDipFromPixel((int)((frameWidth - (buttonFrameWidth * 4)) / 5 / mfUIScaleValue));	       
	}

	public int getAlertFrameBarOffsetLandscape() {
		int infoFrameWidth = getResources().getDrawable(R.drawable.a02_k_frame_2).getIntrinsicWidth();
		infoFrameWidth = (int)(infoFrameWidth * mfUIScaleValue);
		int AlertBarFrameWidth = getResources().getDrawable(R.drawable.a02_red_belt).getIntrinsicWidth();
		AlertBarFrameWidth = (int)(AlertBarFrameWidth * mfUIScaleValue);
		
		int frameWidth = getScreenWidth(false) - infoFrameWidth;
		// Half the space left beside the info frame after the alert bar, so the bar is centred in
		// that area.
		return getDipFromPixel((int)((frameWidth - AlertBarFrameWidth) / 2 / mfUIScaleValue));
	}

	public int getPictureOffsetLandscape() {
		int infoFrameWidth = getResources().getDrawable(R.drawable.a02_k_frame_2).getIntrinsicWidth();
		infoFrameWidth = (int)(infoFrameWidth * mfUIScaleValue);
		int pictureSize = getResources().getDrawable(R.drawable.k_473_obisu).getIntrinsicWidth();
		pictureSize = (int)(pictureSize * mfUIScaleValue);
		
		int frameWidth = getScreenWidth(false) - infoFrameWidth;
		// The same centring as the alert bar, applied to the picture drawable's width.
		return getDipFromPixel((int)((frameWidth - pictureSize) / 2 / mfUIScaleValue));
	}
	
	public int getDatascreenOffsetLandscape() {

		int frameHeight = getResources().getDrawable(R.drawable.a02_frame_number).getIntrinsicHeight();
		// The extra 0.9 factor shrinks each of the four stacked frames before the fit check.
		frameHeight = (int)(frameHeight * mfUIScaleValue * 0.9f);
		
		int offset = 0;
		
		// Four frames that do not fit leave the offset at 0. Otherwise the spare height is split
		// into five gaps and reduced by 4 dip. For example: height 720, frame 150 at scale 1.0
		// becomes 135, so (720 - 540) / 5 = 36 pixels, or 18 dip at density 2, giving 14.
		if ((frameHeight * 4) < getScreenHeight(false)) {
			int height = getScreenHeight(false) - (frameHeight * 4);
			offset = getDipFromPixel((int)(height / 5 / mfUIScaleValue)) - 4;
		}
		
		return offset;
	}
	
	private int miInfoFrameWidth = 0;
	
	public void setAdjustedInfoFrameWidthOffset(int infoFrameWidth, int alertFrameWidth) {
		
        // The alert width is scaled and then treated as dip when converted to pixels, while
        // infoFrameWidth is added as given. The total is what the three frame-width getters below
        // subtract; before this method is called it is 0.
        alertFrameWidth = (int)(alertFrameWidth * mfUIScaleValue);
        alertFrameWidth = getPixelFromDip(alertFrameWidth);
        miInfoFrameWidth = infoFrameWidth + alertFrameWidth;
    }
	   
	public int getAdjustedFrameWidthOffset(int frameWidth, boolean bIsPortrait) {
        						
		int width = getScreenWidth(bIsPortrait);
		// The frame is centred in the space left after the info width: half the remainder,
		// unscaled, then converted to dip.
		int offset = (int)((width - miInfoFrameWidth - frameWidth) / 2 / mfUIScaleValue);
		return getDipFromPixel(offset);
	}
	
	public int getAdjustedFrameWidthRight(int frameWidth, int rightWidth, boolean bIsPortrait) {
		
		int width = getScreenWidth(bIsPortrait);
		// Unlike the offset above, the remainder after frame, info width and right part is not
		// halved, which places the frame against the right-hand part.
		int offset = (int)((width - miInfoFrameWidth - frameWidth - rightWidth) / mfUIScaleValue);
		return getDipFromPixel(offset);
	}
	
	public int getAdjustedFrameWidthCenter(boolean bIsPortrait) {
		// Returned in pixels with no scale or dip conversion, unlike the getters around it.
		return (getScreenWidth(bIsPortrait) - miInfoFrameWidth) / 2;
	}
	
	public int getAdjustedFrameHeightOffset(boolean bIsPortrait) {
		
		// Only screens taller than the fixed ratio get an offset; wider ones clamp to 0. For
		// example, 1280 by 720 gives 1.7778 - 1.6667 = 0.1111, and 200 times that truncates to 22.
		float rate = (float)getScreenHeight(bIsPortrait) / getScreenWidth(bIsPortrait) - 1.666666f;
		if (rate < 0f) rate = 0f;
		
		return (int)(200f * rate);
	}
	
	public int getPixelOfImageHeight(BgImageView frame) {
        return frame.getImageHeight();
	}
	
	private Drawable m_resizeCompassGrad = null;
	
	private void resizeCompassGrad() {
		Bitmap resizeBitmap = null;     				// Generated resized the resource image
		BitmapFactory.Options o = new BitmapFactory.Options();		// Bitmap options
		Bitmap bitmap = BitmapFactory.decodeResource(getInstance().getResources(), R.drawable.a02_compass_gradation, o);
		
		int baseWidth = bitmap.getWidth();
		int baseHeight = bitmap.getHeight();
		int dstWidth = baseWidth;
		// Width is kept and height halved. The full-size decode is recycled after scaling, and
		// only the half-height copy is held for getResizedCompassGrad.
		int dstHeight = (int)((float)baseHeight * 0.5);
		resizeBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
		bitmap.recycle();
		m_resizeCompassGrad = new BitmapDrawable(getInstance().getResources(), resizeBitmap );
	}
	
	public Drawable getResizedCompassGrad() {
		return m_resizeCompassGrad;
	}
	
	private ProgressDialog activityLoadDialog;
	
	public void startActivityLoading(Context context)
	{
		// The context has to be able to show a dialog, such as an activity. Each call replaces the
		// stored dialog, and endActivityLoading dismisses only the latest one.
		activityLoadDialog = new ProgressDialog(context);
		activityLoadDialog.setMessage("Loading...");
		activityLoadDialog.show();
	}

	public void endActivityLoading()
	{
		// Does nothing when no dialog was started or it is already hidden.
		if(activityLoadDialog != null && activityLoadDialog.isShowing())
			activityLoadDialog.dismiss();
	}
}
