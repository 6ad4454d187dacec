/*
 * Draws the compass as a base dial, a car marker and a gradation overlay, with the dial and marker
 * drawn by a subclass that rotates its canvas around the image centre. Heading changes do not
 * jump: setRotateAnimation sets a target, and a Handler steps the drawn angle toward it every 10
 * ms, taking the shorter way round. In heading-up mode the dial turns by the negated heading while
 * the car stays at 0; in north-up mode the dial stays at 0 and the car turns by the heading.
 * miCurrentCompass holds the last applied heading, positive in heading-up and negated in north-up.
 * Tapping the car flips the mode and saves it to BgSystemConfigData.
 */
package com.solribex.arlim.smartbrain.Compass;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgCompassFrame extends BgLayout
{
	static class BgImageViewRotate extends BgImageView
	{
		/**
		 * Hides the base factory so callers of this class get a rotating view from
		 * createImageView_2.
		 */
		public static BgImageView createImageView(int iResIdSrc, int iID)
		{
			return createImageView_2(iResIdSrc, iID);
		}
		
		public BgImageViewRotate(int iID)
		{
			super(iID);
		}
		
		public static BgImageViewRotate createImageView_2(int iResIdSrc, int iID)
		{
			BgImageViewRotate Image = new BgImageViewRotate(iID);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			Image.setLayoutParams(layoutParams);
			
			Image.setBackgroundDrawable(null);
			Image.setImage(iResIdSrc);
			
			return Image;
		}
		
		/**
		 * The drawn angle and the target angle in degrees; after each animation step, both are
		 * kept at or below 0 by subtracting 360 from positive values.
		 */
		public float mSrcHeading = 0;
		public float mDestHeading = 0;			

	    public void setRotateAnimation(int nValue)
	    {
	    	mDestHeading = nValue;

	    	if (mDestHeading != mSrcHeading)
	    	{
		    	// Dropping any queued step before posting a new one keeps a single animation chain
		    	// running.
		    	mHandler.removeMessages(0);
		    	mHandler.sendEmptyMessage(0);
	    	}
	    }
			
		// Steps the drawn heading toward the target heading, taking the shorter way round
		Handler mHandler = new Handler() 
    	{
    		@Override
    		public void handleMessage(Message msg)
    		{    		
    			if (mSrcHeading != mDestHeading)
    			{		
    				float fSrcHeading = mSrcHeading;
    				float fDestHeading = mDestHeading;
	    			float fDiffHeading = Math.abs(fSrcHeading - fDestHeading);

	    			// A gap over 180 degrees is closed the other way round by lifting the smaller
	    			// angle by 360; for example, source -350 and target -10 become 10 and -10, a
	    			// gap of 20.
	    			if (fDiffHeading > 180)
	    			{
	    				if (fDestHeading < fSrcHeading)
	    				{
	    					fDestHeading += 360;
	    				}
	    				else
	    				{
	    					fSrcHeading += 360;
	    				}
	    				
	    				fDiffHeading = Math.abs(fSrcHeading - fDestHeading);
	    			}
	    			
	    			// The step shrinks as the gap closes, from 5 degrees at 50 or more down to 0.4
	    			// under 5, and a gap under 1 snaps straight to the target.
	    			float fDegree = 5.0f;
	    			
	    			if (fDiffHeading < 1)
	    			{
	    				fSrcHeading = fDestHeading;
	    			}
	    			else
	    			{
	    				if (fDiffHeading < 5)
	    				{
	    					fDegree = 0.4f;
	    				}
	    				else if (fDiffHeading < 10)
	    				{
	    					fDegree = 0.8f;
	    				}
	    				else if (fDiffHeading < 20)
	    				{
	    					fDegree = 1.0f;
	    				}
	    				else if (fDiffHeading < 30)
	    				{
	    					fDegree = 2.0f;
	    				}
	    				else if (fDiffHeading < 40)
	    				{
	    					fDegree = 4.0f;
	    				}
	    				else if (fDiffHeading < 50)
	    				{
	    					fDegree = 8.0f;
	    				}
	    				
	    				if (fDestHeading > fSrcHeading)
	    				{
	    					fSrcHeading += fDegree;
	    				}
	    				else if (fDestHeading < fSrcHeading)
	    				{
	    					fSrcHeading -= fDegree;
	    				}
	    			}

	    			// Folds positive angles back below 0 so the next comparison works in one
	    			// range; for example, a step that reaches 2 is stored as -358, which draws the
	    			// same.
	    			if (fSrcHeading > 0)
	    			{
	    				mSrcHeading = fSrcHeading - 360;
	    			}
	    			else
	    			{
	    				mSrcHeading = fSrcHeading;
	    			}

	    			if (fDestHeading > 0)
	    			{
	    				mDestHeading = fDestHeading - 360;
	    			}
	    			else
	    			{
	    				mDestHeading = fDestHeading;
	    			}
	    			
	    			// Reschedules itself every 10 ms and asks for a redraw; once the angles are
	    			// equal no further message is sent, so the loop stops.
	    			mHandler.sendEmptyMessageDelayed(0, 10);
		            
	    			postInvalidate();
    			}
    			
    			super.handleMessage(msg);
    		}
    	};
    	
    	@Override
		protected void onDraw(Canvas canvas)
		{
			// Saves the matrix before rotating so that restore leaves later drawing unturned.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
    		canvas.rotate(mSrcHeading, getImageWidth() / 2, getImageHeight() / 2);
    		
			super.onDraw(canvas);
			
			canvas.restore();
		}
	};
	
	
	/***************************************************
	 * Member Variables
	 ***************************************************/
	private int												miCurrentCompass	= 0;
	
	/**
	 * Read from the config here and again in each resizeContents, which overwrites any change made
	 * since.
	 */
	private boolean 										mbCompassHeadingUp	= BgSystemConfigData.getSingleton().isCompassHeadingUpMode();
	private BgLayout 										mCompassLayout		= new BgLayout(1);
	private BgImageViewRotate								mImgCompassBase		= BgImageViewRotate.createImageView_2(R.drawable.a02_conpass_base, 2);
	private BgImageViewRotate								mImgCompassCar		= BgImageViewRotate.createImageView_2(R.drawable.a02_conpass_car, 3);
	/**
	 * A plain image with no rotation, so it stays fixed over the turning dial.
	 */
	private BgImageView										mImgGradation		= BgImageView.createImageView(BgApplication.getInstance().getResizedCompassGrad(), 4);

	/***************************************************
	 * Constructor
	 ***************************************************/
	public BgCompassFrame(int iId)
	{
		super(iId);
		
		mCompassLayout.addView(mImgCompassBase);
		mCompassLayout.addView(mImgCompassCar);
		mCompassLayout.addView(mImgGradation);
		
		addView(mCompassLayout);
		
		// Lays out the images and applies the current heading before the first draw.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	/***************************************************
	 * LifeCycle
	 ***************************************************/
	@Override
	public void resizeContents(final boolean isDispPort)
	{	
		if (isDispPort == true)
		{
			int iFrameHeightOffset = BgApplication.getInstance().getAdjustedFrameHeightOffset(isDispPort);
			
			BgGuiUtils.setLayoutWithSelf(mCompassLayout, 1, 14, 0, iFrameHeightOffset, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgCompassBase, 1, 14, 15, mCompassLayout.getId(), 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgCompassCar, 1, 14, 15, mImgCompassBase.getId(), 0, 0, 0, 0);
			
			BgGuiUtils.setLayoutWithTarget(mImgGradation, 1, 8, mImgCompassBase.getId(), 0, 50, 0, -50);
		}
		else
		{
			int iFrameWidthOffset = BgApplication.getInstance().getAdjustedFrameWidthOffset(mImgCompassBase.getImageWidth(), isDispPort);
			
			BgGuiUtils.setLayoutWithSelf(mCompassLayout, 1, 9, iFrameWidthOffset, 20, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgCompassBase, 1, 14, 15, mCompassLayout.getId(), 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgCompassCar, 1, 14, 15, mImgCompassBase.getId(), 0, 0, 0, 0);
			
			BgGuiUtils.setLayoutWithTarget(mImgGradation, 1, 8, mImgCompassBase.getId(), 0, 0, 0, 0);
		}
		
		// The heading from the shared alert data is stored positive here, then negated below when
		// in north-up mode.
		miCurrentCompass = BgGuiInterface.sharedInterface().getAlertData().getGpsData().getHeading();

		// A new listener replaces the old one on every resize, and returning false leaves the
		// touch unconsumed. Example: in heading-up at heading 90, a tap sets the dial to 0 and the
		// car to 90, then stores -90 for north-up.
		mImgCompassCar.setOnTouchListener (new View.OnTouchListener() 
		{
			public boolean onTouch(View arg0, MotionEvent arg1) 
			{
				mbCompassHeadingUp = !mbCompassHeadingUp;
				
				setCompassHeadingUp(mbCompassHeadingUp, miCurrentCompass);
				miCurrentCompass = -miCurrentCompass;
				BgSystemConfigData.getSingleton().setCompassHeadingUpMode(mbCompassHeadingUp);
				
				return false;
			}
		});

		mbCompassHeadingUp = BgSystemConfigData.getSingleton().isCompassHeadingUpMode();
		if (!mbCompassHeadingUp) miCurrentCompass = -miCurrentCompass;
		
		// The negation undoes the sign convention, so heading h turns the dial to -h in heading-up
		// or the car to h in north-up.
		setCompassHeadingUp(mbCompassHeadingUp, -miCurrentCompass);
	}
	
	public void setGpsData(final BgGpsData new_gps_data)
	{
		// Only a changed value starts an animation; the image for the active mode is turned, and
		// the other stays where setCompassHeadingUp left it.
		if (miCurrentCompass != new_gps_data.getHeading())
		{
			if (mbCompassHeadingUp)
			{
	    		mImgCompassBase.setRotateAnimation(-new_gps_data.getHeading());
	    		miCurrentCompass = new_gps_data.getHeading();
			}
			else
			{
				mImgCompassCar.setRotateAnimation(new_gps_data.getHeading());
				miCurrentCompass = -new_gps_data.getHeading();
			}
		}
	}
	
	private void setCompassHeadingUp(final boolean bHeadingUp, final int iCurrentHeading)
	{
		// Sends the idle image back to 0 and turns the other to the given angle; both move through
		// the handler animation.
		if (bHeadingUp)
		{
			mImgCompassCar.setRotateAnimation(0);
			mImgCompassBase.setRotateAnimation(iCurrentHeading);
		}
		else
		{
			mImgCompassBase.setRotateAnimation(0);
			mImgCompassCar.setRotateAnimation(iCurrentHeading);
		}
	}
	
	@Override
	public void deInit()
	{
		// Each released child is nulled so a second deInit skips it.
		if (mCompassLayout != null)
		{
			mCompassLayout.deInit();
			mCompassLayout = null;
		}
		
		if (mImgCompassBase != null)
		{
			mImgCompassBase.deInit();
			mImgCompassBase = null;
		}
		
		if (mImgCompassCar != null)
		{
			mImgCompassCar.deInit();
			mImgCompassCar = null;
		}
		
		removeCallbacks(null);
		
		removeAllViews();
		super.deInit();
	}
}
