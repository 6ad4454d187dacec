/*
 * Hosts the needle gauge screen: a surface view from the layout, with a button frame and full-size
 * alert and mute frames laid over it. On resume the activity lays out the frames for the current
 * orientation and, unless the app is ending, registers itself with the GUI manager. Alert calls
 * drive the mute frame's visibility so that it shows together with the alert. Several interface
 * methods have empty bodies, and getBgLayout returns null because this screen has no BgLayout.
 */
package com.solribex.arlim.smartbrain.needlemeter;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.Sub.BgAlertFrame;
import com.solribex.arlim.smartbrain.Sub.BgMuteFrame;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgDebugMode;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.button.BgButtonFrame;

public class BgNeedleMeterActivity extends Activity implements BgActivityInterface{
	private BgNeedleSurfView		surfView = null;
	private BgAlertFrame			alertFrame = null;
	private BgButtonFrame			buttonFrame	= null;
	private BgMuteFrame				muteFrame = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_needle_surf_view);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		surfView = (BgNeedleSurfView)findViewById(R.id.needle_surf_view);
		
		buttonFrame = new BgButtonFrame(this);
		
		alertFrame = BgAlertFrame.createAlertFrame(10);
		RelativeLayout.LayoutParams layoutParam;
		layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The alert and mute frames are added over the inflated layout; the mute frame is added
		// last, so it sits on top.
		addContentView(alertFrame, layoutParam);

		muteFrame = new BgMuteFrame(11, BgGuiManager.ACTIVITY_NEEDLE_METER);
		layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(muteFrame, layoutParam);

		// Checked after the views are built, so the fields are non-null even when the activity
		// finishes at once.
		if(BgApplication.getInstance().getEndApplicationFlag() == true){
			finish();
		}		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		// Points the shared default frame at this screen and relayouts every frame, since another
		// screen may have used it or the orientation may have changed.
		BgGuiManager.sharedManager().getDefaultFrame().setCurrentActivity(BgGuiManager.ACTIVITY_NEEDLE_METER);
		buttonFrame.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		alertFrame.setCurrentActivity(BgGuiManager.ACTIVITY_NEEDLE_METER);
		alertFrame.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		muteFrame.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		
		// Registers only when the app is not ending, so a finishing app does not reclaim this
		// activity as current.
		if(BgApplication.getInstance().getEndApplicationFlag() == false){
			BgGuiManager.sharedManager().setCurrentActivity(this);
			BgApplication.getInstance().activityResumed(true);
		}		
		
		// The surface drawing thread is started here; it is stopped in onDestroy.
		surfView.startThread();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Persists the chosen needle type before the app records the pause.
		BgSystemConfigData.getSingleton().saveNeedleType();
		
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
		// Finishes when returning to an app that has been asked to end.
		if(BgApplication.getInstance().getEndApplicationFlag() == true){
			finish();
		}
		super.onRestart();
	}
	
	@Override
	public void onDestroy() {
		surfView.stopThread();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back asks the application to end rather than just closing this activity.
		BgApplication.getInstance().requestEndApplication(this, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Repeats the layout steps from onResume without registering, so the frames follow the new
		// orientation.
		BgGuiManager.sharedManager().getDefaultFrame().setCurrentActivity(BgGuiManager.ACTIVITY_NEEDLE_METER);
		buttonFrame.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		alertFrame.setCurrentActivity(BgGuiManager.ACTIVITY_NEEDLE_METER);
		alertFrame.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		muteFrame.resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu = BgMenuOptionUtils.addMenuOption(menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu = BgMenuOptionUtils.addMenuOption(menu);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		BgMenuOptionUtils.doMenuOption(menuItem.getItemId());
		
		// Reopen the options menu after these items are chosen
		if(menuItem.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP || menuItem.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					openOptionsMenu();
				}
			}, 100);
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		BgDebugMode.addDebugMenu(menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		BgDebugMode.doDebugMenu(item);
		return super.onContextItemSelected(item);
	}
	
	@Override
	public int getID() {
		return BgGuiManager.ACTIVITY_NEEDLE_METER;
	}

	@Override
	public void setSensorData(BgSensorData sensorData) {
	}

	@Override
	public void setGpsData(BgGpsData gpsData) {
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public BgLayout getBgLayout() {
		return null;
	}

	@Override
	public void invalidateView() {
		
	}

	public BgAlertFrame getAlertFrame() {
		return alertFrame;
	}

	public void showAlertFrame(int action, BgAlertItem alert, BgGpsData gpsData) {
		// Showing or updating an alert makes the mute frame visible, and hiding the alert hides
		// it.
		alertFrame.showAlertFrame(action, alert, gpsData);
		muteFrame.setVisible(true);
	}

	public void hideAlertFrame() {
		alertFrame.hideAlertFrame();
		muteFrame.setVisible(false);
	}

	public void updateAlertFrame(int dDistance, int dSpeedDiff) {
		alertFrame.updateData(dDistance, dSpeedDiff);
		muteFrame.setVisible(true);
	}

	public void setUserMuteOn(boolean didTouchMute) {
		muteFrame.setUserMuteOn(didTouchMute);
	}

	public void setSystemMuteOn(boolean isMuteOn) {
		muteFrame.setSystemMuteOn(isMuteOn);
	}
	
	@Override
	public void updateLoadedDB() {
		
	}

	@Override
	public void updateScreenDB() {
		
	}
	
	public void disableSwipe(){
		surfView.disableSwipe();
	}
	
	public void enableSwipe(){
		surfView.enableSwipe();
	}
}
