/*
 * Draws a speedometer dial: a toggle button whose two images show a 180 or 260 scale, plus
 * rotating needles for current and top speed. setGpsData passes each speed to
 * BgImageViewRotate.setRotateAnimation, which turns it into a target angle. A per-needle handler
 * then eases the drawn angle toward that target in 10 ms steps. Toggling the scale re-targets both
 * needles on the new scale and saves the choice in BgSystemConfigData. Speed counts as valid only
 * when OBD2 data is available or the GPS mode is 1, 2, 4 or 5; otherwise the current needle drops
 * to zero.
 */
package com.solribex.arlim.smartbrain.SpeedMeter;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgToggleButton;

public class BgSpeedMeterFrame extends BgLayout {
	/**
	 * The needles sweep 216 degrees, from -108 at zero speed to +108 at full scale, so half scale
	 * points straight up.
	 */
	public final static int	ANGLE_OF_ZERO_TO_MAX		= 216;
	public final static int	HALF_ANGLE_OF_ZERO_TO_MAX	= ANGLE_OF_ZERO_TO_MAX / 2;
	public final static int	MAX_SPEED_180	= 180;
	public final static int	MAX_SPEED_260	= 260;
	
	/**
	 * Last speeds sent to the needles, kept so unchanged readings don't restart an animation and
	 * so a scale toggle can re-target them.
	 */
	private int miCurrentSpeed = 0;
	private int miTopSpeed = 0;
	
	/**
	 * Declared before mToggleBtnScale because field initialisers run in text order; placed below
	 * it, the button would be built with a null listener.
	 */
	private BgActionListener mListenerToggleScaleImg = new BgActionListener() {
		public void OnBgActionListener() {
			// Toggled means the 260 scale; the needles learn the new scale before being
			// re-targeted so the new mapping applies.
			m_imgSpeedPin.setToggled(mToggleBtnScale.isToggled());
			m_imgTopSpeedPin.setToggled(mToggleBtnScale.isToggled());
			
	        final BgOBD2Data obd2Data = BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data();
	        final int iGpsMode = BgGuiInterface.sharedInterface().getAlertData().getGpsData().getGpsMode();
	        if (!obd2Data.isAvailable() && 
	        	iGpsMode != 1 &&
	        	iGpsMode != 2 &&
	        	iGpsMode != 4 &&
	        	iGpsMode != 5) {
	        	m_imgSpeedPin.setRotateAnimation(0);
	        }
	        else {
	        	m_imgSpeedPin.setRotateAnimation(miCurrentSpeed);
	        }
	        
			m_imgTopSpeedPin.setRotateAnimation(miTopSpeed);
			
			// The config stores the inverse flag: untoggled means the 180 scale.
			BgSystemConfigData.getSingleton().setSpeedMeterIs180KM(mToggleBtnScale.isToggled() ? false : true);
		}
	};
	
	private BgLayout mSpeedMeterLayout				= new BgLayout(1);
	private BgToggleButton mToggleBtnScale			= BgToggleButton.createToggleButton(R.drawable.a02_meter180, R.drawable.a02_meter260, mListenerToggleScaleImg, 2);
	private BgImageViewRotate m_imgSpeedPin			= BgImageViewRotate.createImageView_2(R.drawable.a02_pin_1, 3);
	private BgImageViewRotate m_imgTopSpeedPin		= BgImageViewRotate.createImageView_2(R.drawable.a02_pin_2, 4);
	
