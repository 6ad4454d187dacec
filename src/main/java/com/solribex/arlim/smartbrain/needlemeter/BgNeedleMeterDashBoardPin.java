/*
 * Turns a boost, vacuum or RPM reading into a needle rotation in degrees and holds the needle
 * bitmap. Type 2 means RPM, clamped to 0 to 12000. Any other type is first shifted by +100, and
 * then type 0 is clamped to 0 to 300 as boost, while anything else is clamped to 0 to 120 as
 * vacuum. The result is 180 plus a share of 270, so it runs from 180 to 450.
 */
package com.solribex.arlim.smartbrain.needlemeter;

import android.content.Context;
import android.graphics.Bitmap;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgNeedleMeterDashBoardPin {
	private static final int TACHO_MIN_VALUE = 0;
	private static final int TACHO_MAX_VALUE = 12000;

	private static final int VACUUM_MIN_VALUE = 0; 
	private static final int VACUUM_MAX_VALUE = 120;

	private static final int BOOST_MIN_VALUE = 0; 
	private static final int BOOST_MAX_VALUE = 300;

	private static final int ANGLE_FOR_ZERO = 180;
	private static final int ANGLE_FOR_ZERO_TO_MAX = 270;
	
	private Bitmap imgBoostPin = null;
	public float m_fStartValue = ANGLE_FOR_ZERO;
	public float m_fDestValue = ANGLE_FOR_ZERO;
	
	public BgNeedleMeterDashBoardPin(Context context){
		imgBoostPin = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_hb_boost_po_28x236);
	}
	
	public int getRotateAngle(int type, int value){
		
		if(type == 2){ // RPM
			int rpmValue = value;
			if(rpmValue > TACHO_MAX_VALUE){
				rpmValue = TACHO_MAX_VALUE;
			}else if(rpmValue < TACHO_MIN_VALUE){
				rpmValue = TACHO_MIN_VALUE;
			}
			
			// Integer division: 6000 RPM gives 6000*270/12000 = 135, which returns 315, but 1 RPM
			// gives 0 and stays at 180.
			m_fDestValue = (rpmValue * ANGLE_FOR_ZERO_TO_MAX / TACHO_MAX_VALUE) + ANGLE_FOR_ZERO ;
		}else{
			// The +100 shift puts raw 0 part-way up the dial: boost 0 becomes 100, so 100*270/300
			// = 90, which gives 270; vacuum -100 becomes 0, which gives 180.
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
		
		// The start value simply takes the destination, so the angle jumps without easing and is
		// returned truncated to int.
		if(m_fDestValue != m_fStartValue){
			m_fStartValue = m_fDestValue;
		}
		
		
		return (int)m_fStartValue;
	}
	
	public Bitmap getImage(){
		return imgBoostPin;  
	}
}
