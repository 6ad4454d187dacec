/*
 * Builds a G-meter display: a dial, a ball, four direction arrows and two acceleration readouts,
 * all inside one inner layout. Three of the arrows are rotated copies of a single arrow bitmap.
 * setSensorData, fed by BgGSensorView, writes both accelerations to two decimals and clamps the
 * ball offset to a circle of radius 110. It then animates the ball toward that point and shows the
 * arrow for the reported direction. The ball position fields are shared by setSensorData,
 * runBallAnimation and stopBallAnimation. After deInit the child fields are null, so nothing else
 * should be called afterwards.
 */
package com.solribex.arlim.smartbrain.GSensor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

public class BgGSensorFrame extends BgLayout
{
	private BgLayout mGSensorLayout = null;
	private BgImageView mImgGSensorBase = null;
	private BgImageView mImgGSensorBall = null;
	private BgImageView mImgGSensorArrowFront = null;
	private BgImageView mImgGSensorArrowRight = null;
	private BgImageView mImgGSensorArrowLeft = null;
	private BgImageView mImgGSensorArrowRear = null;
	private BgTextView mTxtLeftRightG = null;
	private BgTextView mTxtFrontRearG = null;

	// Ball 'TranslateAnimation'
	private float m_fPosX = 0, m_fPosY = 0;
	private float m_fPosXFrom = 0, m_fPosYFrom = 0;
	private float m_fPosXTo = 0, m_fPosYTo = 0;
	/**
	 * Set and cleared within a single setSensorData call, because runBallAnimation calls
	 * stopBallAnimation straight away.
	 */
	private boolean m_isBallAnimationRunning = false;
	
