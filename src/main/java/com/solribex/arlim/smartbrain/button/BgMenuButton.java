/*
 * Handles the menu button, which exists as two views, one for portrait and one for landscape, and
 * resizeContents shows only the one that matches the orientation. One touch listener serves both
 * views and updates both images together, so they stay in step whichever is visible. On release it
 * opens the setup activity, but only in the two allowed certification states.
 */
package com.solribex.arlim.smartbrain.button;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

public class BgMenuButton implements View.OnTouchListener {
	private ImageView verticalButton;
	private ImageView horizontalButton;
	
	public BgMenuButton(Context context) {
		verticalButton = (ImageView) ((Activity)context).findViewById(R.id.vertical_menu_button);
		
		verticalButton.setOnTouchListener(this);
		
		horizontalButton = (ImageView) ((Activity)context).findViewById(R.id.horizontal_menu_button);
		
		horizontalButton.setOnTouchListener(this);
	}
	
	public void remove()
	{
		if(verticalButton != null)
		{
			verticalButton.removeCallbacks(null);
			
			// After remove() the references are null, so resizeContents and onTouch must not be
			// called again.
			verticalButton = null;
		}
		
		if(horizontalButton != null)
		{
			horizontalButton.removeCallbacks(null);
			
			horizontalButton = null;
		}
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
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Sets the pressed image on ACTION_DOWN. Returning true below keeps the UP event of
			// the same gesture coming to this listener.
			verticalButton.setImageResource(R.drawable.a02_menu_1);
			horizontalButton.setImageResource(R.drawable.a02_menu_1);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
        {
			verticalButton.setImageResource(R.drawable.a02_menu);
			horizontalButton.setImageResource(R.drawable.a02_menu);

            BgAlertManager.BG_CERT_STATE_TYPE currentState = BgGuiInterface.sharedInterface().getCertState();

            // In any other certification state the release only restores the normal image, and
            // nothing opens.
            if (currentState == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE
                    || currentState == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP)
            {
                // open the menu activity with transition effect 3
                BgGuiManager.sharedManager()._transActivity(BgGuiManager.ACTIVITY_SETUP, BgGuiManager.TRANS_SLIDE_IN_BOTTOM);
            }
        }
		
		return true;
	}

}
