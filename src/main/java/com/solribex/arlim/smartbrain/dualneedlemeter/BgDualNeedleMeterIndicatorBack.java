/*
 * An ImageView that draws its image rotated by m_fStartValue degrees around a point 4 pixels right
 * of and 10 pixels below its center. The angle starts at -112, half of a 224-degree sweep. create
 * finds the instance in the activity layout rather than building a new one, and sets its image
 * alpha to 100 of 255.
 */
package com.solribex.arlim.smartbrain.dualneedlemeter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.Application.R;

public class BgDualNeedleMeterIndicatorBack extends ImageView {
    public static final int ANGLE_OF_ZERO_TO_MAX = 224;
    public static final int HALF_ANGLE_OF_ZERO_TO_MAX = 112;
    public static final int INDICATOR_MAX_VALUE = 10000;
    public float m_fStartValue	= -HALF_ANGLE_OF_ZERO_TO_MAX;
    public float m_fDestValue	= -HALF_ANGLE_OF_ZERO_TO_MAX;

    
    /**
     * Private, so new instances come only from layout inflation through the public constructors.
     */
    private BgDualNeedleMeterIndicatorBack(Context context) {
        super(context);
    }

    public BgDualNeedleMeterIndicatorBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgDualNeedleMeterIndicatorBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static BgDualNeedleMeterIndicatorBack create(Context context) {
    	// Requires an Activity context whose layout contains this view; otherwise the cast fails
    	// or the result is null.
    	BgDualNeedleMeterIndicatorBack indicator = (BgDualNeedleMeterIndicatorBack) ((Activity)context).findViewById(R.id.dual_needle_indicator_back);
    	indicator.setAlpha(100);
    	return indicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	canvas.save(Canvas.MATRIX_SAVE_FLAG);				// Save default Canvas info 	
    	// The pivot is offset from the center by (4, 10) pixels, not placed exactly at it.
    	canvas.rotate(m_fStartValue, this.getWidth() / 2 + 4,this.getHeight() / 2 +10 );		// Rotate Centering
    	super.onDraw(canvas);
        // Restoring undoes the rotation, so later drawing on the same canvas is not rotated.
        canvas.restore();									// Restore default Canvas info		
    }
}
