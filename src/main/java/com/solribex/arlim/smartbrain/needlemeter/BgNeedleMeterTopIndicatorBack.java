/*
 * Draws the top needle-meter background image rotated by m_fStartValue degrees about a point 4
 * pixels right of and below the view centre, starting at -90 degrees. Other code turns the image
 * by setting that public field and redrawing the view, which it gets from the hosting Activity
 * through create.
 */
package com.solribex.arlim.smartbrain.needlemeter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.Application.R;

public class BgNeedleMeterTopIndicatorBack extends ImageView {
	
	public static final int ANGLE_OF_ZERO_TO_MAX = 180;
	public static final int HALF_ANGLE_OF_ZERO_TO_MAX = ANGLE_OF_ZERO_TO_MAX/2;
	public static final int BOOST_MAX_VALUE = 10000;
	
	public float m_fStartValue = -90;
	public float m_fDestValue = -90;
	
	private BgNeedleMeterTopIndicatorBack(Context context) {
		super(context);
	}
	
	public BgNeedleMeterTopIndicatorBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BgNeedleMeterTopIndicatorBack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    /**
     * Casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException; returns null when the layout has no view with this id.
     */
    public static BgNeedleMeterTopIndicatorBack create( Context context )
    {
        Activity activity = (Activity) context;
        BgNeedleMeterTopIndicatorBack view = (BgNeedleMeterTopIndicatorBack)activity.findViewById( R.id.needle_top_indicator_back );
        
        return view;
    }

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Saving the matrix and restoring it after drawing keeps the rotation from affecting
		// anything drawn later on this canvas.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(m_fStartValue
					,super.getWidth()/2+4
					,super.getHeight()/2+4
					);		
        
		super.onDraw(canvas);
		
		canvas.restore();
	}

	
	
}
