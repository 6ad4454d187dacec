/*
 * Builds a multi-meter panel that shows a speed needle, a rotating compass card, a trip meter,
 * elapsed driving time, the date and clock, and a seconds sweep image. The constructor creates and
 * adds the child views, then resizeContents positions them for the current orientation and pulls
 * in the latest values. setGpsData is the entry point for position updates, while a Handler ticks
 * once a second to refresh the clock, the seconds sweep and the driving time. The needle and the
 * compass each have their own Handler, which moves a current angle toward a target every 10 ms and
 * redraws through a canvas rotation. deInit stops the clock tick and releases the views.
 */
package com.solribex.arlim.smartbrain.MultiMeter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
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

/**
 * Methods other than deInit use the child view fields directly, so they must not be called after
 * deInit has nulled them.
 */
public class BgMultiMeterFrame extends BgLayout {
	// speedometer needle angle range (0 ~ MAX_SPEED_180)
	public static final int ANGLE_OF_ZERO_TO_MAX = 222;
	/**
	 * Used as the needle's resting angle: both pin angle fields start at its negative, so the
	 * needle points at zero speed before the first update.
	 */
	public static final int HALF_ANGLE_OF_ZERO_TO_MAX = 111;
	public static final int MAX_SPEED_180 = 180;

	public static final float SECOND_HAND_PIN_Y_PIVOT = 0.505f;
	public static final float SECOND_HAND_PIN_X_PIVOT = 0.5f;

	
	/////////////////////////////////
	/////// private member //////////
	/////////////////////////////////
	private BgLayout m_layoutMultiMeter;

	private BgImageView mImgTripMeter;
	private BgImageView mImgDrivingTime;
	private BgImageView mImgMultiMeter;
	private BgSecHandImageRotate mImgSecondHand;
	private BgCompassImageRotate mImgMultiMeterCompass;
	private BgPinImageRotate mImgPin;
	private BgTextView mTxtTripMeter;
	private BgTextView mTxtDrivingTime;
	private BgTextView mTxtTimeTitle;
	private BgTextView mTxtTime;

	/**
	 * Overwritten through setData at the end of every setGpsData call and used there to detect
	 * trip meter changes.
	 */
	private BgGpsData mLastGpsData;
	