	public BgSpeedMeterFrame(int iMask) {
		super(iMask);
		
		final int iPicSizeWidth = mToggleBtnScale.getImageWidth();
		final int iPicSizeHeight = mToggleBtnScale.getImageHeight();
		m_imgSpeedPin.setPadding(iPicSizeWidth / 2, 0, iPicSizeWidth / 2, iPicSizeHeight / 2);
		m_imgTopSpeedPin.setPadding(iPicSizeWidth / 2, 0, iPicSizeWidth / 2, iPicSizeHeight / 2);
		
		mSpeedMeterLayout.addView(mToggleBtnScale);
		mSpeedMeterLayout.addView(m_imgSpeedPin);
		mSpeedMeterLayout.addView(m_imgTopSpeedPin);
		
		addView(mSpeedMeterLayout);
		
		// Restores the saved scale, so a 260 setting starts with the button toggled.
		if (!BgSystemConfigData.getSingleton().isSpeedMeter180KM()) {
			mToggleBtnScale.setToggle(true);
		}
		
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	@Override
	public void resizeContents(boolean isDispPort) {
		if (isDispPort) {
			final int iHeightOffset = BgApplication.getInstance().getAdjustedFrameHeightOffset(isDispPort);
			BgGuiUtils.setLayoutWithSelf(mSpeedMeterLayout, 1, 14, 0, iHeightOffset + 40, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mToggleBtnScale, 1, 14, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(m_imgSpeedPin, 1, 14, 0, 18, 0, 0);
			BgGuiUtils.setLayoutWithSelf(m_imgTopSpeedPin, 1, 14, 0, 18, 0, 0);
		}
		else {
			final int iWidthOffset = BgApplication.getInstance().getAdjustedFrameWidthOffset(mToggleBtnScale.getImageWidth(), isDispPort);
			BgGuiUtils.setLayoutWithSelf(mSpeedMeterLayout, 1, 9, iWidthOffset, 20, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mToggleBtnScale, 1, 14, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(m_imgSpeedPin, 1, 14, 0, 18, 0, 0);
			BgGuiUtils.setLayoutWithSelf(m_imgTopSpeedPin, 1, 14, 0, 18, 0, 0);
		}
	}
	
	public void setGpsData(BgGpsData gpsData) {
        final BgOBD2Data obd2Data = BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data();
        final int iGpsMode = gpsData.getGpsMode();
        if (!obd2Data.isAvailable() && 
        	iGpsMode != 1 &&
        	iGpsMode != 2 &&
        	iGpsMode != 4 &&
        	iGpsMode != 5) {
			m_imgSpeedPin.setRotateAnimation(0);
			// Resetting the stored speed makes the next valid reading animate again, even if it
			// equals the old value.
			miCurrentSpeed = 0;
		}
		else {
			if( miCurrentSpeed != gpsData.getSpeed() ) {
				m_imgSpeedPin.setRotateAnimation(gpsData.getSpeed());
				miCurrentSpeed = gpsData.getSpeed();
			}
			
			// Top speed is left unchanged while the reading is invalid.
			if( miTopSpeed != gpsData.getTopSpeed() ) {
				m_imgTopSpeedPin.setRotateAnimation(gpsData.getTopSpeed());
				miTopSpeed = gpsData.getTopSpeed();
			}
		}
	}

	@Override
	public void deInit() {
		if (m_imgTopSpeedPin != null) {
			m_imgTopSpeedPin.deInit();
			m_imgTopSpeedPin = null;
		}
		if (m_imgSpeedPin != null) {
			m_imgSpeedPin.deInit();
			m_imgSpeedPin = null;
		}
		if (mToggleBtnScale != null) {
			mToggleBtnScale.deInit();
			mToggleBtnScale = null;
		}
		if (mSpeedMeterLayout != null) {
			mSpeedMeterLayout.deInit();
			mSpeedMeterLayout = null;
		}
		mListenerToggleScaleImg = null;
		removeCallbacks(null);
		removeAllViews();
		super.deInit();
	}
	
	static class BgImageViewRotate extends BgImageView {
		public static BgImageView createImageView(int iResId, int iMask) {
			return createImageView_2(iResId, iMask);
		}

		public static BgImageViewRotate createImageView_2(int iResId, int iMask) {
	    	BgImageViewRotate imageView = new BgImageViewRotate(iMask);
	    	imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	imageView.setBackgroundDrawable(null);
	    	imageView.setImage(iResId);
	    	return imageView;
	    }
		
	    /**
	     * Both fields start at -108 degrees, the zero-speed position; m_fStartValue is the angle
	     * drawn now and m_fDestValue the target.
	     */
	    public float m_fStartValue = -HALF_ANGLE_OF_ZERO_TO_MAX;
	    public float m_fDestValue = -HALF_ANGLE_OF_ZERO_TO_MAX;
	    private boolean m_isToggled = false;
	    
	    // Steps the needle toward the destination angle, faster for larger gaps
	    Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (m_fStartValue != m_fDestValue) {
                	final float fCurrent = m_fStartValue;
                	final float fDest = m_fDestValue;
                	final float fTmp = Math.abs(fCurrent - fDest);
                	
                	float fNext = fCurrent;
                	// A gap under one degree snaps straight to the target, and the equal angles
                	// then stop the re-posting below.
                	if (fTmp < 1) {
                		fNext = fDest;
                	}
                	else {
                		// Step per tick by gap: under 5 gives 0.4, under 10 gives 0.8, under 20
                		// gives 1, under 30 gives 2, under 40 gives 4, under 50 gives 8, and 50 or
                		// more gives 5. Example: a 25 degree gap moves 2 degrees in the next 10 ms
                		// tick.
                		float fOffset = 5;
                		if (fTmp < 5) {
                			fOffset = 0.4f;
                		}
                		else if (fTmp < 10) {
                			fOffset = 0.8f;
                		}
                		else if (fTmp < 20) {
                			fOffset = 1;
                		}
                		else if (fTmp < 30) {
                			fOffset = 2;
                		}
                		else if (fTmp < 40) {
                			fOffset = 4;
                		}
                		else if (fTmp < 50) {
                			fOffset = 8;
                		}
                		
                		if (fDest > fCurrent) {
                			fNext = fCurrent + fOffset;
                		}
                		else if (fDest < fCurrent) {
                			fNext = fCurrent - fOffset;
                		}
                	}
	                m_fStartValue = fNext;
	                m_fDestValue = fDest;
	                
	                // The handler re-posts itself every 10 ms until the angles match, and
	                // postInvalidate has onDraw render each new angle.
	                h.sendEmptyMessageDelayed(0, 10);
	                postInvalidate();
                }
                super.handleMessage(msg);
            }
        };

	    public BgImageViewRotate(int iMask) {
			super(iMask);
		}
		
		public void setToggled(boolean isToggled) {
			m_isToggled = isToggled;
		}
		
		public void setRotateAnimation(int iNext) {
			if (m_isToggled) {
				if( iNext > MAX_SPEED_260 ) {
					iNext = MAX_SPEED_260;
				}
				else if( iNext < 0 ) {
					iNext = 0;
				}
				// The arithmetic is integer before the float store. On the 260 scale, 100 gives
				// 21600/260 = 83, minus 108 = -25 degrees. On the 180 scale, 90 gives 108 - 108 =
				// 0.
				m_fDestValue = iNext * ANGLE_OF_ZERO_TO_MAX / MAX_SPEED_260 - HALF_ANGLE_OF_ZERO_TO_MAX;
			}
			else {
				if( iNext > MAX_SPEED_180 ) {
					iNext = MAX_SPEED_180;
				}
				else if( iNext < 0 ) {
					iNext = 0;
				}
				m_fDestValue = iNext * ANGLE_OF_ZERO_TO_MAX / MAX_SPEED_180 - HALF_ANGLE_OF_ZERO_TO_MAX;
			}
			// Removing pending messages first keeps a single stepping loop per needle when targets
			// change quickly.
			if (m_fDestValue != m_fStartValue) {
				h.removeMessages(0);
				h.sendEmptyMessage(0);
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Rotates about the view's centre, 2 px above mid-height, draws the image, then
			// restores the canvas so the rotation doesn't carry over to other drawing.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate(m_fStartValue, super.getWidth() / 2, super.getHeight() / 2 - 2);
			super.onDraw(canvas);	    		
			canvas.restore();
		}
	}
}
