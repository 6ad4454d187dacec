/*
 * Draws the under needle-meter background image rotated by m_fStartValue degrees about a point 4
 * pixels right of and below the view centre, starting at 90 degrees. Callers turn it by setting
 * that public field and redrawing the view.
 */
package com.solribex.arlim.smartbrain.needlemeter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.Application.R;

public class BgNeedleMeterUnderIndicatorBack extends ImageView {
	
	public static final int ANGLE_OF_ZERO_TO_MAX = -180;
	public static final int HALF_ANGLE_OF_ZERO_TO_MAX = ANGLE_OF_ZERO_TO_MAX/2;
	public static final int BOOST_MAX_VALUE = 10000;
	
	public float m_fStartValue = 90;
	public float m_fDestValue = 90;
	
	private BgNeedleMeterUnderIndicatorBack(Context context) {
		super(context);
	}
	
	public BgNeedleMeterUnderIndicatorBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BgNeedleMeterUnderIndicatorBack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    /**
     * Requires the context to be an Activity, otherwise the cast throws ClassCastException;
     * returns null when no view with this id is in its layout.
     */
    public static BgNeedleMeterUnderIndicatorBack create( Context context )
    {
        Activity activity = (Activity) context;
        BgNeedleMeterUnderIndicatorBack view = (BgNeedleMeterUnderIndicatorBack)activity.findViewById( R.id.needle_under_indicator_back );
        
        return view;
    }

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(m_fStartValue
					,super.getWidth()/2+4
					,super.getHeight()/2+4
					);		
        
		super.onDraw(canvas);
		
		canvas.restore();
	}

	
	
}
