/*
 * Hosts the speed meter screen. It builds a BgSpeedMeterView as its content, registers itself with
 * BgGuiManager on resume and passes GPS updates on to the view. Sensor and database callbacks are
 * ignored. Each lifecycle step checks the application's end flag, so a screen created or restarted
 * after shutdown was requested finishes at once. Back, pause and stop events are handed to
 * BgApplication.
 */
package com.solribex.arlim.smartbrain.SpeedMeter;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.Utils.BgDebugMode;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgSpeedMeterActivity extends Activity implements BgActivityInterface {

	private BgSpeedMeterView	mSpeedMeterView = null;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {    	
		super.onCreate(savedInstanceState);
		
		// Screen AutoDimming Off
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mSpeedMeterView = BgSpeedMeterView.createSpeedMeterView(1);
		
		setContentView(mSpeedMeterView);
		
		// Hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// This check comes after setContentView, so mSpeedMeterView exists and onDestroy still
		// deInits it when the screen finishes at once.
		if ( BgApplication.getInstance().getEndApplicationFlag() ){
			finish();
		}
	}
    
    @Override
    public void onStart() {
		super.onStart();
    }
	    
	@Override
	public void onResume() {
		// Registration and relayout are skipped once shutdown is requested, but super.onResume()
		// still runs as the framework requires.
		if ( !BgApplication.getInstance().getEndApplicationFlag() ){

			BgGuiManager.sharedManager().setCurrentActivity(this);
			
			BgApplication.getInstance().activityResumed(true);
			if (mSpeedMeterView != null) {
				// Relaying out on every resume keeps the layout matched to the current orientation
				// each time the screen returns.
				mSpeedMeterView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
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
		
		BgApplication.requestGC();
		BgApplication.getInstance().enableUnlockKey();
	}
	
	@Override
	public void onRestart() {
		if ( BgApplication.getInstance().getEndApplicationFlag() ){
			finish();
		}
		super.onRestart();
	}
	
	@Override
	public void onDestroy() {
		// Releases the view tree before teardown; clearing the field turns later setGpsData or
		// invalidateView calls into no-ops.
		if (mSpeedMeterView != null) {
			mSpeedMeterView.deInit();
			mSpeedMeterView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back asks BgApplication to end the whole application instead of closing only this
		// screen.
		BgApplication.getInstance().requestEndApplication(this, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mSpeedMeterView != null) {
			mSpeedMeterView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		}
	}
	
	public Activity getActivity() {
		return this;
	}
	
	public BgLayout getBgLayout() {
		return mSpeedMeterView;
	}
		
	public int getID() {
		return BgGuiManager.ACTIVITY_SPEEDMETER;
	}

	public void invalidateView() {
		if (mSpeedMeterView != null) {
			mSpeedMeterView.invalidate();
		}
	}
	
	/**
	 * Sensor data has no use here; only GPS data reaches the view.
	 */
	public void setSensorData(BgSensorData sensorData) {}
	
	public void setGpsData(BgGpsData gpsData) {
    	if (mSpeedMeterView != null) {
    		mSpeedMeterView.setGpsData(gpsData);
    	}
	}

	public void updateScreenDB() {}

	public void updateLoadedDB() {}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Options are added again each time the menu is prepared, through BgMenuOptionUtils.
        return super.onPrepareOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
    }
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BgMenuOptionUtils.doMenuOption(item.getItemId());
		// After a volume option the menu is opened again after 100 ms, so volume can be pressed
		// repeatedly without reopening it by hand.
		if (item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP ||
			item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN) {
			/* Reopen the options menu */
			(new Handler()).postDelayed(new Runnable() {
				@Override
				public void run() {
					openOptionsMenu();
				}
			}, 100);
		}
		return super.onOptionsItemSelected(item);
	}
	
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
    	// Long-press menus get the debug entries from BgDebugMode, which also handles their
    	// selection below.
    	BgDebugMode.addDebugMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		BgDebugMode.doDebugMenu(item);
		return super.onContextItemSelected(item);
	}
    	
}
