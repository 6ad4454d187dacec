/*
 * Handles the Pinfo button, which exists as a portrait view and a landscape view, and
 * resizeContents shows one of them. Both views share this touch listener, which swaps both images
 * on press and on release. On release, if the network status check passes, it clears the
 * first-show flag and asks the GUI interface to check the Pinfo database for the current activity.
 */
package com.solribex.arlim.smartbrain.button;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Dialog.BgCheckStatusDialog;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

public class BgPinfoButton implements View.OnTouchListener {
	private ImageView verticalButton;
	private ImageView horizontalButton;
	
	public BgPinfoButton(Context context) {
		verticalButton = (ImageView) ((Activity)context).findViewById(R.id.vertical_pinfo_button);
		
		verticalButton.setOnTouchListener(this);
		
		horizontalButton = (ImageView) ((Activity)context).findViewById(R.id.horizontal_pinfo_button);
		
		horizontalButton.setOnTouchListener(this);
	}
	
	public void remove()
	{
		if(verticalButton != null)
		{
			verticalButton.removeCallbacks(null);
			
			// The references are dropped here, so no other method may run after remove().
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
		// ACTION_DOWN and ACTION_UP set the same image on both views, so the hidden view already
		// matches when the orientation changes.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			verticalButton.setImageResource(R.drawable.a02_koukai_1);
			horizontalButton.setImageResource(R.drawable.a02_koukai_1);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
            {
			verticalButton.setImageResource(R.drawable.a02_koukai);
			horizontalButton.setImageResource(R.drawable.a02_koukai);
                
                // Without a network the release only restores the image, and neither call below
                // runs.
                if (BgCheckStatusDialog.checkNetworkStatus())
                {
                    BgGuiManager.sharedManager().setFirstShowPInfo(false);
                    BgGuiInterface.sharedInterface().checkPInfoDB(
                            BgGuiManager.sharedManager().getCurrentActivity(), true, null);
                }
            }
		
		return true;
	}

}
