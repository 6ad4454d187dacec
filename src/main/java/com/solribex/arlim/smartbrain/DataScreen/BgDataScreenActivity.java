/*
 * Hosts the data screen view and passes GPS and sensor data to it while the screen is active.
 * onCreate builds the view, and onResume makes this activity current in the shared GUI manager and
 * resizes the view. The sensor is registered in onResume and unregistered in onPause. The
 * application's end flag is checked in onCreate, onResume and onRestart, so a pending shutdown
 * finishes the activity or skips setup. Pressing back asks the application to end rather than just
 * closing this screen.
 */
package com.solribex.arlim.smartbrain.DataScreen;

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
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.Utils.BgDebugMode;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgDataScreenActivity extends Activity implements BgActivityInterface{
	
	/**
	 * Null before onCreate and after onDestroy, so every setter and resize call checks it first
	 * and becomes a no-op outside that window.
	 */
	private BgDataScreenView mDataScreenView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake while this screen is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mDataScreenView = BgDataScreenView.createDataScreenView(1);
		
		setContentView(mDataScreenView);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // Music Volume
		// The view is already set when the end flag is found, so onDestroy still has a view to
		// deInit after this finish.
		if (BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
		// application end , call finish()
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		
		// When the application is ending, this skips becoming current activity and resizing, but
		// the sensor below is still registered.
		if (!BgApplication.getInstance().getEndApplicationFlag()) {
			BgGuiManager.sharedManager().setCurrentActivity(this);
			
			BgApplication.getInstance().activityResumed(true);
			
			if (mDataScreenView != null)
				mDataScreenView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		}
		// Paired with unregisterSensor in onPause, so each resume and pause registers and
		// unregisters once.
		BgGuiInterface.sharedInterface().registerSensor();

		super.onResume();
	}
	
	@Override
	public void onPause() {
		BgApplication.getInstance().activityPaused();
		BgGuiInterface.sharedInterface().unregisterSensor();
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
		// Finishes before super.onRestart so a screen restarted during shutdown is closed instead
		// of shown again.
		if (BgApplication.getInstance().getEndApplicationFlag()) {
			finish();	// application end , call finish()
		}
		
		super.onRestart();
	}
	
	@Override
	public void onDestroy() {
		if (mDataScreenView != null) {
			// deInit runs before the field is cleared, and the null field then turns later
			// invalidateView, setGpsData and setSensorData calls into no-ops.
			mDataScreenView.deInit();
			mDataScreenView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		
		// super is not called, so the activity is not finished here; closing is left to the
		// application's end request.
		BgApplication.getInstance().requestEndApplication(this, true); // request
																	// the end
																	// of
																	// application
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Orientation is read from the application, not from newConfig.
		if (mDataScreenView != null)
			mDataScreenView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	@Override
	public void invalidateView() {
		if (mDataScreenView != null) {
			mDataScreenView.invalidate();
		}
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public BgLayout getBgLayout() {
		return mDataScreenView;
	}
	
	@Override
	public int getID() {
		return BgGuiManager.ACTIVITY_DATASCREEN;
	}
	
	@Override
	public void setGpsData(BgGpsData gpsData) {
		
		if (mDataScreenView != null)
			mDataScreenView.setGpsData(gpsData);
		
	}
	
	@Override
	public void setSensorData(BgSensorData sensorData) {
		
		if (mDataScreenView != null)
			mDataScreenView.setSensorData(sensorData);
	}
	
	@Override
	public void updateLoadedDB() {
		
	}
	
	@Override
	public void updateScreenDB() {
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both create and prepare pass the menu through addMenuOption before the default handling.
		return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BgMenuOptionUtils.doMenuOption(item.getItemId());
		
		// reopen the options menu after these items
		if (item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP || item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN) {
			// Reopens the options menu 100 ms after a volume item, so the volume can be stepped
			// repeatedly without reopening the menu by hand.
			new Handler().postDelayed(new Runnable() {
				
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
		
		// Debug entries are added after the default context menu items.
		BgDebugMode.addDebugMenu(menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// Every context item goes to the debug handler first, then to the default handling.
		BgDebugMode.doDebugMenu(item);
		return super.onContextItemSelected(item);
	}
}
