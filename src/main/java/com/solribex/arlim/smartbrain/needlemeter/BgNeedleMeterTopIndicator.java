/*
 * Turns a boost, vacuum or RPM reading into a rotation for the top indicator bar and holds its
 * bitmap. It uses the same type codes, clamping and +100 shift as the dashboard pin, but it maps
 * values onto a 90 degree sweep starting at 270, so results run from 270 to 360. The start value
 * takes the destination directly, so each call returns the new angle at once.
 */
package com.solribex.arlim.smartbrain.needlemeter;

import android.content.Context;
import android.graphics.Bitmap;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgNeedleMeterTopIndicator {
	
	private static final int TACHO_MIN_VALUE = 0;
	private static final int TACHO_MAX_VALUE = 12000;
	
	private static final int VACUUM_MIN_VALUE = 0; 
	private static final int VACUUM_MAX_VALUE = 120;

	private static final int BOOST_MIN_VALUE = 0; 
	private static final int BOOST_MAX_VALUE = 300;

	private static final int ANGLE_FOR_ZERO = 270;
	private static final int ANGLE_FOR_ZERO_TO_MAX = 90;
	
	private Bitmap imgIndicator = null;
	
	public float m_fStartValue = ANGLE_FOR_ZERO;
	public float m_fDestValue = ANGLE_FOR_ZERO;

	public BgNeedleMeterTopIndicator(Context context){
		imgIndicator = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_b_top_bar_754x754);
	}
	
	public int getRotateAngle(int type, int value){
		
		if(type == 2){ // RPM
			int rpmValue = value;
			if(rpmValue > TACHO_MAX_VALUE){
				rpmValue = TACHO_MAX_VALUE;
			}else if(rpmValue < TACHO_MIN_VALUE){
				rpmValue = TACHO_MIN_VALUE;
			}
			
			// 6000 RPM gives 6000*90/12000 = 45, which returns 315; integer division drops
			// remainders, so below 134 RPM the result is still 270.
			m_fDestValue = (rpmValue * ANGLE_FOR_ZERO_TO_MAX / TACHO_MAX_VALUE) + ANGLE_FOR_ZERO ;
		}else{
			// After the shift, boost raw 50 becomes 150, which gives 150*90/300 = 45, so 315;
			// vacuum raw -40 becomes 60, which gives 60*90/120 = 45, also 315.
			value = (value + 100); 
			if(type == 0){ // Boost
				if(value > BOOST_MAX_VALUE){
					value = BOOST_MAX_VALUE;
				}else if(value < BOOST_MIN_VALUE){
					value = BOOST_MIN_VALUE;
				}
				m_fDestValue = (value * ANGLE_FOR_ZERO_TO_MAX / BOOST_MAX_VALUE) + ANGLE_FOR_ZERO ;
			}else{ // vacuum
				if(value > VACUUM_MAX_VALUE){
					value = VACUUM_MAX_VALUE;
				}else if(value < VACUUM_MIN_VALUE){
					value = VACUUM_MIN_VALUE;
				}
				m_fDestValue = (value * ANGLE_FOR_ZERO_TO_MAX / VACUUM_MAX_VALUE) + ANGLE_FOR_ZERO ;
			}
		}
		
		if(m_fDestValue != m_fStartValue){
			m_fStartValue = m_fDestValue;
		}
		
		return (int)m_fStartValue;
	}
	public Bitmap getImage(){
		return imgIndicator;  
	}
}