	/**
	 * Last heading sent to the compass animation, so an unchanged heading does not restart it.
	 */
	private int miCurrentCompass = 0;
	/**
	 * Last speed sent to the needle; it starts at 0 to match the needle's starting angle, so a
	 * first speed of 0 sends nothing.
	 */
	private int miDisplayedSpeed = 0;
	/**
	 * When false, updateTimeInfo takes 12 from hours above 12, e.g. 15 becomes 03.
	 */
	private boolean mbTimeType24 = true;
	
	
	/////////////////////////////////
	/////////// main ////////////////
	/////////////////////////////////
	@SuppressLint("UseValueOf") 
	public BgMultiMeterFrame(int id) {
		super(id);
		
		// start periodic time display updates
		mTimeDisplayHandler.sendEmptyMessageDelayed(0, 1000);
		
		// Empty starting record for the trip meter comparison in setGpsData.
		mLastGpsData = new BgGpsData();
		
		// Create
        m_layoutMultiMeter = new BgLayout(1);

        // The last argument is the view id. resizeContents positions views against each other
        // through getId(), so the ids must stay distinct within the layout.
        mImgTripMeter = BgImageView.createImageView(R.drawable.a02_multi_trip, 2);
        mImgDrivingTime = BgImageView.createImageView(R.drawable.a02_multi_driv, 3);
        mImgMultiMeterCompass = BgCompassImageRotate.createImageView_2(R.drawable.a02_multi_conpass, 4);
        mImgMultiMeter = BgImageView.createImageView(R.drawable.a02_multi_meter, 5);
        mImgPin = BgPinImageRotate.createImageView_2(R.drawable.a02_multi_hari, 6);
        mImgSecondHand = BgSecHandImageRotate.createImageView(R.drawable.a02_multi_time_all, 7);
        // The date, time and driving text are replaced at once by updateTimeInfo through
        // resizeContents; the trip text stays until setGpsData sees a changed value.
        mTxtTripMeter = BgTextView.createTextView("0.0", 30, 8);
        mTxtDrivingTime = BgTextView.createTextView("00:00", 30, 9);
        mTxtTimeTitle = BgTextView.createTextView("2011.01.01", 14, 10);
        mTxtTime = BgTextView.createTextView("12:00", 40, 11);
        
        // TextView Width Set
        mTxtTripMeter.setWidth(mImgTripMeter.getImageWidth()/2);
        mTxtDrivingTime.setWidth(mImgDrivingTime.getImageWidth()/2);
        
        // Multi Pin Image Padding
        int mwidth = mImgMultiMeter.getImageWidth();
        int mheight = mImgMultiMeter.getImageHeight();
        
        // The equal side padding keeps the horizontal rotation centre on the image. The bottom
        // padding enlarges the wrap-content view downward, which moves the getHeight()/2 pivot
        // used in onDraw below the image's own centre; e.g. a 300x300 meter gives padding of 100
        // on the left, right and bottom.
        mImgPin.setPadding(mwidth/3, 0, mwidth/3, mheight/3);
        
        // Add
        m_layoutMultiMeter.addView(mImgTripMeter);
        m_layoutMultiMeter.addView(mImgDrivingTime);
        m_layoutMultiMeter.addView(mTxtTripMeter);
        m_layoutMultiMeter.addView(mTxtDrivingTime);
        m_layoutMultiMeter.addView(mImgMultiMeterCompass);
        m_layoutMultiMeter.addView(mImgMultiMeter);
        m_layoutMultiMeter.addView(mImgSecondHand);
        m_layoutMultiMeter.addView(mTxtTimeTitle);
        m_layoutMultiMeter.addView(mTxtTime);
        m_layoutMultiMeter.addView(mImgPin);

        addView(m_layoutMultiMeter);
        // Applies the layout for the current orientation and fills in the current time and GPS
        // values.
        resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	
	////////////////////////////////////////////////////////
	/////////// public member override /////////////////////
	////////////////////////////////////////////////////////
	@Override
	public void resizeContents(boolean isDispPort) {
		// In portrait, the application's frame height offset is added to the outer layout's top
		// margin, and the compass and meter are placed relative to other views by id. In
		// landscape, both are placed with setLayoutWithSelf instead. The pin, seconds sweep and
		// text calls are identical in both branches.
		if(isDispPort) {
			int iTopMargin = BgApplication.getInstance().getAdjustedFrameHeightOffset(isDispPort);
			
			BgGuiUtils.setLayoutWithSelf(m_layoutMultiMeter, 1, 14,  0, 40+iTopMargin, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgTripMeter, 1, 9,  0, 40, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgDrivingTime, 1, 11,  0, 40, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgMultiMeterCompass, 1, 14, 6, mImgTripMeter.getId(), 0, 60, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgMultiMeter, 1, 14, 6, mImgMultiMeterCompass.getId(), 0, 30, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgPin, 1, 14, 6, mImgMultiMeter.getId(), 0, 22, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgSecondHand, 1, 14, 6, mImgMultiMeter.getId(), 0, 50, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mTxtTripMeter, 1, 7, 6, mImgTripMeter.getId(), 0, 12, 55, 0);
			BgGuiUtils.setLayoutWithTargetEx(mTxtDrivingTime, 1, 7, 6, mImgDrivingTime.getId(), 0, 12, 25, 0);
			BgGuiUtils.setLayoutWithTargetEx(mTxtTimeTitle, 1, 14, 6, mImgMultiMeter.getId(), 0, 90, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mTxtTime, 1, 14, 6, mTxtTimeTitle.getId(), 0, 10, 0, 0);
		}
		else {
			BgGuiUtils.setLayoutWithSelf(m_layoutMultiMeter, 1, 14,  0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgTripMeter, 1, 9,  10, 40, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgDrivingTime, 1, 11,  0, 40, 10, 0);

			BgGuiUtils.setLayoutWithSelf(mImgMultiMeterCompass, 1, 14,  0, 6, 0, -46);
			BgGuiUtils.setLayoutWithSelf(mImgMultiMeter, 1, 14,  0, 40, 0, -40);
			
			BgGuiUtils.setLayoutWithTargetEx(mImgPin, 1, 14, 6, mImgMultiMeter.getId(), 0, 22, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgSecondHand, 1, 14, 6, mImgMultiMeter.getId(), 0, 50, 0, 0);

			
			BgGuiUtils.setLayoutWithTargetEx(mTxtTripMeter, 1, 7, 6, mImgTripMeter.getId(), 0, 12, 55, 0);
			BgGuiUtils.setLayoutWithTargetEx(mTxtDrivingTime, 1, 7, 6, mImgDrivingTime.getId(), 0, 12, 25, 0);
			BgGuiUtils.setLayoutWithTargetEx(mTxtTimeTitle, 1, 14, 6, mImgMultiMeter.getId(), 0, 90, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mTxtTime, 1, 14, 6, mTxtTimeTitle.getId(), 0, 10, 0, 0);
		}

		mTxtTripMeter.setGravity(Gravity.RIGHT);
		mTxtDrivingTime.setGravity(Gravity.RIGHT);
		
		
		// Refreshes the values right away, so a new layout does not show stale text until the next
		// tick or GPS update.
		updateTimeInfo();
		setGpsData(BgGuiInterface.sharedInterface().getAlertData().getGpsData());
	}

	////////////////////////////////////////////////////////
	/////////// public member /////////////////////
	////////////////////////////////////////////////////////
	
	// gps data update
	public void setGpsData(BgGpsData data) {
		// mLastGpsData is updated at the end even when this block is skipped, so the trip meter check
		// always compares against the previous call's data.
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
			// Speed stays 0 unless the condition below holds, so the needle returns to zero when
			// neither OBD2 data nor one of the listed gps modes is available.
			int iSpeed = 0;
			BgOBD2Data obd2Data = BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data();
			int iGpsMode = data.getGpsMode();
			
			// speed is shown only with OBD2 data or a usable gps mode
			if(obd2Data.isAvailable() || iGpsMode == 1 || iGpsMode == 2 || iGpsMode == 4 || iGpsMode == 5) {
				// The speed is read from the GPS record even when only the OBD2 availability check
				// passed.
				iSpeed = data.getSpeed();
			}

			// pin rotate
			if(BgGuiInterface.sharedInterface().getAlertData().isSatelliteOn()) {
				if(miDisplayedSpeed != iSpeed) {
					mImgPin.setRotateAnimation(iSpeed);
					miDisplayedSpeed = iSpeed;
				}
			}

			// tripmeter display
			if(mLastGpsData.getTripMeter() != data.getTripMeter()) {
				// Divides the trip value by 1000 and keeps one decimal, e.g. 12345 gives "12.3".
				// String.format uses the default locale, so the decimal separator follows it. The
				// text comparison skips setText when rounding gives the same string.
				String strTrip = String.format("%.1f", (float)data.getTripMeter()/1000);
				if(!mTxtTripMeter.getText().equals(strTrip)) {
					mTxtTripMeter.setText(strTrip);
				}
			}
			
			// compass display
			if(miCurrentCompass != data.getHeading()) {
				// The card is rotated by the negative heading, e.g. 90 becomes -90, so it turns
				// against the heading.
				mImgMultiMeterCompass.setRotateAnimation(-data.getHeading());

				// update value
				miCurrentCompass = data.getHeading();
			}
		}
		
		// update last data
		mLastGpsData.setData(data);
	}
	
