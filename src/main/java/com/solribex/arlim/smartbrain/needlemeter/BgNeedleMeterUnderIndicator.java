/*
 * Maps a temperature reading to a negative rotation angle for the under-indicator needle and holds
 * its bitmap. getRotateAngle shifts the temperature, clamps it to 0..120 and spreads that range
 * over 90 degrees starting at 270, storing the result in both m_fDestValue and m_fStartValue.
 */
package com.solribex.arlim.smartbrain.needlemeter;

import android.content.Context;
import android.graphics.Bitmap;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgNeedleMeterUnderIndicator {

	private static final int ANGLE_FOR_ZERO = 270;
	private static final int ANGLE_FOR_ZERO_TO_MAX = 90; 
	
	private static final int HIGH_TEMP_MIN_VALUE = 0;
	private static final int HIGH_TEMP_MAX_VALUE = 120;

	private static final int LOW_TEMP_MIN_VALUE = 0;
	private static final int LOW_TEMP_MAX_VALUE = 120;
	
    private Bitmap imgIndicator = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_b_under_bar_754x754);
	
    public float m_fStartValue = -270;
    public float m_fDestValue = -270;
    
	public BgNeedleMeterUnderIndicator(Context context) {
	}
	
    /**
     * Categories 2 and 3 add 20 before clamping, and 0 and 1 subtract 50; any other category
     * leaves m_fDestValue as it was and returns the previous angle. Example: category 2 with
     * temperature 40 gives 60, then 270 + 60*90/120 = 315 with integer division, so -315 is
     * returned.
     */
    public int getRotateAngle(int _eCate, int _nTemper) {
    	if( _eCate == 3 || _eCate == 2 ){
    		//Range 0~120 for high temp
    		_nTemper += 20; //20degree diff for boost
    		if(_nTemper > HIGH_TEMP_MAX_VALUE) {
    			_nTemper = HIGH_TEMP_MAX_VALUE;
    		}
    		else if(_nTemper < HIGH_TEMP_MIN_VALUE) {
    			_nTemper = HIGH_TEMP_MIN_VALUE;
    		}
    		m_fDestValue = -(ANGLE_FOR_ZERO + (_nTemper * ANGLE_FOR_ZERO_TO_MAX / (HIGH_TEMP_MAX_VALUE- HIGH_TEMP_MIN_VALUE)));
    	}
    	else if( _eCate == 0 || _eCate == 1 ){
    		//Range 0~120 for low temp
    		_nTemper -= 50; //50degree offset for low temp
    		if(_nTemper > LOW_TEMP_MAX_VALUE) {
    			_nTemper = LOW_TEMP_MAX_VALUE;
    		}
    		else if(_nTemper < LOW_TEMP_MIN_VALUE) {
    			_nTemper = LOW_TEMP_MIN_VALUE;
    		}
    		m_fDestValue = -(ANGLE_FOR_ZERO + (_nTemper * ANGLE_FOR_ZERO_TO_MAX / (LOW_TEMP_MAX_VALUE - LOW_TEMP_MIN_VALUE)));
    	}

        if(m_fDestValue != m_fStartValue){
        	m_fStartValue = m_fDestValue;
        }
        
        return (int)m_fStartValue;
    }

    public Bitmap getImage() {
        return imgIndicator;
    }

}
