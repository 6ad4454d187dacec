/*
 * Turns a reading in one of three modes into a rotation angle for the big pin bitmap, which is
 * scaled for the device when constructed. Mode 2 clamps the reading to 0..12000. Every other mode
 * first adds 100 and then clamps: to 0..300 in mode 0 and to 0..120 otherwise. The clamped value
 * is mapped onto a 270-degree sweep that starts at 180 degrees. The start value jumps straight to
 * the new destination, so each call returns the current target angle.
 */
package com.solribex.arlim.smartbrain.dualneedlemeter;

import android.content.Context;
import android.graphics.Bitmap;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgDualNeedleMeterBigDashBoardPin {
	/**
	 * The angle for a zero reading, in degrees.
	 */
	final private static int ANGLE_FOR_ZERO				=		 180 ;			
	/**
	 * The sweep in degrees from zero to full scale.
	 */
	final private static int ANGLE_FOR_ZERO_TO_MAX			=		 270 ;
	private static final int VACUUM_MIN_VALUE 				= 		0    ;  			// 	VACUUM	 min
	private static final int VACUUM_MAX_VALUE 				= 		120    ;  	 //		VACUUM	 max
	private static final int BOOST_MIN_VALUE 				= 		0    ;  			// 	BOOST	 min
	private static final int BOOST_MAX_VALUE 				= 		300    ;   		 //		BOOST	 max
	private static final int TACHO_MIN_VALUE 				= 		0    ;  			// 	TACHO	 min
	private static final int TACHO_MAX_VALUE 				= 		12000   ;  	    //		TACHO	 max

	/**
	 * Holds the last returned angle; it starts at the zero angle.
	 */
	public 			float			m_fStartValue	= ANGLE_FOR_ZERO;
	public 			float			m_fDestValue	= ANGLE_FOR_ZERO;
	
	private Bitmap 			imgBoostPin;
	
	public BgDualNeedleMeterBigDashBoardPin(Context context) {
		imgBoostPin = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_hb_boost_po_28x236);
	}	

	
	
	
	public int getRotateAngle(int sMode, int iAngle){

		int iRotateDegree = 0; // Rotate default...

		if ( sMode == 2)
		{
			// TACHOMETER
			
			if(iAngle > TACHO_MAX_VALUE)
			{
				iAngle = TACHO_MAX_VALUE;
			}
			else if (iAngle < TACHO_MIN_VALUE)
			{
				iAngle = 0;
			}
			
			// Integer math, e.g. 6000 gives 6000*270/12000=135, so 180+135=315.
			m_fDestValue = ANGLE_FOR_ZERO + (iAngle * ANGLE_FOR_ZERO_TO_MAX / TACHO_MAX_VALUE);
		}
		else 
		{
			// Mode 0 example: a reading of 50 becomes 150, and 150*270/300=135 gives 315; the
			// division truncates.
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
				
				// Vacuum example: a reading of -40 becomes 60, and 60*270/120=135 gives 315.
				m_fDestValue = ANGLE_FOR_ZERO + (iRotateDegree * ANGLE_FOR_ZERO_TO_MAX / VACUUM_MAX_VALUE);
			}
		}
		
		if(m_fDestValue != m_fStartValue)
		{
			// No easing: the start value takes the destination in one step.
			m_fStartValue = m_fDestValue;
		}

		// Truncates the float angle to an int for the caller.
		iRotateDegree = (int) m_fStartValue;

		return iRotateDegree;
	}
	
	
	public Bitmap getImage() {
		return imgBoostPin;
	}
}
