/*
 * Android activity for the radar scan screen: it builds a BgRadarScanView, registers itself with
 * BgGuiManager on resume, and through BgActivityInterface forwards GPS data, DB reloads and redraw
 * requests to that view. Several lifecycle callbacks read the application's end flag, so once an
 * app-wide end is requested the activity finishes on create or restart instead of registering. A
 * back press hands off to requestEndApplication, and the options and debug context menus are
 * delegated to shared utility classes.
 */
package com.solribex.arlim.smartbrain.RadarScan;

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

public class BgRadarScanActivity extends Activity implements BgActivityInterface {
	private BgRadarScanView m_RadarScanView = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag keeps the display awake for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		m_RadarScanView = BgRadarScanView.createRadarScanView(1);
		setContentView(m_RadarScanView);
		
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The end check comes after the view is set, so onDestroy still has a view to deInit when
		// the activity finishes here.
		if(BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
	}
	
	@Override
	public void onStart() { 
		super.onStart();
	}
	
	@Override
	public void onResume() {
		// When the app is ending, a finishing activity never becomes BgGuiManager's current
		// activity and never reports itself resumed.
		if(BgApplication.getInstance().getEndApplicationFlag() == false){
			BgGuiManager.sharedManager().setCurrentActivity(this);
			BgApplication.getInstance().activityResumed(true);
			
			if(m_RadarScanView != null){
				// Re-lays out the view for the current orientation each time the screen returns.
				m_RadarScanView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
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
		// Finishes before the restart proceeds if the app-wide end flag is set.
		if(BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
		super.onRestart();
	}
	
	@Override
	public void onDestroy() {
		if(m_RadarScanView != null){
			// Nulling the field turns the later interface calls, which all check it, into no-ops.
			m_RadarScanView.deInit();
			m_RadarScanView = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		BgApplication.getInstance().requestEndApplication(BgRadarScanActivity.this, true); 
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(m_RadarScanView != null){
			// Re-lays out the existing view for the new orientation.
			m_RadarScanView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		}
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public BgLayout getBgLayout() {
		// Null after onDestroy.
		return m_RadarScanView;
	}
	
	@Override
	public int getID() {
		// Fixed ID that identifies this screen to BgGuiManager.
		return BgGuiManager.ACTIVITY_RADARSCAN;
	}
	
	@Override
	public void invalidateView() {
		if(m_RadarScanView != null){
			m_RadarScanView.invalidate();
		}
	}
	
	@Override
	public void setGpsData(BgGpsData gpsData) {
		if(m_RadarScanView != null){
			m_RadarScanView.setGpsData(gpsData);
		}
	}

	@Override
	public void setSensorData(BgSensorData sensorData) {
		// Nothing to do
	}

	@Override
	public void updateLoadedDB() {
		if(m_RadarScanView != null){
			m_RadarScanView.updateLoadedDB();
		}
	}

	@Override
	public void updateScreenDB() {
		// Nothing to do
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}


	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selected item is passed to BgMenuOptionUtils first.
		BgMenuOptionUtils.doMenuOption(item.getItemId());
		// Reopen the options menu after these items
		if(item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP || item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN){
			// Reopening the menu 100 ms after a volume item lets repeated taps keep adjusting the
			// volume without reopening it by hand.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					BgRadarScanActivity.this.openOptionsMenu();
				}
			}, 100);
		}
 		return super.onOptionsItemSelected(item);
 	}	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    // Debug entries are appended after the default items.
	    BgDebugMode.addDebugMenu(menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		BgDebugMode.doDebugMenu(item);
	    return super.onContextItemSelected(item);
	}
}
