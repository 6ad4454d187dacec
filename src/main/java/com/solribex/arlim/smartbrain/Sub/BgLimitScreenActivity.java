/*
 * Shows a full-screen caution screen that keeps the display on and routes the volume keys to the
 * music stream. On resume it registers itself with the GUI manager and the application, unless the
 * application is ending, and re-lays out its view for the current orientation. Rotation handled in
 * onConfigurationChanged repeats that layout. Pausing, stopping and destroying report back to the
 * application and release the view. The GPS, sensor, database and invalidate callbacks of the
 * activity interface do nothing here.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgLimitScreenActivity extends Activity implements BgActivityInterface{
 
	private BgLimitScreenView mLimitScreenView = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//화면 사용자 액션 체크 설정
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The view is built before setContentView, so the null checks in onResume,
		// onConfigurationChanged and onDestroy find it set from here on.
		mLimitScreenView = BgLimitScreenView.createLimitScreenView(1);
		setContentView(mLimitScreenView);
		
		//기기 볼륨 제어 키 설정
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
	}
	
	@Override
	public void onResume() {

		// When the application is ending, registration and resizing are skipped, but
		// super.onResume still runs, as the framework requires.
		if (!BgApplication.getInstance().getEndApplicationFlag()) {
		
			BgGuiManager.sharedManager().setCurrentActivity(this);
			BgApplication.getInstance().activityResumed(false);
			
			if( mLimitScreenView != null)
			{
				// Re-applies layout on every resume, so an orientation change made while the
				// screen was stopped is picked up.
				mLimitScreenView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
			}
			
		}

		super.onResume();
	}
	
	@Override
	public void onPause() {

		BgApplication.getInstance().activityPaused();
		
		super.onPause();
	}
	
	@Override
	public void onStop() {

		super.onStop();
		
		// Runs after super.onStop, so the application requests garbage collection and re-enables
		// the unlock key once the activity is already stopped.
		BgApplication.requestGC();
		
		 BgApplication.getInstance().enableUnlockKey();
	}
	
	@Override
	public void onRestart() {

		// Finishes on restart if an end was requested while stopped; super.onRestart is still
		// called afterwards.
		if (BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
		
		super.onRestart();
	}
	
	@Override
	public void onDestroy() {

		if( mLimitScreenView != null)
		{
			// The field is set to null after deInit so that any later lifecycle call skips the
			// view.
			mLimitScreenView.deInit();
			mLimitScreenView = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		// super.onBackPressed is not called, so the default finish does not happen; ending is
		// handed to the application instead.
		BgApplication.getInstance().requestEndApplication(this, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		// This is only called for configuration changes the activity declares it handles; other
		// changes recreate the activity through onCreate.
		if( mLimitScreenView != null)
		{
			mLimitScreenView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		}
	}		

	//BgActivityInterface Override
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public BgLayout getBgLayout() {
		return mLimitScreenView;
	}

	@Override
	public int getID() {
		return BgGuiManager.ACTIVITY_LIMITSCREEN;
	}

	@Override
	public void setGpsData(BgGpsData gpsData) {
		
	}

	@Override
	public void setSensorData(BgSensorData sensorData) {
		
	}

	@Override
	public void updateLoadedDB() {
		
	}

	@Override
	public void updateScreenDB() {
		
	}

	@Override
	public void invalidateView() {
		
	}
}
