/*
 * Draws the driving info panel: a framed overlay showing date, clock, speed, trip distance,
 * driving time, a parking-alert icon and an OBD2 label. The constructor builds and adds the child
 * views, lays them out through resizeContents, and starts a one-second Handler loop that refreshes
 * date, clock and driving time via updateTimeInfo. Callers push position updates into setGpsData,
 * which picks the speed source from the last connected model, OBD log playback, the current
 * activity and satellite or OBD2 availability. Values are shown only while the certification state
 * is available. resizeContents must run again after setCurrentActivity or an orientation change,
 * and deInit ends the loop and releases the children.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

import java.util.Calendar;

public class BgInfoFrame extends BgLayout {
	private BgImageView		mImgFrame1;
	private BgImageView		mImgFrame2;
	private BgImageView		mImgKmH;
	private BgImageView		mImgKm;
	private BgImageView		mImgSpeedTitle;
	private BgImageView		mImgTripMeterTitle;
	private BgImageView		mImgDrivingTimeTitle;
	private BgImageView		mImgParkingAlert;
	
	private BgTextView		mTxtTimeTitle;
	private BgTextView		mTxtSpeed;
	private BgTextView		mTxtTime;
	private BgTextView		mTxtTripMeter;
	private BgTextView		mTxtDrivingTime;
	
	private BgTextView		m_TxtOBDState;
	
	/**
	 * Activity hosting the frame; resizeContents reads it to show the gradation frame only for the
	 * map and mileage-map activities, and the OBD-log branch of setGpsData reads it to pick the
	 * speed source.
	 */
	private int				mCurrentActivity = BgGuiManager.ACTIVITY_GOOGLEMAP;
	
	private Handler			mTimeDisplayHandler;
	/**
	 * Receives a copy of every frame passed to setGpsData, whether or not the certification state
	 * allows display.
	 */
	private BgGpsData		mLastGpsData = new BgGpsData();
	
	/**
	 * Holds the inverse of the flag passed to setTimeFormat and returned by isTime24Format;
	 * updateTimeInfo folds hours 13 to 23 down only while it is false.
	 */
	private boolean			m_is24Format;
	
	public BgInfoFrame(int parentActivity, int id) {
		super(id);
		
		// Set before resizeContents runs below, because that call reads it for frame visibility
		// and the speed source.
		mCurrentActivity = parentActivity;
		
		// The last argument is the view ID; resizeContents anchors other views to the IDs of the
		// first frame, the two unit images and the speed title.
		mImgFrame1 = BgImageView.createImageView(R.drawable.a02_frame_1, 2);
		mImgFrame2 = BgImageView.createImageView(R.drawable.a02_frame_gradation_1, 3);
		mImgKmH = BgImageView.createImageView(R.drawable.a02_unit_kmh, 4);
		mImgKm = BgImageView.createImageView(R.drawable.a02_unit_km, 5);
		mImgSpeedTitle = BgImageView.createImageView(R.drawable.a02_speed_title, 6);
		mImgTripMeterTitle = BgImageView.createImageView(R.drawable.a02_tripmeter_title, 7);
		mImgDrivingTimeTitle = BgImageView.createImageView(R.drawable.a02_drive_title, 8);
		mImgParkingAlert = BgImageView.createImageView(R.drawable.a02_tyuukin_icon, 9);
		
		mTxtTimeTitle = BgTextView.createTextView("2011.01.01", 20, 9);
		mTxtSpeed = BgTextView.createTextView("0", 48, 10);
		mTxtTime = BgTextView.createTextView("12:00", 48, 11);
		mTxtTripMeter = BgTextView.createTextView("0.0", 48, 12);
		mTxtDrivingTime = BgTextView.createTextView("00:00", 48, 13);
		
		m_TxtOBDState = BgTextView.createTextView("OBD2", 20, 14);
		
		// Value texts start hidden and become visible only in resizeContents when the
		// certification state is available, so their placeholder values never show otherwise.
		mTxtSpeed.setVisibility(INVISIBLE);
		mTxtTripMeter.setVisibility(INVISIBLE);
		mTxtDrivingTime.setVisibility(INVISIBLE);
		
		m_TxtOBDState.setTextColor(Color.RED);
		m_TxtOBDState.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		m_TxtOBDState.setVisibility(INVISIBLE);
		
		addView(mImgFrame1);
		addView(mImgFrame2);
		addView(mImgTripMeterTitle);
		addView(mImgDrivingTimeTitle);
		addView(mImgSpeedTitle);
		
		addView(mTxtTimeTitle);
		
		addView(mTxtSpeed);
		addView(mTxtTime);
		addView(mTxtTripMeter);
		addView(mTxtDrivingTime);
		
		addView(mImgKmH);
		addView(mImgKm);
		addView(mImgParkingAlert);
		addView(m_TxtOBDState);
		
		// Runs before the time format is read and the clock loop starts, so the placeholders
		// "2011.01.01" and "12:00" stay until the first tick one second later.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
		
		m_is24Format = BgSystemConfigData.getSingleton().isTimeAmPmMode();
		
		// Each tick refreshes the time texts and schedules the next tick 1000 ms later; once
		// deInit has nulled mTxtTimeTitle, the next tick does nothing and the loop stops. The
		// no-argument Handler binds to the looper of the thread that builds the frame.
		mTimeDisplayHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (mTxtTimeTitle != null) {
					updateTimeInfo();
					if (mTimeDisplayHandler != null)
						mTimeDisplayHandler.sendEmptyMessageDelayed(0, 1000);
				}
			};
		};
		mTimeDisplayHandler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Only stores the ID; the gradation frame keeps its visibility until resizeContents runs
	 * again.
	 */
	public void setCurrentActivity(int activityID) {
		mCurrentActivity = activityID;
	}
	
	/**
	 * Size of the current first-frame image, which resizeContents swaps between the portrait and
	 * landscape drawables.
	 */
	public int getFrameWidth() {
		return mImgFrame1.getImageWidth();
	}
	
	public int getFrameHeight() {
		return mImgFrame1.getImageHeight();
	}
	
	/**
	 * Leaves all texts and the icon untouched unless the certification state is available;
	 * otherwise only mLastGpsData is updated.
	 */
	public void setGpsData(BgGpsData data) {
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
			BgAlertData alertData = BgGuiInterface.sharedInterface().getAlertData();
			// S02 units and OBD log playback share the OBD-aware path; A01 uses the GPS speed
			// only, and any other model leaves the speed text as it was.
			if(BgSystemConfigData.getSingleton().getLastConnectedModel() == BgSystemConfigData.BG_CONNECTED_MODEL_S02 || BgGuiInterface.sharedInterface().isObdLogPlaying()) {
				if(BgGuiInterface.sharedInterface().isObdLogPlaying()) {
					// During log playback on the map activity, the speed comes from the alert
					// data's own GPS record rather than from the passed frame.
					if(mCurrentActivity == BgGuiManager.ACTIVITY_GOOGLEMAP) {
						mTxtSpeed.setText(Integer.toString(alertData.getGpsData().getSpeed()));
					} else {
						// Speed source order: the OBD2 speed when OBD2 data is available, else the
						// frame's GPS speed when the satellite is on and the GPS mode is not 6,
						// else "---".
						if((alertData.isSatelliteOn() && data.getGpsMode() != 6) || alertData.getCurrentOBD2Data().isAvailable()) {
							if(alertData.getCurrentOBD2Data().isAvailable())
								mTxtSpeed.setText(Integer.toString(alertData.getCurrentOBD2Data().getSpeed()));
							else
								mTxtSpeed.setText(Integer.toString(data.getSpeed()));
						} else {
							mTxtSpeed.setText("---");
						}
					}
				} else {
					if((alertData.isSatelliteOn() && data.getGpsMode() != 6) || alertData.getCurrentOBD2Data().isAvailable()) {
						if(alertData.getCurrentOBD2Data().isAvailable())
							mTxtSpeed.setText(Integer.toString(alertData.getCurrentOBD2Data().getSpeed()));
						else
							mTxtSpeed.setText(Integer.toString(data.getSpeed()));
					} else {
						mTxtSpeed.setText("---");
					}
				}
			} else if(BgSystemConfigData.getSingleton().getLastConnectedModel() == BgSystemConfigData.BG_CONNECTED_MODEL_A01) {
				if(alertData.isSatelliteOn()) {
					mTxtSpeed.setText(Integer.toString(data.getSpeed()));
				} else {
					mTxtSpeed.setText("---");
				}
			}
			
			// Divides the raw trip counter by 1000 and keeps one decimal, so 12345 becomes "12.3";
			// this runs for every model once display is allowed.
			mTxtTripMeter.setText(String.format("%.1f", (float)data.getTripMeter() / 1000));
			
			// Icon visibility follows the alert data's parking-alert flag on every update.
			if(alertData.isParkingAlertOn()) {
				mImgParkingAlert.setVisibility(VISIBLE);
			} else {
				mImgParkingAlert.setVisibility(INVISIBLE);
			}
		}
		
		mLastGpsData.setData(data);
	}

	/**
	 * Called on each one-second tick and from setTimeFormat. It formats the date as
	 * year.month.day.weekday and the clock as hours:minutes, and computes driving time since the
	 * Bluetooth manager's last driving timestamp.
	 */
	private void updateTimeInfo() {
		Calendar cal = Calendar.getInstance();
		
		String[] strDayOfWeek = new String[7];
		strDayOfWeek[0] = "Sun";
		strDayOfWeek[1] = "Mon";
		strDayOfWeek[2] = "Tue";
		strDayOfWeek[3] = "Wed";
		strDayOfWeek[4] = "Thu";
		strDayOfWeek[5] = "Fri";
		strDayOfWeek[6] = "Sat";
		
		// Calendar months start at 0 and DAY_OF_WEEK starts at 1 for Sunday, hence the +1 and -1;
		// a Wednesday in March gives month 3 and index 3, "Wed".
		String strDate = String.format("%04d.%02d.%02d.%s", 
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				strDayOfWeek[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Only hours 13 to 23 are reduced, so 15:07 shows "03:07" while 00:30 stays "00:30" and
		// 12:10 stays "12:10".
		if (!m_is24Format && hour > 12)	hour -= 12;
		String strTime = String.format("%02d:%02d", hour, cal.get(Calendar.MINUTE));
		
		mTxtTimeTitle.setText(strDate);
		mTxtTime.setText(strTime);

		BgBluetoothManager	btManager	= BgApplication.getBluetoothManager();
		
		if (btManager != null) {
			// elapsed driving time in minutes
			long	lDiff	= (System.currentTimeMillis() - btManager.getLastDrivingTime()) / (1000 * 60);
			// Whole minutes are split into hours and minutes, so 125 minutes shows "02:05"; from
			// 99 hours on, the text falls back to "00:00", keeping the hour field at two digits.
			if ((int)(lDiff / 60) < 99)
				mTxtDrivingTime.setText(String.format("%02d:%02d", (int)(lDiff/ 60), (int)(lDiff % 60)));
			else
				mTxtDrivingTime.setText("00:00");
		}
		else
			mTxtDrivingTime.setText("00:00");
		
	}
	
	/**
	 * Stores the inverse of the argument and redraws at once; isTime24Format inverts it back, so
	 * the getter returns the last value passed here.
	 */
	public void setTimeFormat(boolean is24Format) {
		m_is24Format = !is24Format;
		updateTimeInfo();
	}
	
	public boolean isTime24Format() {
		return !m_is24Format;
	}

	@Override
	public void resizeContents(boolean isDispPort) {
		// The gradation overlay is shown only on the map and mileage-map activities.
		if (mCurrentActivity == BgGuiManager.ACTIVITY_GOOGLEMAP || mCurrentActivity == BgGuiManager.ACTIVITY_MILEAGE_MAP) {
			mImgFrame2.setVisibility(VISIBLE);
		} else {
			mImgFrame2.setVisibility(INVISIBLE);
		}
		
		// Each orientation uses its own frame drawables and offsets. In both, every child is
		// anchored to the first frame except the speed and trip texts, which follow their unit
		// images, and the OBD2 label, which follows the speed title.
		if (isDispPort) {
			mImgFrame1.setImage(R.drawable.a02_frame_1);
			BgGuiUtils.setLayoutWithSelf(mImgFrame1, 1, 13, 0, 0, 0, 0);
			mImgFrame2.setImage(R.drawable.a02_frame_gradation_1);
			BgGuiUtils.setLayoutWithSelf(mImgFrame2, 1, 13, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgSpeedTitle, 	1, 5, mImgFrame1.getId(), 7, 12, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgTripMeterTitle, 1, 5, mImgFrame1.getId(), 7, 85, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtTimeTitle, 		1, 7, mImgFrame1.getId(), 0, 6, 15, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgDrivingTimeTitle,1, 7, mImgFrame1.getId(), 0, 85, 33, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgKmH, 			1, 7, mImgFrame1.getId(), 0, 53, 153, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgKm, 			1, 7, mImgFrame1.getId(), 0, 128, 153, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgParkingAlert, 	1, 7, mImgFrame1.getId(), 0, 15, 153, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtSpeed, 			1, 0, mImgKmH.getId(), 0, 22, 18, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtTripMeter,		1, 0, mImgKm.getId(), 0, 96, 7, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtDrivingTime, 	1, 7, mImgFrame1.getId(), 0, 96, 22, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtTime, 			1, 7, mImgFrame1.getId(), 0, 22, 22, 0);
			BgGuiUtils.setLayoutWithTarget(
					m_TxtOBDState,		1, 1, mImgSpeedTitle.getId(), 50, 18, 0, 0);
		} else {
			mImgFrame1.setImage(R.drawable.a02_frame_2);
			BgGuiUtils.setLayoutWithSelf(mImgFrame1, 1, 13, 0, 0, 0, 0);
			mImgFrame2.setImage(R.drawable.a02_frame_gradation_2);
			BgGuiUtils.setLayoutWithSelf(mImgFrame2, 1, 13, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgSpeedTitle, 	1, 5, mImgFrame1.getId(), 7, 12, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgTripMeterTitle, 1, 5, mImgFrame1.getId(), 7, 83, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgDrivingTimeTitle, 1, 5, mImgFrame1.getId(), 7, 150, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtTimeTitle, 		1, 14, mImgFrame1.getId(), 0, 215, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgKmH, 			1, 7, mImgFrame1.getId(), 0, 51, 13, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgKm, 			1, 7, mImgFrame1.getId(), 0, 126, 13, 0);
			BgGuiUtils.setLayoutWithTarget(
					mImgParkingAlert, 	1, 7, mImgFrame1.getId(), 0, 10, 13, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtSpeed, 			1, 0, mImgKmH.getId(), 0, 22, 18, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtTripMeter,		1, 0, mImgKm.getId(), 0, 92, 7, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtDrivingTime, 	1, 14, mImgFrame1.getId(), 0, 160, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					mTxtTime, 			1, 14, mImgFrame1.getId(), 0, 230, 0, 0);
			BgGuiUtils.setLayoutWithTarget(
					m_TxtOBDState,		1, 1, mImgSpeedTitle.getId(), 40, 22, 0, 0);
		}

		// Refreshes the texts from the current alert data before visibility is set, so the value
		// texts already hold data when they appear.
		setGpsData(BgGuiInterface.sharedInterface().getAlertData().getGpsData());
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE){
			mTxtSpeed.setVisibility(VISIBLE);
			mTxtTripMeter.setVisibility(VISIBLE);
			mTxtDrivingTime.setVisibility(VISIBLE);
		}
		else{
			// When the certification state is not available, the parking icon is hidden here as
			// well, because setGpsData leaves it untouched in that state.
			mTxtSpeed.setVisibility(INVISIBLE);
			mTxtTripMeter.setVisibility(INVISIBLE);
			mTxtDrivingTime.setVisibility(INVISIBLE);
			mImgParkingAlert.setVisibility(INVISIBLE);
		}
	}
	
	public void setOBD2Visible(boolean isVisible) {
		if(isVisible)
			m_TxtOBDState.setVisibility(VISIBLE);
		else
			m_TxtOBDState.setVisibility(INVISIBLE);
	}
	
	@Override
	public void deInit() {
		if(mImgFrame1 != null) {
			mImgFrame1.deInit();
			mImgFrame1 = null;
		}
		if(mImgFrame2 != null) {
			mImgFrame2.deInit();
			mImgFrame2 = null;
		}
		if(mImgKmH != null) {
			mImgKmH.deInit();
			mImgKmH = null;
		}
		if(mImgKm != null) {
			mImgKm.deInit();
			mImgKm = null;
		}
		if(mImgSpeedTitle != null) {
			mImgSpeedTitle.deInit();
			mImgSpeedTitle = null;
		}
		if(mImgTripMeterTitle != null) {
			mImgTripMeterTitle.deInit();
			mImgTripMeterTitle = null;
		}
		if(mImgDrivingTimeTitle != null) {
			mImgDrivingTimeTitle.deInit();
			mImgDrivingTimeTitle = null;
		}
		if(mImgParkingAlert != null) {
			mImgParkingAlert.deInit();
			mImgParkingAlert = null;
		}
		if(mTxtTimeTitle != null) {
			mTxtTimeTitle.deInit();
			mTxtTimeTitle = null;
		}
		if(mTxtSpeed != null) {
			mTxtSpeed.deInit();
			mTxtSpeed = null;
		}
		if(mTxtTime != null) {
			mTxtTime.deInit();
			mTxtTime = null;
		}
		if(mTxtTripMeter != null) {
			mTxtTripMeter.deInit();
			mTxtTripMeter = null;
		}
		if(mTxtDrivingTime != null) {
			mTxtDrivingTime.deInit();
			mTxtDrivingTime = null;
		}
		
		mTimeDisplayHandler = null;
		
		removeCallbacks(null);
		removeAllViews();
		
		super.deInit();
	}
}
