/*
 * Builds a dashboard panel of ten framed readouts (compass, date and clock, speed, driving time,
 * top speed, trip, roll, pitch and two G-sensor axes), each an image frame with a text view laid
 * over it, and keeps their text current. The constructor creates and scales the views, adds them
 * to an inner layout, positions them for the current orientation through resizeContents, and
 * starts a one-second handler loop that redraws the clock and driving time. Callers push new
 * samples into setGpsData and setSensorData, which write text only while the certification state
 * is available; most GPS fields are compared against the previous sample, so unchanged values are
 * not rewritten. deInit releases every child and ends the clock loop.
 */
package com.solribex.arlim.smartbrain.DataScreen;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

import java.util.Calendar;

public class BgDataScreenFrame extends BgLayout {

	/**
	 * Scale factor applied to every frame image in resizeViews; a 200-pixel-wide image becomes
	 * 180.
	 */
	public static final float RESIZING_VALUE = 0.9f;
	/**
	 * Shared text size, 42; the date line uses 21, which is 21 below it.
	 */
	public static final int FIXED_FONT_SIZE = 70 - 28;

	/**
	 * Inner container with id 1 that holds all twenty-one child views; the layout targets in
	 * resizeContents refer to siblings inside it by their ids.
	 */
	private BgLayout mDataScreenLayout = null;

	private BgImageView mImgCompass = null;
	private BgTextView mTxtCompass = null;

	private BgImageView mImgTime = null;
	private BgTextView mTxtTimeTitle = null;
	private BgTextView mTxtTime = null;
	/**
	 * Drives the clock refresh; its loop keeps rescheduling only while mTxtTime is non-null.
	 */
	private Handler mTimeDisplayHandler = null;

	private BgImageView mImgCurrentSpeed = null;
	private BgTextView mTxtCurrentSpeed = null;

	private BgImageView mImgDrivingTime = null;
	private BgTextView mTxtDrivingTime = null;

	private BgImageView mImgTopSpeed = null;
	private BgTextView mTxtTopSpeed = null;

	private BgImageView mImgTripMeter = null;
	private BgTextView mTxtTripMeter = null;

	private BgImageView mImgRoll = null;
	private BgTextView mTxtRoll = null;

	private BgImageView mImgPitch = null;
	private BgTextView mTxtPitch = null;

	private BgImageView mImgGSensorLR = null;
	private BgTextView mTxtGSensorLR = null;

	private BgImageView mImgGSensorFR = null;
	private BgTextView mTxtGSensorFR = null;

	/**
	 * Copy of the previous GPS sample, used by setGpsData to skip fields whose value has not
	 * changed; it is created first in the constructor because resizeContents calls setGpsData
	 * before construction ends.
	 */
	private BgGpsData m_lastGpsData = null;

