/*
 * Handles the road-type button, a portrait view and a landscape view that show one of three road
 * types taken from the saved last road type. In auto road-select mode the button shows the auto
 * image set and ignores touches. Otherwise a release moves to the next type, updates both images
 * and passes the type to the GUI interface. It then blocks presses for one second through a
 * handler.
 */
package com.solribex.arlim.smartbrain.button;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

public class BgRoadTypeButton implements View.OnTouchListener {
	/**
	 * Each array has three entries indexed by road type, so getLastRoadType must return 0, 1 or 2.
	 */
	private static final int[] 	IMAGE_ROAD_SELECT = { R.drawable.a02_city, R.drawable.a02_hiway, R.drawable.a02_all };
	private static final int[] IMAGE_ROAD_SELECT_PRESSED = { R.drawable.a02_city_1, R.drawable.a02_hiway_1, R.drawable.a02_all_1 };
	private static final int[] IMAGE_AUTO_ROAD_SELECT = { R.drawable.a02_a_city, R.drawable.a02_a_hiway, R.drawable.a02_a_all };

	private ImageView verticalButton;
	private ImageView horizontalButton;
	
	/**
	 * Cleared by disableTouch and set again by the delayed enableTouch; the ACTION_UP branch
	 * checks it.
	 */
	private boolean isReadyToPress;
	// Built with the button on the UI thread; remove() drops its pending enableTouch.
	private final Handler handler = new Handler();
	
	public BgRoadTypeButton(Context context) {
		verticalButton = (ImageView) ((Activity)context).findViewById(R.id.vertical_road_type_button);
		
		verticalButton.setOnTouchListener(this);
		
		horizontalButton = (ImageView) ((Activity)context).findViewById(R.id.horizontal_road_type_button);
		
		horizontalButton.setOnTouchListener(this);
		
		int lastRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
		if(BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode()) {
			verticalButton.setImageResource(IMAGE_AUTO_ROAD_SELECT[lastRoadType]);
			horizontalButton.setImageResource(IMAGE_AUTO_ROAD_SELECT[lastRoadType]);
		}
		else {
			verticalButton.setImageResource(IMAGE_ROAD_SELECT[lastRoadType]);
			horizontalButton.setImageResource(IMAGE_ROAD_SELECT[lastRoadType]);
		}
		
		// The button starts ready to press, with both views enabled.
		enableTouch();
	}
	
	private void enableTouch(){
		isReadyToPress = true;
		verticalButton.setEnabled(true);
		horizontalButton.setEnabled(true);
	}

	// blocks further presses for one second
	private void disableTouch(){
		isReadyToPress = false;
		verticalButton.setEnabled(false);
		horizontalButton.setEnabled(false);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				enableTouch();
			}
		}, 1000);
	}

	public void resizeContents(boolean isDispPort)
    {
		if(isDispPort)
		{
			verticalButton.setVisibility(View.VISIBLE);
			horizontalButton.setVisibility(View.GONE);
		}
		else
		{
			verticalButton.setVisibility(View.GONE);
			horizontalButton.setVisibility(View.VISIBLE);
		}
    }
	
	public void remove()
	{
		// Drops any pending enableTouch so it cannot run on the nulled views.
		handler.removeCallbacksAndMessages(null);

		if(verticalButton != null)
		{
			verticalButton.removeCallbacks(null);
			
			verticalButton = null;
		}
		
		if(horizontalButton != null)
		{
			horizontalButton.removeCallbacks(null);
			
			horizontalButton = null;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are consumed with no effect unless the certification state is available, and
		// they are always consumed this way in auto mode.
		if(BgGuiInterface.sharedInterface().getCertState() != BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
			return true;
		}
		
		if(BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode()) {
			return true;
		}
		
		// The saved type is read on every event, so DOWN shows the pressed image of the saved type
		// and UP advances from it.
		int lastRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			verticalButton.setImageResource(IMAGE_ROAD_SELECT_PRESSED[lastRoadType]);
			horizontalButton.setImageResource(IMAGE_ROAD_SELECT_PRESSED[lastRoadType]);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
        {
			// The advance is also skipped while a sound is playing. For example, saved type 2
			// becomes 3, which is greater than 2 and wraps to 0, while type 0 becomes 1.
			if (isReadyToPress && !BgSoundManager.sharedManager().isPlaying()) {
				// cycle through the three road types
				if ((++lastRoadType) > 2) {
					lastRoadType = 0;
				}

				verticalButton.setImageResource(IMAGE_ROAD_SELECT[lastRoadType]);
				horizontalButton.setImageResource(IMAGE_ROAD_SELECT[lastRoadType]);

				// The new type is shown before it is passed on, and presses are then blocked for
				// 1000 ms.
				BgGuiInterface.sharedInterface().setRoadType(lastRoadType, true);

				disableTouch();
			}
	     }
		
		return true;
	}
}