	//////////////////////////////////////
	////// display time handler //////////
	//////////////////////////////////////
	private Handler mTimeDisplayHandler = new Handler() {
        @SuppressLint({ "SimpleDateFormat", "NewApi" })
        @Override
        public void handleMessage(Message msg) {
        	// Once deInit has nulled the title view, the tick neither updates nor reschedules,
        	// which ends the once-a-second loop; a message already queued still arrives but does
        	// nothing.
        	if(mTxtTimeTitle != null) {
        		updateTimeInfo();
        		
        		if (mTimeDisplayHandler != null)
        			mTimeDisplayHandler.sendEmptyMessageDelayed(0, 1000);
        	}
        }
    };
    
    private void updateTimeInfo() {
		// date
		Calendar localCalendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the -1 index below; MONTH is zero-based,
		// hence the +1.
		String[] strDayOfWeek = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		String strDate = String.format("%04d.%02d.%02d.%s", localCalendar.get(Calendar.YEAR),
									   localCalendar.get(Calendar.MONTH)+1,
				                       localCalendar.get(Calendar.DAY_OF_MONTH),
				                       strDayOfWeek[localCalendar.get(Calendar.DAY_OF_WEEK)-1]);

        // time(hour)
        int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
        // Applies only in 12-hour mode; hour values 0 to 12 are shown unchanged.
        if (!mbTimeType24 && hour > 12) {
        	hour = hour - 12;
        } 
        // time(hour:minute)
        String strTime = String.format("%02d:%02d", hour,
        									  localCalendar.get(Calendar.MINUTE));
		//  Second
		int currentSec = localCalendar.get(Calendar.SECOND);

        // display
        mImgSecondHand.setCurrentSec(currentSec);
        mTxtTimeTitle.setText(strDate);
        mTxtTime.setText(strTime);
        
        // driving time
		BgBluetoothManager manager = BgApplication.getBluetoothManager();
        if(manager!=null) {
			// Whole minutes since the manager's last driving time, split into hours and minutes;
			// e.g. 125 minutes shows "02:05".
			long lDiffTime = (System.currentTimeMillis()-manager.getLastDrivingTime())/60000;
			// Elapsed times of 99 hours or more fall back to "00:00", which keeps the hours to two
			// digits.
			if((int)(lDiffTime/60) < 99) {
				mTxtDrivingTime.setText(String.format("%02d:%02d", (int)(lDiffTime/60), (int)(lDiffTime%60)));
			}
			else {
				mTxtDrivingTime.setText("00:00");
			}
		}
		else {
			mTxtDrivingTime.setText("00:00");
		}
    }
	

