/*
 * Turns a temperature reading into a needle rotation angle for a small dual-needle dial and
 * supplies the needle bitmap. getRotateAngle shifts the reading, clamps it into 0..100 and maps it
 * linearly onto a 270-degree sweep that starts at 180 degrees. The result goes into m_fDestValue
 * and is copied into m_fStartValue, so the returned angle jumps straight to the target with no
 * animation.
 */
package com.solribex.arlim.smartbrain.dualneedlemeter;

import android.content.Context;
import android.graphics.Bitmap;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgDualNeedleMeterSmallDashBoardPin 
{
    
    private static final int LOW_TEMP_MIN_VALUE = 0;
    private static final int LOW_TEMP_MAX_VALUE = 100;
    private static final int HIGH_TEMP_MIN_VALUE = 0;
    private static final int HIGH_TEMP_MAX_VALUE = 100;
    
    
    /**
     * Angle for a clamped value of 0; the full 0..100 range adds ANGLE_FOR_ZERO_TO_MAX, so angles
     * run from 180 to 450.
     */
    private static final int ANGLE_FOR_ZERO = 180;
    private static final int ANGLE_FOR_ZERO_TO_MAX = 270;
    
    
    
    private Bitmap imgTempPin = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_va_temp_po_10x132);
    
    
    public float m_fStartValue = ANGLE_FOR_ZERO;
    public float m_fDestValue = ANGLE_FOR_ZERO;
    
    /**
     * Constructor
     */
   public BgDualNeedleMeterSmallDashBoardPin(Context context)
   {
      

   }
        
   
  public int getRotateAngle(int iType, int iValue)
  {
    int iCalValue = 0;
    switch(iType)
    {
      // low temperature meters
      case 0:
      case 1:
      {
          
          // Types 0 and 1 subtract 50, so readings 50..150 cover the dial; a reading of 100
          // becomes 50, giving 180 + 50*270/100 = 315.
          iCalValue = iValue - 50;
          
          
          if(iCalValue > LOW_TEMP_MAX_VALUE)
          {
              iCalValue = LOW_TEMP_MAX_VALUE;
          }
          else if(iCalValue<  LOW_TEMP_MIN_VALUE)
          {
              iCalValue = LOW_TEMP_MIN_VALUE;
          }
          
          // Integer arithmetic multiplies before dividing, so fractions are truncated only once; a
          // clamped 33 gives 33*270/100 = 89, so the angle is 269.
          m_fDestValue = ANGLE_FOR_ZERO + (iCalValue * ANGLE_FOR_ZERO_TO_MAX / (LOW_TEMP_MAX_VALUE - LOW_TEMP_MIN_VALUE));
          


      }
      break;
      
      
      // high temperature meters
      case 2:
      case 3:
      {
          
          // Types 2 and 3 add 20, so readings -20..80 cover the dial; a reading of 30 becomes 50
          // and gives an angle of 315.
          iCalValue = iValue + 20;
          
          
          if(iCalValue > HIGH_TEMP_MAX_VALUE)
          {
              iCalValue = HIGH_TEMP_MAX_VALUE;
          }
          else if(iCalValue<  HIGH_TEMP_MIN_VALUE)
          {
              iCalValue = HIGH_TEMP_MIN_VALUE;
          }
          
          m_fDestValue = ANGLE_FOR_ZERO + (iCalValue * ANGLE_FOR_ZERO_TO_MAX / (HIGH_TEMP_MAX_VALUE - HIGH_TEMP_MIN_VALUE));

      }
      break;         
    }
    
    // Any other iType leaves m_fDestValue unchanged, so the previous angle is returned.
    if(m_fDestValue != m_fStartValue)
    {
        // jump straight to the destination angle
        m_fStartValue = m_fDestValue;
        
    }
    

    
    return (int)m_fStartValue;
  } 
  
  public Bitmap getImage()
  {
      return imgTempPin;
  }
    
}
