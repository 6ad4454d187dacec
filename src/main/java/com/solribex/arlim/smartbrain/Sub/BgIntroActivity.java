/*
 * Hosts the opening intro view and ties it to application-wide state. onResume registers the
 * activity with the GUI manager and starts the animation, or runs the manager's transition once
 * BgIntroView has called removeIntroView. When the application's end flag is set, onRestart
 * finishes and onResume moves the task to the back instead. onDestroy ends the whole application.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgIntroActivity extends Activity implements BgActivityInterface {
	
	private BgIntroView mIntroView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mIntroView = BgIntroView.createIntroView(1, this);
		setContentView(mIntroView);
		
		// Hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void onDestroy() {
		if(mIntroView != null) {
			mIntroView.deInit();
			mIntroView = null;
		}
		
		super.onDestroy();

		// Called after super.onDestroy, so destroying this screen ends the application.
		BgApplication.getInstance().endApplication();
	}
	
	@Override
	public void onPause() {
		BgApplication.getInstance().activityPaused();
		
		super.onPause();
	}
	
	@Override
	public void onRestart() {
		if(BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
		
		super.onRestart();
	}
	
	@Override
	public void onResume() {
		if(!BgApplication.getInstance().getEndApplicationFlag()) {
			BgGuiManager.sharedManager().setCurrentActivity(this);
			BgApplication.getInstance().activityResumed(false);
			
			if(mIntroView != null) {
				// The first resume starts the frame sequence; after removeIntroView the view is
				// null, so the transition branch runs instead.
				mIntroView.runAnimation();
			} else {
				BgGuiManager mgr = BgGuiManager.sharedManager();
				if(mgr != null) {
					mgr.runTransActivity(this);
				}
			}
		} else {
			moveTaskToBack(true);
		}
		
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		// Turns system auto-rotation back on each time this screen stops.
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		
		super.onStop();
		BgApplication.requestGC();

		BgApplication.getInstance().enableUnlockKey();
	}
	
	/**
	 * The empty body consumes the back key, so the intro cannot be dismissed with it.
	 */
	public void onBackPressed() {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(mIntroView != null) {
			mIntroView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		}
	}
	
	/**
	 * Called by BgIntroView once its last frame has been shown; getBgLayout returns null
	 * afterwards.
	 */
	public void removeIntroView() {
		if(mIntroView != null) {
			mIntroView.deInit();
			mIntroView = null;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public BgLayout getBgLayout() {
		return mIntroView;
	}

	@Override
	public int getID() {
		return BgGuiManager.ACTIVITY_INTRO;
	}

	@Override
	public void invalidateView() {
		if(mIntroView != null)
		mIntroView.invalidate();
	}
	
	
	@Override
	public void setSensorData(BgSensorData data) {
	}
	@Override
	public void setGpsData(BgGpsData data) {
	}

	@Override
	public void updateLoadedDB() {}
	@Override
	public void updateScreenDB() {}
}
