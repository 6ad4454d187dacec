/*
 * Computes the rotation angle for the dual needle indicator bitmap, which is loaded at device
 * scale when constructed. Mode 2 clamps the reading to 0..10000. Other modes add 100 first and
 * then clamp: to 0..250 in mode 0 and to 0..100 otherwise. The clamped value maps onto a
 * 112-degree sweep starting at 248 degrees. The stored start angle is set to that target, which is
 * then returned truncated to an int.
 */
package com.solribex.arlim.smartbrain.dualneedlemeter;

import android.content.Context;
import android.graphics.Bitmap;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgDualNeedleMeterIndicator {
	/**
	 * The angle for a zero reading, in degrees; the full-scale angle is this plus 112, which is
	 * 360.
	 */
	final private static int ANGLE_FOR_ZERO					= 248 ;			
	final private static int ANGLE_FOR_ZERO_TO_MAX			= 112 ;
	private static final int VACUUM_MIN_VALUE 				= 0    ;  		// 	VACUUM	 min
	private static final int VACUUM_MAX_VALUE 				= 100    ;  	 //		VACUUM	 max
	private static final int BOOST_MIN_VALUE 				= 0    ;  		// 	BOOST	 min
	private static final int BOOST_MAX_VALUE 				= 250    ;   		 //		BOOST	 max
	private static final int TACHO_MIN_VALUE 				= 0    ;  		// 	TACHO	 min
	private static final int TACHO_MAX_VALUE 				= 10000   ;  	    //		TACHO	 max

	/**
	 * Keeps the last computed angle between calls; it starts at the zero angle.
	 */
	public 			float			m_fStartValue	= ANGLE_FOR_ZERO;
	public 			float			m_fDestValue	= ANGLE_FOR_ZERO;
	
	private Bitmap 			imgIndicator;
	
	public BgDualNeedleMeterIndicator(Context context) {
		imgIndicator = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_va_press_max_746x746);
	}
	
	
	
	
	public int getRotateAngle(int sMode, int iAngle){

		int iRotateDegree = 0; // default

		if ( sMode == 2)
		{
			// TACHOMETER
			iRotateDegree = iAngle; 
			
			if(iRotateDegree > TACHO_MAX_VALUE)
			{
				iRotateDegree = TACHO_MAX_VALUE;
			}
			else if (iRotateDegree < TACHO_MIN_VALUE)
			{
				iRotateDegree = 0;
			}
			
			// Example: 5000 gives 5000*112/10000=56, so the result is 248+56=304; above 10000 the
			// result stays at 360.
			m_fDestValue = ANGLE_FOR_ZERO + (iRotateDegree * ANGLE_FOR_ZERO_TO_MAX / TACHO_MAX_VALUE);
		}
		else 
		{
			// Boost example: a reading of 25 becomes 125, and 125*112/250=56 gives 304.
			iRotateDegree = iAngle + 100 ; // Offset the value by 100 before clamping
			
			if (sMode == 0 )
			{
				// BOOST PRESSURE
				if(iRotateDegree > BOOST_MAX_VALUE)
				{
					iRotateDegree = BOOST_MAX_VALUE;
				}
				else if (iRotateDegree < BOOST_MIN_VALUE)
				{
					iRotateDegree = BOOST_MIN_VALUE;
				}
				
				m_fDestValue = ANGLE_FOR_ZERO + (iRotateDegree * ANGLE_FOR_ZERO_TO_MAX / BOOST_MAX_VALUE);
			}
			else 
			{
				
				
				// VACUUM
				if(iRotateDegree > VACUUM_MAX_VALUE)
				{
					iRotateDegree = VACUUM_MAX_VALUE;
				}
				else if (iRotateDegree < VACUUM_MIN_VALUE)
				{
					iRotateDegree = VACUUM_MIN_VALUE;
				}
				
				// Vacuum example: a reading of 0 becomes 100, which is full scale, giving
				// 248+112=360; readings below -100 clamp to 248.
				m_fDestValue = ANGLE_FOR_ZERO + (iRotateDegree * ANGLE_FOR_ZERO_TO_MAX / VACUUM_MAX_VALUE);
			}
		}
			
		// In both branches the start angle jumps straight to the destination.
		if ( sMode == 2)
		{

			if(m_fDestValue != m_fStartValue)
			{
				m_fStartValue = m_fDestValue;
			}
		}
		else
		{
			if(m_fDestValue != m_fStartValue)
			{
				m_fStartValue = m_fDestValue;
			}
		}

		iRotateDegree = (int) m_fStartValue;

		return iRotateDegree;
	}
	
	public Bitmap getImage() {
		return imgIndicator;
	}
}