	@SuppressLint("NewApi") 
	@Override
	public void deInit() {
		// Each child is released and its field nulled behind a null check, so a repeated deInit
		// call skips children already released.
		if(mImgTripMeter != null) {
			mImgTripMeter.deInit();
			mImgTripMeter = null;
		}
		if(mImgDrivingTime != null) {
			mImgDrivingTime.deInit();
			mImgDrivingTime = null;
		}
		if(mTxtTripMeter != null) {
			mTxtTripMeter.deInit();
			mTxtTripMeter = null;
		}
		if(mTxtDrivingTime != null) {
			mTxtDrivingTime.deInit();
			mTxtDrivingTime = null;
		}
		
		if(mImgMultiMeterCompass != null) {
			mImgMultiMeterCompass.deInit();
			mImgMultiMeterCompass = null;
		}
		

		if(mImgMultiMeter != null) {
			mImgMultiMeter.deInit();
			mImgMultiMeter = null;
		}
		
		if(mTxtTimeTitle != null) {
			mTxtTimeTitle.deInit();
			mTxtTimeTitle = null;
		}
		if(mTxtTime != null) {
			mTxtTime.deInit();
			mTxtTime = null;
		}
		
		if(mImgPin != null ) {
			mImgPin.deInit();
			mImgPin = null;
		}
		
		if(m_layoutMultiMeter != null) {
			m_layoutMultiMeter.deInit();
			m_layoutMultiMeter = null;
		}
		
		// Together with the null mTxtTimeTitle, this stops the once-a-second tick from
		// rescheduling itself.
		mTimeDisplayHandler = null;
		removeCallbacks(null);
		removeAllViews();

		super.deInit();
	}
	
	

