package com.solribex.arlim.smartbrain.MultiMeter;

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

/**
 * Activity class for Multi Meter
 *
 */
public class BgMultiMeterActivity extends Activity implements BgActivityInterface {
	private BgMultiMeterView mMultiMeterView = null;		// BgMultiMeterView for showing multi meter information
	
	/**
	 * onCreate event
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Keep the display on while the meter is visible.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mMultiMeterView = BgMultiMeterView.createMultiMeterView(1);
		setContentView(mMultiMeterView);
		// Volume keys adjust the media stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// If the application is already ending, finish at once so the activity never stays on
		// screen.
		if (BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
	}
	
	/**
	 * onStart event
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * onResume event
	 */
	@Override
	public void onResume() {
		// While the application is ending, do not register as the current activity.
		if (!BgApplication.getInstance().getEndApplicationFlag()) {
			BgGuiManager.sharedManager().setCurrentActivity(this);
			BgApplication.getInstance().activityResumed(true);
			if (mMultiMeterView != null) {
				// Orientation may have changed while paused, so lay the contents out again.
				mMultiMeterView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
			}
		}
		super.onResume();
	}
	
	/**
	 * onPause event
	 */
	@Override
	public void onPause() {
		// Stop any running animation before the activity leaves the foreground.
		if (mMultiMeterView != null) {
			mMultiMeterView.clearAnimation();
		}
		BgApplication.getInstance().activityPaused();
		super.onPause();
	}
	
	/**
	 * onStop event
	 */
	@Override
	public void onStop() {
		super.onStop();
		BgApplication.requestGC();
		BgApplication.getInstance().enableUnlockKey();
	}
	
	/**
	 * onRestart event
	 */
	@Override
	public void onRestart() {
		// The end flag may have been set while stopped, so finish instead of coming back.
		if (BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
		super.onRestart();
	}
	
	/**
	 * onDestroy event
	 */
	@Override
	public void onDestroy() {
		// The null checks in the other methods rely on this field being cleared, so calls after
		// destruction are ignored.
		if (mMultiMeterView != null) {
			mMultiMeterView.deInit();
			mMultiMeterView = null;
		}
		super.onDestroy();
	}
	
	/**
	 * onBackPressed event
	 */
	@Override
	public void onBackPressed() {
		// super is not called. Back asks the application to end instead of only finishing this
		// activity.
		BgApplication.getInstance().requestEndApplication(this, true);
	}
	
	/**
	 * onConfigurationChanged event
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mMultiMeterView != null) {
			mMultiMeterView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		}
	}
	
	/**
	 * Redraw information of BgMultiMeterView
	 */
	public void invalidateView() {
		if (mMultiMeterView != null) {
			mMultiMeterView.invalidate();
		}
	}
	
	/**
	 * Get current Activity object
	 */
	public Activity getActivity() {
		return this;
	}
	
	/**
	 * Get BgMultiMeterView object
	 * @return Current BgMultiMeterView object
	 */
	public BgLayout getBgLayout() {
		return mMultiMeterView;
	}
	
	/**
	 * Get activity ID
	 * @return Activity ID
	 */
	public int getID() {
		return BgGuiManager.ACTIVITY_MULTIMETER;
	}
	
	/**
	 * Pass GPS data to BgMultiMeterView
	 * @param gpsData New BgGpsData to be set to BgMultiMeterView contained in mMultiMeterView
	 */
	public void setGpsData(BgGpsData gpsData) {
		if (mMultiMeterView != null) {
			mMultiMeterView.setGpsData(gpsData);
		}
	}
	
	/**
	 * Dummy method for interface
	 */
	public void setSensorData(BgSensorData sensorData) {}
	
	/**
	 * Dummy method for interface
	 */
	public void updateLoadedDB() {}
	
	/**
	 * Dummy method for interface
	 */
	public void updateScreenDB() {}
	
	/**
	 * Create menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// addMenuOption runs both when the menu is created and before each display.
		return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}
	
	/**
	 * Prepare menu options
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}
	
	/**
	 * onOptionsItemSelected event
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BgMenuOptionUtils.doMenuOption(item.getItemId());
		// Reopen the options menu shortly after these items
		if (item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP ||
			item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN) {
			// This Handler posts to the UI thread's looper. The 100 ms delay lets the current menu
			// close before it reopens.
			Handler handler = new Handler();
			
			handler.postDelayed(new Runnable() {
				public void run() {
					openOptionsMenu();
				}
			}, 100);
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * onCreateContextMenu event
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Debug entries are added after the default context items.
		BgDebugMode.addDebugMenu(menu);
	}
	
	/**
	 * Context menu item selected event
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		BgDebugMode.doDebugMenu(item);
		return super.onContextItemSelected(item);
	}
}