	public BgGSensorFrame(int id)
	{
		super(id);
		mGSensorLayout = new BgLayout(1);
		mImgGSensorBase = BgImageView.createImageView(R.drawable.a02_g_meter, 2);
		mImgGSensorBall = BgImageView.createImageView(R.drawable.a02_g_meter_ball, 3);
		mImgGSensorArrowFront = BgImageView.createImageView(R.drawable.a02_g_meter_arrow, 4);
		mImgGSensorArrowRight = createRotatedArrow(R.drawable.a02_g_meter_arrow, 90, 5);
		mImgGSensorArrowLeft = createRotatedArrow(R.drawable.a02_g_meter_arrow, 270, 6);
		mImgGSensorArrowRear = createRotatedArrow(R.drawable.a02_g_meter_arrow, 180, 7);
		mTxtLeftRightG = BgTextView.createTextView("0.00", 30, 8);
		mTxtFrontRearG = BgTextView.createTextView("0.00", 30, 9);
		mTxtLeftRightG.setWidth(mImgGSensorBase.getImageWidth()/4);
		mTxtFrontRearG.setWidth(mImgGSensorBase.getImageWidth()/4);

		// to init mImgGSensorBall position
		int widthScale = mImgGSensorBase.getImageWidth();
		int heightScale = mImgGSensorBase.getImageHeight();
		// Equal padding on each side centres the ball on the dial; for a 400×400 dial each pad is
		// 400/2−60 = 140.
		mImgGSensorBall.setPadding(widthScale/2-60, heightScale/2-60, widthScale/2-60, heightScale/2-60);
		
		// Children added later draw on top, so the ball and the readouts are added after the dial
		// and the arrows.
		mGSensorLayout.addView(mImgGSensorBase);
		mGSensorLayout.addView(mImgGSensorArrowFront);
		mGSensorLayout.addView(mImgGSensorArrowRight);
		mGSensorLayout.addView(mImgGSensorArrowLeft);
		mGSensorLayout.addView(mImgGSensorArrowRear);
		mGSensorLayout.addView(mImgGSensorBall);
		mGSensorLayout.addView(mTxtLeftRightG);
		mGSensorLayout.addView(mTxtFrontRearG);
		addView(mGSensorLayout);

		mImgGSensorBase.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				BgGuiInterface.sharedInterface().sensorCalibration();
				// Returning false leaves the long click unconsumed after calibration is requested.
				return false;
			}
		});

		resizeContents( BgApplication.getInstance().isDisplayPortrait() );
	}
	
	public void resizeContents(boolean isDispPort)
	{
		// The branches differ only in how the inner layout is placed: portrait shifts it down by
		// 20 plus a height offset, landscape shifts it across by an offset derived from the dial
		// width.
		if( isDispPort == true )
		{
			int offset = BgApplication.getInstance().getAdjustedFrameHeightOffset(isDispPort);
			BgGuiUtils.setLayoutWithSelf(mGSensorLayout, 1, 14, 0, 20 + offset, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgGSensorBase, 1, 14, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgGSensorArrowFront, 1, 14, 0, 37, 0, 0);
			BgGuiUtils.setLayoutWithTarget(mImgGSensorArrowRight, 1, 7, mImgGSensorBase.getId(), 0, 62, 70, 0);
			BgGuiUtils.setLayoutWithTarget(mImgGSensorArrowLeft, 1, 5, mImgGSensorBase.getId(), 70, 62, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgGSensorArrowRear, 1, 14, 8, mImgGSensorBase.getId(), 0, 0, 0, 42);
			BgGuiUtils.setLayoutWithSelfEx(mImgGSensorBall, 1, 14, 15, 0, 0, 0, 0);
		}
		else
		{
			int offset = BgApplication.getInstance().getAdjustedFrameWidthOffset(mImgGSensorBase.getImageWidth(), isDispPort);
			BgGuiUtils.setLayoutWithSelf(mGSensorLayout, 1, 9, offset, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgGSensorBase, 1, 14, 0, 0, 0, 0);
			BgGuiUtils.setLayoutWithSelf(mImgGSensorArrowFront, 1, 14, 0, 37, 0, 0);
			BgGuiUtils.setLayoutWithTarget(mImgGSensorArrowRight, 1, 7, mImgGSensorBase.getId(), 0, 62, 70, 0);
			BgGuiUtils.setLayoutWithTarget(mImgGSensorArrowLeft, 1, 5, mImgGSensorBase.getId(), 70, 62, 0, 0);
			BgGuiUtils.setLayoutWithTargetEx(mImgGSensorArrowRear, 1, 14, 8, mImgGSensorBase.getId(), 0, 0, 0, 42);
			BgGuiUtils.setLayoutWithSelfEx(mImgGSensorBall, 1, 14, 15, 0, 0, 0, 0);
		}
		// The readouts are placed the same way in both orientations.
		BgGuiUtils.setLayoutWithTargetEx(mTxtLeftRightG, 1, 5, 8, mImgGSensorBase.getId(), 10, 0, 0, 5);
		BgGuiUtils.setLayoutWithTargetEx(mTxtFrontRearG, 1, 7, 8, mImgGSensorBase.getId(), 0, 0, 28, 5);
		mTxtLeftRightG.setGravity(Gravity.RIGHT);
		mTxtFrontRearG.setGravity(Gravity.RIGHT);
		
		// Every relayout hides all arrows until the next sensor update picks one.
		mImgGSensorArrowFront.setVisibility(View.INVISIBLE);
		mImgGSensorArrowRight.setVisibility(View.INVISIBLE);
		mImgGSensorArrowLeft.setVisibility(View.INVISIBLE);
		mImgGSensorArrowRear.setVisibility(View.INVISIBLE);
	}	
	
	/**
	 * Decodes the arrow, rotates it with filtering and recycles the source; callers pass 90, 180
	 * or 270. The minimum size is the rotated size times the UI scale, so a 40×60 arrow turned 90°
	 * with a scale of 1.5 gets at least 90×60.
	 */
	private BgImageView createRotatedArrow(int image, int degrees, int id)
	{
		Bitmap bmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), image);
		Matrix m = new Matrix();
		m.postRotate(degrees);
		Bitmap rotatedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),	m, true);
		BitmapDrawable bd = new BitmapDrawable(rotatedBmp);
		bmp.recycle();
		int width = (int)(rotatedBmp.getWidth()*BgApplication.getInstance().getDeviceUIScaleValue());
		int height = (int)(rotatedBmp.getHeight()*BgApplication.getInstance().getDeviceUIScaleValue());
		BgImageView iv = BgImageView.createImageView(bd, id);
		iv.setMinimumWidth(width);
		iv.setMinimumHeight(height);
		return iv;
	}

	/**
	 * Direction codes are 1 front, 2 left, 3 right and 4 rear; any other value hides all four
	 * arrows.
	 */
	public void setArrowVisibility(int direction)
	{
		if(direction == 1)
		{
			mImgGSensorArrowFront.setVisibility(View.VISIBLE);
			mImgGSensorArrowRight.setVisibility(View.INVISIBLE);
			mImgGSensorArrowLeft.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRear.setVisibility(View.INVISIBLE);
		}
		else if(direction == 3)
		{
			mImgGSensorArrowFront.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRight.setVisibility(View.VISIBLE);
			mImgGSensorArrowLeft.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRear.setVisibility(View.INVISIBLE);
		}
		else if(direction == 2)
		{
			mImgGSensorArrowFront.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRight.setVisibility(View.INVISIBLE);
			mImgGSensorArrowLeft.setVisibility(View.VISIBLE);
			mImgGSensorArrowRear.setVisibility(View.INVISIBLE);
		}
		else if(direction == 4)
		{
			mImgGSensorArrowFront.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRight.setVisibility(View.INVISIBLE);
			mImgGSensorArrowLeft.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRear.setVisibility(View.VISIBLE);
		} 
		else
		{
			mImgGSensorArrowFront.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRight.setVisibility(View.INVISIBLE);
			mImgGSensorArrowLeft.setVisibility(View.INVISIBLE);
			mImgGSensorArrowRear.setVisibility(View.INVISIBLE);
		}
	}

	public void setSensorData(BgSensorData sensorData)
	{
		// When the cert state isn't available or the default frame has swiping disabled, the
		// sample is dropped and the display keeps its last values.
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE
		&& BgGuiManager.sharedManager().getDefaultFrame().isSwipeEnabled())
		{
			mTxtLeftRightG.setText(String.format("%.2f", sensorData.getAccel_L_R()));
			mTxtFrontRearG.setText(String.format("%.2f", sensorData.getAccel_F_R()));
			
			m_fPosX = (float)sensorData.getGSensorMovementX();
			m_fPosY = (float)sensorData.getGSensorMovementY();

			// keep the ball inside a circle of radius 110
			if(Math.sqrt(Math.pow(m_fPosX, 2) + Math.pow(m_fPosY, 2)) > 110)
			{
				// A point on an axis snaps to ±110 on that axis.
				if(m_fPosX == 0)
					m_fPosY = m_fPosY < 0 ? -110:110;
				else if(m_fPosY == 0)
					m_fPosX = m_fPosX < 0 ? -110:110;
				else
				{
					// Any other point is pulled back along its own ray. For (150, 200) the slope
					// is 1.333, x = √(12100/2.778) = 66 and y = 88, so 66² + 88² = 110²; the
					// original signs are then restored.
					double dGradient = (double)m_fPosY / m_fPosX;
					double dNewX = Math.sqrt(Math.pow(110, 2) / (Math.pow(dGradient, 2) + 1));
					double dNewY = Math.abs(dGradient * dNewX);
					dNewX = m_fPosX < 0 ? -dNewX : dNewX;
					m_fPosX = (float)dNewX;
					dNewY = m_fPosY < 0 ? -dNewY : dNewY;
					m_fPosY = (float)dNewY;
				}
			}
			
			// The new target becomes the end point, and the animation starts from wherever the
			// previous one ended.
			if(!m_isBallAnimationRunning)
			{
				m_isBallAnimationRunning = true;
				m_fPosXTo = m_fPosX;
				m_fPosYTo = m_fPosY;
				runBallAnimation();
			}

			setArrowVisibility(sensorData.getOrientedDirection());
		}
	}

	private void runBallAnimation()
	{
		// Each leg lasts 1000 ms, and fillAfter keeps the ball drawn at its end point once the leg
		// is done.
		Animation translate = new TranslateAnimation(m_fPosXFrom, m_fPosXTo, m_fPosYFrom, m_fPosYTo);
		translate.setDuration(1000);
		translate.setFillAfter(true);

		Interpolator ipl;
		// An accelerating curve is used when either coordinate increases (right or down on
		// screen), and a decelerating one otherwise.
		if(m_fPosXFrom < m_fPosXTo || m_fPosYFrom < m_fPosYTo)
			ipl = new  AccelerateInterpolator();
		else 
			ipl = new  DecelerateInterpolator();

		translate.setInterpolator(ipl);
		mImgGSensorBall.setAnimation(translate);
		// Called at once rather than when the animation ends, so From moves to the new target
		// before the ball has visibly arrived.
		stopBallAnimation();
	}

	private void stopBallAnimation()
	{
		m_fPosXFrom = m_fPosXTo;
		m_fPosYFrom = m_fPosYTo;
		m_isBallAnimationRunning = false;
		// Starts another leg only if the latest position differs from the target just applied.
		if(m_fPosX != m_fPosXTo || m_fPosY != m_fPosYTo)
		{
			m_isBallAnimationRunning = true;
			m_fPosXTo = m_fPosX;
			m_fPosYTo = m_fPosY;
			runBallAnimation();
		}
	}

	/**
	 * The null checks make a repeat call skip children that are already released.
	 */
	public void deInit()
	{
		if(mGSensorLayout != null)
		{
			mGSensorLayout.deInit();
			mGSensorLayout = null;
		}
		if(mImgGSensorBase != null)
		{
			mImgGSensorBase.deInit();
			mImgGSensorBase = null;
		}
		if(mImgGSensorArrowFront != null)
		{
			mImgGSensorArrowFront.deInit();
			mImgGSensorArrowFront = null;
		}
		if(mImgGSensorArrowRight != null)
		{
			mImgGSensorArrowRight.deInit();
			mImgGSensorArrowRight = null;
		}
		if(mImgGSensorArrowLeft != null)
		{
			mImgGSensorArrowLeft.deInit();
			mImgGSensorArrowLeft = null;
		}
		if(mImgGSensorArrowRear != null)
		{
			mImgGSensorArrowRear.deInit();
			mImgGSensorArrowRear = null;
		}
		if(mImgGSensorBall != null)
		{
			mImgGSensorBall.deInit();
			mImgGSensorBall = null;
		}
		if(mTxtLeftRightG != null)
		{
			mTxtLeftRightG.deInit();
			mTxtLeftRightG = null;
		}
		if(mTxtFrontRearG != null)
		{
			mTxtFrontRearG.deInit();
			mTxtFrontRearG = null;
		}
		
		removeCallbacks(null);
		removeAllViews();
		super.deInit();
	}
}