	/**
	 * Needle view. setRotateAnimation turns a speed into a target angle, the Handler h moves
	 * m_fStartValue toward it in steps every 10 ms, and onDraw rotates the image by m_fStartValue;
	 * only m_fStartValue affects drawing.
	 */
	static class BgPinImageRotate extends BgImageView {
		public float m_fStartValue = -HALF_ANGLE_OF_ZERO_TO_MAX;
		public float m_fDestValue = -HALF_ANGLE_OF_ZERO_TO_MAX;
		
		/**
		 * Returns the same view as createImageView_2, typed as the base class.
		 */
		public static BgImageView createImageView(int aImageID, int aViewID) {
			return createImageView_2(aImageID, aViewID);
        }

		public BgPinImageRotate(int aViewID) {
	        super(aViewID);
	    }

		public static BgPinImageRotate createImageView_2(int aImageID, int aViewID) {
	        BgPinImageRotate aImageView = new BgPinImageRotate(aViewID);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);

	        aImageView.setLayoutParams(layoutParams);
	        aImageView.setBackgroundDrawable(null);
	        aImageView.setImage(aImageID);
	        return aImageView;
	    }
		
	    public void setRotateAnimation(int aCurrentVal)
	    {
	    	// Speeds are clamped to 0 through 180 before mapping.
	    	if(aCurrentVal>180) {
	    		aCurrentVal = 180;
	    	}
	    	else if(aCurrentVal < 0) {
	    		aCurrentVal = 0;
	    	}
	    	// integer arithmetic: speed mapped to -111 ~ +111 degrees
	    	m_fDestValue = aCurrentVal*ANGLE_OF_ZERO_TO_MAX/MAX_SPEED_180 - HALF_ANGLE_OF_ZERO_TO_MAX;
	    	
	     	// With integer division, speed 100 gives 22200/180 = 123, minus 111 = 12 degrees. The
	     	// animation starts only when that differs from the current angle, and removeMessages
	     	// drops any pending step, so only one chain of steps runs.
	     	if(m_fDestValue != m_fStartValue) {
				h.removeMessages(0);
				h.sendEmptyMessage(0);
			}  
	    }