	public BgDataScreenFrame(int id) {
		super(id);
		m_lastGpsData = new BgGpsData();

		mDataScreenLayout = new BgLayout(1);

		// Child views get the ids 2..22
		mImgCompass = BgImageView.createImageView(
				R.drawable.a02_frame_number_compass, 2);
		mImgTime = BgImageView.createImageView(R.drawable.a02_frame_number,
				3);
		mImgCurrentSpeed = BgImageView.createImageView(
				R.drawable.a02_frame_number_speed, 4);
		mImgDrivingTime = BgImageView.createImageView(
				R.drawable.a02_frame_number_drivingtime, 5);
		mImgTopSpeed = BgImageView.createImageView(
				R.drawable.a02_frame_number_topspeed, 6);
		mImgTripMeter = BgImageView.createImageView(
				R.drawable.a02_frame_number_trip, 7);
		mImgRoll = BgImageView.createImageView(R.drawable.a02_frame_number_roll,
				8);
		mImgPitch = BgImageView.createImageView(
				R.drawable.a02_frame_number_pitch, 9);
		mImgGSensorLR = BgImageView.createImageView(
				R.drawable.a02_frame_number_g_lr, 10);
		mImgGSensorFR = BgImageView.createImageView(
				R.drawable.a02_frame_number_g_fr, 11);

		// These texts are placeholders until resizeContents overwrites them; GPS and sensor fields
		// are only overwritten while certification is available, so otherwise they keep these
		// values.
		mTxtCompass = BgTextView.createTextView("N", FIXED_FONT_SIZE,
				12);
		mTxtTimeTitle = BgTextView.createTextView("2011/01/01",
				FIXED_FONT_SIZE - 21, 13);
		mTxtTime = BgTextView.createTextView("12:00", FIXED_FONT_SIZE,
				14);
		mTxtCurrentSpeed = BgTextView.createTextView("0", FIXED_FONT_SIZE,
				15);
		mTxtDrivingTime = BgTextView.createTextView("00:00", FIXED_FONT_SIZE,
				16);
		mTxtTopSpeed = BgTextView.createTextView("0", FIXED_FONT_SIZE,
				17);
		mTxtTripMeter = BgTextView.createTextView("0.0", FIXED_FONT_SIZE,
				18);
		mTxtRoll = BgTextView.createTextView("0", FIXED_FONT_SIZE,
				19);
		mTxtPitch = BgTextView.createTextView("0", FIXED_FONT_SIZE,
				20);
		mTxtGSensorLR = BgTextView.createTextView("0.00",
				FIXED_FONT_SIZE, 21);
		mTxtGSensorFR = BgTextView.createTextView("0.00",
				FIXED_FONT_SIZE, 22);

		// Scaling must come before resizeContents, because each text view takes its width from its
		// scaled frame and is then positioned over that frame.
		resizeViews();

		mDataScreenLayout.addView(mImgCompass);
		mDataScreenLayout.addView(mTxtCompass);
		mDataScreenLayout.addView(mImgTime);
		mDataScreenLayout.addView(mTxtTimeTitle);
		mDataScreenLayout.addView(mTxtTime);
		mDataScreenLayout.addView(mImgCurrentSpeed);
		mDataScreenLayout.addView(mTxtCurrentSpeed);
		mDataScreenLayout.addView(mImgDrivingTime);
		mDataScreenLayout.addView(mTxtDrivingTime);
		mDataScreenLayout.addView(mImgTopSpeed);
		mDataScreenLayout.addView(mTxtTopSpeed);
		mDataScreenLayout.addView(mImgTripMeter);
		mDataScreenLayout.addView(mTxtTripMeter);
		mDataScreenLayout.addView(mImgRoll);
		mDataScreenLayout.addView(mTxtRoll);
		mDataScreenLayout.addView(mImgPitch);
		mDataScreenLayout.addView(mTxtPitch);
		mDataScreenLayout.addView(mImgGSensorLR);
		mDataScreenLayout.addView(mTxtGSensorLR);
		mDataScreenLayout.addView(mImgGSensorFR);
		mDataScreenLayout.addView(mTxtGSensorFR);
		addView(mDataScreenLayout);

		// Places every view for the current orientation and fills in the first values from the
		// shared alert data.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());

		// Refreshes the clock once per second until the views are released
		mTimeDisplayHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// After deInit nulls mTxtTime, the next pending tick ends here without
				// rescheduling, which stops the loop.
				if (mTxtTime != null) {
					updateTimeInfo();
					if (mTimeDisplayHandler != null) {
						mTimeDisplayHandler.sendEmptyMessageDelayed(0, 1000);
					}
				}
			}
		};
		// First tick; the no-argument Handler binds to the Looper of the constructing thread, so
		// every tick runs on that thread.
		mTimeDisplayHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Replaces each frame image with itself scaled by RESIZING_VALUE, then sizes the matching text
	 * view to the frame width read after scaling, so centered or right-aligned text stays inside
	 * its frame. The time frame sets the width of both the date text and the clock text.
	 */
	private void resizeViews() {
		mImgCompass
				.setImage(R.drawable.a02_frame_number_compass,
						(int) (mImgCompass.getImageWidth() * RESIZING_VALUE),
						(int) (mImgCompass.getImageHeight() * RESIZING_VALUE));
		mImgTime.setImage(R.drawable.a02_frame_number, (int) (mImgTime
				.getImageWidth() * RESIZING_VALUE), (int) (mImgTime
				.getImageHeight() * RESIZING_VALUE));
		mImgCurrentSpeed
				.setImage(
						R.drawable.a02_frame_number_speed,
						(int) (mImgCurrentSpeed.getImageWidth() * RESIZING_VALUE),
						(int) (mImgCurrentSpeed.getImageHeight() * RESIZING_VALUE));
		mImgDrivingTime
				.setImage(
						R.drawable.a02_frame_number_drivingtime,
						(int) (mImgDrivingTime.getImageWidth() * RESIZING_VALUE),
						(int) (mImgDrivingTime.getImageHeight() * RESIZING_VALUE));
		mImgTopSpeed
				.setImage(
						R.drawable.a02_frame_number_topspeed,
						(int) (mImgTopSpeed.getImageWidth() * RESIZING_VALUE),
						(int) (mImgTopSpeed.getImageHeight() * RESIZING_VALUE));
		mImgTripMeter
				.setImage(
						R.drawable.a02_frame_number_trip,
						(int) (mImgTripMeter.getImageWidth() * RESIZING_VALUE),
						(int) (mImgTripMeter.getImageHeight() * RESIZING_VALUE));
		mImgRoll.setImage(R.drawable.a02_frame_number_roll, (int) (mImgRoll
				.getImageWidth() * RESIZING_VALUE), (int) (mImgRoll
				.getImageHeight() * RESIZING_VALUE));
		mImgPitch.setImage(R.drawable.a02_frame_number_pitch, (int) (mImgPitch
				.getImageWidth() * RESIZING_VALUE),
				(int) (mImgPitch.getImageHeight() * RESIZING_VALUE));
		mImgGSensorLR
				.setImage(
						R.drawable.a02_frame_number_g_lr,
						(int) (mImgGSensorLR.getImageWidth() * RESIZING_VALUE),
						(int) (mImgGSensorLR.getImageHeight() * RESIZING_VALUE));
		mImgGSensorFR
				.setImage(
						R.drawable.a02_frame_number_g_fr,
						(int) (mImgGSensorFR.getImageWidth() * RESIZING_VALUE),
						(int) (mImgGSensorFR.getImageHeight() * RESIZING_VALUE));

		mTxtCompass.setWidth(mImgCompass.getImageWidth());
		mTxtTimeTitle.setWidth(mImgTime.getImageWidth());
		mTxtTime.setWidth(mImgTime.getImageWidth());
		mTxtDrivingTime.setWidth(mImgDrivingTime.getImageWidth());
		mTxtCurrentSpeed.setWidth(mImgCurrentSpeed.getImageWidth());
		mTxtTopSpeed.setWidth(mImgTopSpeed.getImageWidth());
		mTxtTripMeter.setWidth(mImgTripMeter.getImageWidth());
		mTxtRoll.setWidth(mImgRoll.getImageWidth());
		mTxtPitch.setWidth(mImgPitch.getImageWidth());
		mTxtGSensorLR.setWidth(mImgGSensorLR.getImageWidth());
		mTxtGSensorFR.setWidth(mImgGSensorFR.getImageWidth());
	}

	/**
	 * Lays out the frames for portrait or landscape, then anchors each text view on its frame and
	 * refreshes all values. In portrait, a compass-and-time row sits above two columns: each row's
	 * left frame is placed against the left frame above it, and its right frame against both the
	 * right frame above and its left neighbour. Landscape uses three columns of frames, and the
	 * third column takes the application's landscape offset in place of the fixed 8 used by the
	 * other two.
	 */
	@Override
	public void resizeContents(boolean isDispPort) {
		if (isDispPort == true) {
			BgGuiUtils.setLayoutWithSelf(mDataScreenLayout, 1, 14,
					0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgCompass, 1, 10,
					0, 40, 5, 0);
			BgGuiUtils.setLayoutWithTarget(mImgTime, 1, 1,
					mImgCompass.getId(), 0, 40, 0, 0);

			BgGuiUtils.setLayoutWithTarget(mImgCurrentSpeed, 1, 3,
					mImgCompass.getId(), 0, 10, 5, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgDrivingTime, 1,
					3, mImgTime.getId(), 1,
					mImgCurrentSpeed.getId(), 0, 10, 0, 0);

			BgGuiUtils.setLayoutWithTarget(mImgTopSpeed, 1, 3,
					mImgCurrentSpeed.getId(), 0, 10, 5, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgTripMeter, 1,
					3, mImgDrivingTime.getId(), 1,
					mImgTopSpeed.getId(), 0, 10, 0, 0);

			BgGuiUtils.setLayoutWithTarget(mImgRoll, 1, 3,
					mImgTopSpeed.getId(), 0, 10, 5, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgPitch, 1, 3,
					mImgTripMeter.getId(), 1, mImgRoll.getId(), 0, 10, 0, 0);

			BgGuiUtils.setLayoutWithTarget(mImgGSensorLR, 1, 3,
					mImgRoll.getId(), 0, 10, 5, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgGSensorFR, 1, 3,
					mImgPitch.getId(), 1, mImgGSensorLR.getId(), 0, 10, 0,
					0);
		} else {
			// Read on each call, so a changed offset takes effect at the next resizeContents call.
			int offset = BgApplication.getInstance()
					.getDatascreenOffsetLandscape();
			BgGuiUtils.setLayoutWithSelf(mDataScreenLayout, 1, 9,
					0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgCurrentSpeed, 1, 10,
					40, 8, 0, 0);
			BgGuiUtils.setLayoutWithTarget(mImgRoll, 1, 3,
					mImgCurrentSpeed.getId(), 40, 8, 0, 0);
			BgGuiUtils.setLayoutWithTarget(mImgGSensorLR, 1, 3,
					mImgRoll.getId(), 40, 8, 0, 0);

			BgGuiUtils.setLayoutWithTarget(mImgTopSpeed, 1, 1,
					mImgCurrentSpeed.getId(), 30, 8, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgPitch, 1, 3,
					mImgTopSpeed.getId(), 1, mImgRoll.getId(), 30, 8, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgGSensorFR, 1, 3,
					mImgPitch.getId(), 1, mImgGSensorLR.getId(), 30, 8, 0, 0);

			BgGuiUtils.setLayoutWithTarget(mImgTime, 1, 1,
					mImgTopSpeed.getId(), 40, offset, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgDrivingTime, 1, 3,
					mImgTime.getId(), 1, mImgPitch.getId(), 40, offset, 0, 0);

			BgGuiUtils.setLayoutWithTargetEx(mImgTripMeter, 1, 3,
					mImgDrivingTime.getId(), 1, mImgPitch.getId(), 40,
					offset, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgCompass, 1, 3,
					mImgTripMeter.getId(), 1, mImgGSensorFR.getId(), 40,
					offset, 0, 0);
		}
		// Text views are attached to their frames the same way in both orientations, so each
		// follows its frame wherever the branch above placed it.
		BgGuiUtils.setLayoutWithTargetEx(mTxtCompass, 1, 5,
				6, mImgCompass.getId(), 0, 16, 0, 0);

		BgGuiUtils.setLayoutWithTargetEx(mTxtTimeTitle, 1, 7,
				6, mImgTime.getId(), 0, 0, 0, 0);
		BgGuiUtils.setLayoutWithTargetEx(mTxtTime, 1, 7,
				6, mImgTime.getId(), 0, 16, 0, 0);

		BgGuiUtils.setLayoutWithTargetEx(mTxtCurrentSpeed, 1,
				7, 6, mImgCurrentSpeed.getId(), 0,
				16, 60, 0);
		BgGuiUtils.setLayoutWithTargetEx(mTxtDrivingTime, 1, 7,
				6, mImgDrivingTime.getId(), 0, 16, 0, 0);

		BgGuiUtils.setLayoutWithTargetEx(mTxtTopSpeed, 1, 7,
				6, mImgTopSpeed.getId(), 0, 16, 60, 0);
		BgGuiUtils.setLayoutWithTargetEx(mTxtTripMeter, 1, 7,
				6, mImgTripMeter.getId(), 0, 16, 35, 0);

		BgGuiUtils.setLayoutWithTargetEx(mTxtRoll, 1, 7,
				6, mImgRoll.getId(), 0, 16, 40, 0);
		BgGuiUtils.setLayoutWithTargetEx(mTxtPitch, 1, 7,
				6, mImgPitch.getId(), 0, 16, 40, 0);

		BgGuiUtils.setLayoutWithTargetEx(mTxtGSensorLR, 1,
				7, 6, mImgGSensorLR.getId(), 0, 16,
				40, 0);
		BgGuiUtils.setLayoutWithTargetEx(mTxtGSensorFR, 1,
				7, 6, mImgGSensorFR.getId(), 0, 16,
				40, 0);

		// Word readouts are centered; numeric readouts are right-aligned so digits keep a fixed
		// right edge as values change width.
		mTxtCompass.setGravity(Gravity.CENTER);
		mTxtTimeTitle.setGravity(Gravity.CENTER);
		mTxtTime.setGravity(Gravity.CENTER);
		mTxtDrivingTime.setGravity(Gravity.CENTER);

		mTxtCurrentSpeed.setGravity(Gravity.RIGHT);
		mTxtTopSpeed.setGravity(Gravity.RIGHT);
		mTxtTripMeter.setGravity(Gravity.RIGHT);
		mTxtRoll.setGravity(Gravity.RIGHT);
		mTxtPitch.setGravity(Gravity.RIGHT);
		mTxtGSensorLR.setGravity(Gravity.RIGHT);
		mTxtGSensorFR.setGravity(Gravity.RIGHT);

		// Repaints all values after the relayout, reading the current GPS and sensor samples from
		// the shared alert data.
		updateTimeInfo();
		setGpsData(BgGuiInterface.sharedInterface().getAlertData().getGpsData());
		setSensorData(BgGuiInterface.sharedInterface().getAlertData()
				.getSensorData());
	}

	/**
	 * Writes the date, the clock and the driving time. MONTH is zero-based, hence the +1, and
	 * DAY_OF_WEEK runs from 1 for Sunday to 7, hence the -1 into the array. For example, month
	 * index 2 on day 5, a Saturday, at 09:07 gives YYYY.03.05.Sat and 09:07 in 24-hour form.
	 */
	private void updateTimeInfo() {
		Calendar cal = Calendar.getInstance();
		String strDayOfWeek[] = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
				"Sat" };

		String strDate = String.format("%04d.%02d.%02d.%s", cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal
				.get(Calendar.DAY_OF_MONTH), strDayOfWeek[cal.get(Calendar.DAY_OF_WEEK) - 1]);

		int nHour = cal.get(Calendar.HOUR_OF_DAY);
		int nMinute = cal.get(Calendar.MINUTE);

		String strTime = String.format("%02d:%02d", nHour, nMinute);
		mTxtTimeTitle.setText(strDate);
		mTxtTime.setText(strTime);

		BgBluetoothManager btManager = BgApplication.getBluetoothManager();
		if (btManager != null) {

			// Elapsed driving time in minutes
			long lDiff = (System.currentTimeMillis() - btManager
					.getLastDrivingTime())
					/ (1000 * 60);

			// Whole minutes are split into hours and minutes, so 125 minutes shows 02:05. From 99
			// hours on, the text shows 00:00, as it also does when no Bluetooth manager exists.
			if (((int) (lDiff / 60)) < 99) {
				mTxtDrivingTime.setText(String
						.format("%02d:%02d", (int) (lDiff / 60), (int) (lDiff % 60)));
			} else {
				mTxtDrivingTime.setText("00:00");
			}
		} else {
			mTxtDrivingTime.setText("00:00");
		}
	}

	/**
	 * Updates speed, trip, top speed and compass from a GPS sample, but only while certification
	 * is available. The sample is stored as the last one in every case, so later change checks
	 * compare against it even when nothing was drawn.
	 */
	public void setGpsData(BgGpsData data) {
		if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
			BgAlertData alertData = BgGuiInterface.sharedInterface()
					.getAlertData();
			// Reads as (satellite on and GPS mode not 6) or OBD2 available; any other case shows
			// --- instead of a speed.
			if (alertData.isSatelliteOn() && data.getGpsMode() != 6
					|| alertData.getCurrentOBD2Data().isAvailable()) {
				// OBD2 speed takes precedence over GPS speed
				if (alertData.getCurrentOBD2Data().isAvailable()) {
					mTxtCurrentSpeed.setText(Integer.toString(alertData
							.getCurrentOBD2Data().getSpeed()));
				} else if (m_lastGpsData.getSpeed() != data.getSpeed()) {
					mTxtCurrentSpeed.setText(Integer.toString(data
							.getSpeed()));
				} else {
					// Last GPS Data equal with current GPS Data
					if (!mTxtCurrentSpeed.getText().equals(Integer.toString(data.getSpeed()))) {
						mTxtCurrentSpeed.setText(Integer.toString(data.getSpeed()));
					}
				}
			} else {
				mTxtCurrentSpeed.setText("---");
			}

			// The trip value is divided by 1000 and shown with one decimal, so 12340 shows 12.3; a
			// changed value is written only if its formatted text also differs from what is shown.
			if (m_lastGpsData.getTripMeter() != data.getTripMeter()) {
				String newTrip = String.format("%.1f", data.getTripMeter() / 1000.0f);
				if (mTxtTripMeter.getText().equals(newTrip) == false) {
					mTxtTripMeter.setText(newTrip);
				}
			}

			if (m_lastGpsData.getTopSpeed() != data.getTopSpeed()) {
				mTxtTopSpeed.setText(Integer.toString(data.getTopSpeed()));
			}

			// Maps the heading to one of sixteen compass points, each about 22.5 wide: 100 gives E
			// and 300 gives WNW. A heading that matches no range, such as 0 to 11 or above 348,
			// keeps the default N.
			if (m_lastGpsData.getHeading() != data.getHeading()) {
				String strCompass = "N";

				int nHeadingValue = data.getHeading();
				if (nHeadingValue > 348 && nHeadingValue <= 11) {
					strCompass = "N";
				} else if (nHeadingValue > 11 && nHeadingValue <= 33) {
					strCompass = "NNE";
				} else if (nHeadingValue > 33 && nHeadingValue <= 56) {
					strCompass = "NE";
				} else if (nHeadingValue > 56 && nHeadingValue <= 78) {
					strCompass = "ENE";
				} else if (nHeadingValue > 78 && nHeadingValue <= 101) {
					strCompass = "E";
				} else if (nHeadingValue > 101 && nHeadingValue <= 123) {
					strCompass = "ESE";
				} else if (nHeadingValue > 123 && nHeadingValue <= 146) {
					strCompass = "SE";
				} else if (nHeadingValue > 146 && nHeadingValue <= 168) {
					strCompass = "SSE";
				} else if (nHeadingValue > 168 && nHeadingValue <= 191) {
					strCompass = "S";
				} else if (nHeadingValue > 191 && nHeadingValue <= 213) {
					strCompass = "SSW";
				} else if (nHeadingValue > 213 && nHeadingValue <= 236) {
					strCompass = "SW";
				} else if (nHeadingValue > 236 && nHeadingValue <= 258) {
					strCompass = "WSW";
				} else if (nHeadingValue > 258 && nHeadingValue <= 281) {
					strCompass = "W";
				} else if (nHeadingValue > 281 && nHeadingValue <= 303) {
					strCompass = "WNW";
				} else if (nHeadingValue > 303 && nHeadingValue <= 326) {
					strCompass = "NW";
				} else if (nHeadingValue > 326 && nHeadingValue <= 348) {
					strCompass = "NNW";
				}

				mTxtCompass.setText(strCompass);
			}
		}

		// Stored unconditionally, even when certification blocks drawing.
		m_lastGpsData.setData(data);
	}

	/**
	 * Writes roll and pitch as whole numbers with the sign dropped, and both G-sensor axes with
	 * two decimals, so 0.456 shows 0.46. Nothing is written unless certification is available, and
	 * unlike setGpsData no previous sample is kept, so every call rewrites all four texts.
	 */
	public void setSensorData(BgSensorData data) {
		if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
			mTxtRoll.setText(String.format("%d", (int) Math.abs(data.getRoll())));
			mTxtPitch.setText(String.format("%d", (int) Math.abs(data.getPitch())));
			mTxtGSensorLR.setText(String.format("%.2f", data.getAccel_L_R()));
			mTxtGSensorFR.setText(String.format("%.2f", data.getAccel_F_R()));
		}
	}

	/**
	 * Releases each frame and text view and nulls its field; the null mTxtTime ends the clock loop
	 * on its next tick. setGpsData, setSensorData and resizeContents dereference these views, so
	 * none of them may run after this.
	 */
	@Override
	public void deInit() {
		if (mImgCompass != null) {
			mImgCompass.deInit();
			mImgCompass = null;
		}

		if (mImgTime != null) {
			mImgTime.deInit();
			mImgTime = null;
		}

		if (mImgCurrentSpeed != null) {
			mImgCurrentSpeed.deInit();
			mImgCurrentSpeed = null;
		}

		if (mImgDrivingTime != null) {
			mImgDrivingTime.deInit();
			mImgDrivingTime = null;
		}

		if (mImgTopSpeed != null) {
			mImgTopSpeed.deInit();
			mImgTopSpeed = null;
		}

		if (mImgTripMeter != null) {
			mImgTripMeter.deInit();
			mImgTripMeter = null;
		}

		if (mImgRoll != null) {
			mImgRoll.deInit();
			mImgRoll = null;
		}

		if (mImgPitch != null) {
			mImgPitch.deInit();
			mImgPitch = null;
		}

		if (mImgGSensorLR != null) {
			mImgGSensorLR.deInit();
			mImgGSensorLR = null;
		}
		if (mImgGSensorFR != null) {
			mImgGSensorFR.deInit();
			mImgGSensorFR = null;
		}

		if (mTxtCompass != null) {
			mTxtCompass.deInit();
			mTxtCompass = null;
		}

		if (mTxtTimeTitle != null) {
			mTxtTimeTitle.deInit();
			mTxtTimeTitle = null;
		}

		if (mTxtTime != null) {
			mTxtTime.deInit();
			mTxtTime = null;
		}

		if (mTxtCurrentSpeed != null) {
			mTxtCurrentSpeed.deInit();
			mTxtCurrentSpeed = null;
		}

		if (mTxtDrivingTime != null) {
			mTxtDrivingTime.deInit();
			mTxtDrivingTime = null;
		}

		if (mTxtTopSpeed != null) {
			mTxtTopSpeed.deInit();
			mTxtTopSpeed = null;
		}

		if (mTxtTripMeter != null) {
			mTxtTripMeter.deInit();
			mTxtTripMeter = null;
		}

		if (mTxtRoll != null) {
			mTxtRoll.deInit();
			mTxtRoll = null;
		}

		if (mTxtPitch != null) {
			mTxtPitch.deInit();
			mTxtPitch = null;
		}

		if (mTxtGSensorLR != null) {
			mTxtGSensorLR.deInit();
			mTxtGSensorLR = null;
		}
		if (mTxtGSensorFR != null) {
			mTxtGSensorFR.deInit();
			mTxtGSensorFR = null;
		}

		removeCallbacks(null);
		// Detaches the inner layout and everything under it before the base deInit runs.
		removeAllViews();

		super.deInit();
	}
}
