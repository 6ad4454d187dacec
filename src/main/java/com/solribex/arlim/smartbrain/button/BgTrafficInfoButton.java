/*
 * Drives the traffic-info button, which exists as two image views in the hosting activity's
 * layout, one shown in portrait and one in landscape. The constructor looks up both and makes this
 * object their touch listener. resizeContents shows one of them and hides the other. A touch swaps
 * both images to the pressed drawable, and on release it asks the GUI manager to open the traffic
 * info activity with a slide-in from the right.
 */
package com.solribex.arlim.smartbrain.button;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

public class BgTrafficInfoButton implements View.OnTouchListener {
	private ImageView verticalButton;
	private ImageView horizontalButton;
	public BgTrafficInfoButton(Context context) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		verticalButton = (ImageView) ((Activity)context).findViewById(R.id.vertical_traffic_info_button);
		verticalButton.setOnTouchListener(this);
		horizontalButton = (ImageView) ((Activity)context).findViewById(R.id.horizontal_traffic_info_button);
		horizontalButton.setOnTouchListener(this);
	}
	public void remove() {
		if(verticalButton!=null) {
			verticalButton.removeCallbacks(null);
			// resizeContents and onTouch use the fields without null checks, so neither may run
			// after remove.
			verticalButton = null;
		}
		if(horizontalButton!=null) {
			horizontalButton.removeCallbacks(null);
			horizontalButton = null;
		}
	}
	public void resizeContents(boolean isDispPort) {
		if(isDispPort) {
			verticalButton.setVisibility(View.VISIBLE);
			horizontalButton.setVisibility(View.GONE);
		}else {	
			verticalButton.setVisibility(View.GONE);
			horizontalButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both views get the same image, so whichever one is visible shows the pressed state.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			verticalButton.setImageResource(R.drawable.a02_traffic_1);
			horizontalButton.setImageResource(R.drawable.a02_traffic_1);
		}else if (event.getAction() == MotionEvent.ACTION_UP) {
			verticalButton.setImageResource(R.drawable.a02_traffic);
			horizontalButton.setImageResource(R.drawable.a02_traffic);
			BgGuiManager.sharedManager()._transActivity(BgGuiManager.ACTIVITY_TRAFFIC_INFO, BgGuiManager.TRANS_SLIDE_IN_RIGHT);
		}
		// Returning true consumes ACTION_DOWN; without that the view would not receive the later
		// ACTION_UP that triggers navigation.
		return true;
	}

}