	    Handler h = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (m_fStartValue == m_fDestValue) {
					// animation is finished or invaild 
					// nop
				}
				else {
					float sVal = m_fStartValue;
					float dVal = m_fDestValue;
					float gap = Math.abs(sVal - dVal);
					if (gap < 1) {
						sVal = dVal;
					}
					else {
						// Below 1 degree the angle snaps to the target. Otherwise the step is 0.4
						// to 8 degrees by the table below, and 5 degrees when 50 or more away.
						// Each step is smaller than the gap, so the angle never overshoots and
						// always reaches the snap. Example: from -111 to 12 the gap is 123, so it
						// moves in steps of 5 until the gap falls below 50.
						if (gap < 5.0f)
				               gap = 0.4f;
						else if (gap < 10)
				               gap = 0.8f;
						else if (gap < 20)
				               gap = 1.0f;
						else if (gap < 30)
				               gap = 2.0f;
						else if (gap < 40)
				               gap = 4.0f;
						else if (gap < 50)
				               gap = 8.0f;
						else
				               gap = 5.0f;

						if (dVal > sVal) {
							sVal = sVal + gap;
						}
						else if (dVal < sVal) {
							sVal = sVal - gap;
						}
					}

					m_fStartValue = sVal;
					m_fDestValue = dVal;
					// Reposts every 10 ms until the start angle equals the destination, at which
					// point the branch above does nothing and the chain ends.
					h.sendEmptyMessageDelayed(0,10);
					// Schedules onDraw with the new angle.
					postInvalidate();
				}
				super.handleMessage(msg);
			}
	    };
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	            // Rotates around the centre of the padded view; restore undoes the rotation for
	            // any drawing that follows.
	            canvas.save(Canvas.MATRIX_SAVE_FLAG);
	            canvas.rotate(m_fStartValue, super.getWidth() / 2, super.getHeight() / 2);
	            super.onDraw(canvas);
	            canvas.restore();
	    }
	}

	/**
	 * Compass card view with the same stepping table as the needle. It also goes the shorter way
	 * round the circle and moves positive results down by 360 after each step.
	 */
	static class BgCompassImageRotate extends BgImageView {
		public float mSrcHeading = 0;
		public float mDestHeading = 0;
		
		public static BgImageView createImageView(int aImageID, int aViewID) {
			return createImageView_2(aImageID, aViewID);
        }

		public BgCompassImageRotate(int aViewID) {
	        super(aViewID);
	    }

		public static BgCompassImageRotate createImageView_2(int aImageID, int aViewID) {
			BgCompassImageRotate aImageView = new BgCompassImageRotate(aViewID);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);

	        aImageView.setLayoutParams(layoutParams);
	        aImageView.setBackgroundDrawable(null);
	        aImageView.setImage(aImageID);
	        return aImageView;
	    }
	    
	    public void setRotateAnimation(int aNewHeading)
	    {
	    	mDestHeading = aNewHeading;

	    	// Headings arrive negated from setGpsData; a new target drops pending steps and
	    	// restarts the chain.
	    	if(mDestHeading != mSrcHeading) {
				h.removeMessages(0);
				h.sendEmptyMessage(0);
			}
	    }

	    Handler h = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (mSrcHeading == mDestHeading) {
					// animation is finished or invaild 
					// nop
				}
				else {
					float gap;
					float sVal = mSrcHeading;
					float dVal = mDestHeading;
					
					gap = Math.abs(sVal - dVal);
					// When the two angles are more than 180 apart, 360 is added to the smaller one
					// so the step goes the short way. Example: source -350 and target -10 give a
					// gap of 340, so the source becomes 10, the gap becomes 20 and the step is 2,
					// which gives 8.
					if(gap>180) {
						if (dVal < sVal) {
							dVal+= 360;
						}
						else {
							sVal+= 360;
						}
						gap = Math.abs(sVal-dVal);
					}
					
					
					if (gap < 1) {
						sVal = dVal;
					}
					else {
						if (gap < 5.0f)
				               gap = 0.4f;
						else if (gap < 10)
				               gap = 0.8f;
						else if (gap < 20)
				               gap = 1.0f;
						else if (gap < 30)
				               gap = 2.0f;
						else if (gap < 40)
				               gap = 4.0f;
						else if (gap < 50)
				               gap = 8.0f;
						else
				               gap = 5.0f;

						if (dVal > sVal) {
							sVal = sVal + gap;
						}
						else if (dVal < sVal) {
							sVal = sVal - gap;
						}
					}

					// Positive results are moved down by 360, so the 8 above is stored as -352
					// while the target -10 is kept as it is.
					if(sVal > 0) {
						mSrcHeading = sVal - 360;
					}
					else {
						mSrcHeading = sVal;
					}
					if(dVal > 0) {
						mDestHeading = dVal - 360;
					}
					else {
						mDestHeading = dVal;
					}
					
					h.sendEmptyMessageDelayed(0,10);
					postInvalidate();
				}
				super.handleMessage(msg);
			}
	    };
	    
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	canvas.save(Canvas.MATRIX_SAVE_FLAG);
	        canvas.rotate(mSrcHeading, getWidth() / 2, getHeight() / 2);
	        super.onDraw(canvas);
	        canvas.restore();
	    }
	    
	}	
	
	/**
	 * Seconds sweep. Instead of rotating, it redraws a pie slice of the source image on each tick,
	 * starting at the top and running clockwise to the current second.
	 */
	private static class BgSecHandImageRotate extends ImageView {

		public static BgSecHandImageRotate createImageView(int aImageID, int aViewID) {
			BgSecHandImageRotate aImageView = new BgSecHandImageRotate(aImageID, aViewID);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);

	        aImageView.setLayoutParams(layoutParams);
	        aImageView.setBackgroundDrawable(null);
	        return aImageView;
	    }

		protected BgSecHandImageRotate(int aImageID, int aViewID) {
			super(BgApplication.getInstance());
			
			setId(aViewID);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The source bitmap is decoded once and kept here; each setCurrentSec call draws from
			// it.
			m_sourceBitmap = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(),
					aImageID, options);

			// With steps of 360/59 degrees, point 0 is at the top and point 59 lands back on it at
			// 360 degrees.
			double degreeStep = 360.0 / 59;
			// The output size is the bitmap size times the device UI scale. The 60 points lie on
			// an ellipse with half those dimensions, with X taken from the sine and Y from the
			// cosine.
			m_iWidth = (int) ((float)m_sourceBitmap.getWidth() * BgApplication.getInstance().getDeviceUIScaleValue());
			m_iHeight = (int) ((float)m_sourceBitmap.getHeight() * BgApplication.getInstance().getDeviceUIScaleValue());

			for (int i = 0; i < 60; ++i) {
				m_arrCoordinateX[i] = (int) (m_iWidth / 2 * Math.sin(i * degreeStep * Math.PI / 180));
				m_arrCoordinateY[i] = (int) (m_iHeight / 2 * Math.cos(i * degreeStep * Math.PI / 180));
			}

			m_srcRect = new Rect(0, 0, m_sourceBitmap.getWidth(),
					m_sourceBitmap.getHeight());
			m_destRect = new Rect(0, 0, m_iWidth, m_iHeight);
		}

		public void setCurrentSec(int aCurrentVal) {
			// A new bitmap is built on every call, which means once per clock tick.
			Bitmap bitmap = Bitmap.createBitmap(m_iWidth, m_iHeight,
					Bitmap.Config.ARGB_8888);
			m_canvas.setBitmap(bitmap);

			m_canvas.save();
			m_path.reset();
			m_path.moveTo(m_iWidth / 2, m_iHeight / 2);
			// Traces a fan from the centre through points 0 to aCurrentVal and back, with Y
			// subtracted so that point 0 is straight up; the clip then keeps only that slice of
			// the scaled image. aCurrentVal must be 0 to 59 to fit the 60-entry arrays; 0 gives a
			// zero-area slice and 59 a full circle.
			for (int i = 0; i < aCurrentVal + 1; ++i) {
				m_path.lineTo(m_iWidth / 2 + m_arrCoordinateX[i], m_iHeight / 2
						- m_arrCoordinateY[i]);
			}

			m_path.lineTo(m_iWidth / 2, m_iHeight / 2);

			m_canvas.clipPath(m_path);
			m_canvas.drawBitmap(m_sourceBitmap, m_srcRect, m_destRect, null);
			m_canvas.restore();

			setImageBitmap(bitmap);
		}

		private int m_iWidth = 0;
		private int m_iHeight = 0;
		private int m_arrCoordinateX[] = new int[60];
		private int m_arrCoordinateY[] = new int[60];
		private Bitmap m_sourceBitmap;
		/**
		 * A reused canvas; setCurrentSec points it at each new bitmap.
		 */
		private Canvas m_canvas = new Canvas();
		private Path m_path = new Path();
		private Rect m_srcRect;
		private Rect m_destRect;
	}
		
	
}
