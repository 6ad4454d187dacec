/*
 * Hosts the digital data screen: a surface view from the layout, a button frame, and alert and
 * mute frames stacked on top with addContentView. onResume marks this screen as current in the GUI
 * manager, lays out all three frames for the current orientation, registers with the application
 * unless it is ending, and starts the surface view's thread; onDestroy stops that thread. Other
 * code drives alerts and mute state through the public alert and mute methods, and each alert
 * change also sets the mute frame's visibility. Several BgActivityInterface callbacks are empty
 * here.
 */
package com.solribex.arlim.smartbrain.digitaldata;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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

public class BgDigitalDataActivity extends Activity implements
		BgActivityInterface {
	/**
	 * Instance field, so each instance keeps and stops its own surface view.
	 */
	private BgDigitalDataSurfView surfView;
	private BgButtonFrame buttonFrame;
	private BgAlertFrame alertFrame;
	private BgMuteFrame muteFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_digital_data_surf_view);
		// Hardware volume keys adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// surfView is set before the end-flag check below, because onDestroy calls stopThread on
		// it even when onCreate finishes early.
		surfView = (BgDigitalDataSurfView) findViewById(R.id.digital_data_surf_view);

		buttonFrame = new BgButtonFrame(this);

		alertFrame = BgAlertFrame
				.createAlertFrame(10);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added after setContentView, so the alert frame is drawn above the surface view.
		addContentView(alertFrame, param);

		muteFrame = new BgMuteFrame(11,
				BgGuiManager.ACTIVITY_DIGITAL_DATA);
		param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Added last, so the mute frame sits above the alert frame.
		addContentView(muteFrame, param);

		// Calling finish() here skips onResume and goes to onDestroy, which is why every field is
		// assigned before this check.
		if (BgApplication.getInstance().getEndApplicationFlag()) {
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// The default frame is told which screen is current before the frames re-lay themselves
		// out.
		BgGuiManager.sharedManager().getDefaultFrame().setCurrentActivity(
				BgGuiManager.ACTIVITY_DIGITAL_DATA);
		buttonFrame.resizeContents(BgApplication.getInstance()
				.isDisplayPortrait());
		alertFrame.setCurrentActivity(BgGuiManager.ACTIVITY_DIGITAL_DATA);
		alertFrame.resizeContents(BgApplication.getInstance()
				.isDisplayPortrait());
		muteFrame.resizeContents(BgApplication.getInstance()
				.isDisplayPortrait());
		// While the application is ending, this activity is not registered as current and resume
		// is not reported.
		if (!BgApplication.getInstance().getEndApplicationFlag()) {
			BgGuiManager.sharedManager().setCurrentActivity(this);
			BgApplication.getInstance().activityResumed(true);
		}
		// startThread runs on every resume, but stopThread runs only in onDestroy, not in onPause.
		surfView.startThread();
		super.onResume();
	}

	@Override
	public void onPause() {
		// The selected digital data type is persisted on every pause, so it survives leaving this
		// screen.
		BgSystemConfigData.getSingleton().saveDigitalDataType();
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
		// When the application is ending, a restart finishes the activity instead of showing it
		// again.
		if (BgApplication.getInstance().getEndApplicationFlag()) {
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
		// Back does not just close this screen; it asks the application to end.
		BgApplication.getInstance().requestEndApplication(this, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Repeats the layout steps of onResume without registering or starting the thread, so the
		// frames follow an orientation change handled in place.
		super.onConfigurationChanged(newConfig);
		BgGuiManager.sharedManager().getDefaultFrame().setCurrentActivity(
				BgGuiManager.ACTIVITY_DIGITAL_DATA);
		buttonFrame.resizeContents(BgApplication.getInstance()
				.isDisplayPortrait());
		alertFrame.setCurrentActivity(BgGuiManager.ACTIVITY_DIGITAL_DATA);
		alertFrame.resizeContents(BgApplication.getInstance()
				.isDisplayPortrait());
		muteFrame.resizeContents(BgApplication.getInstance()
				.isDisplayPortrait());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items come from BgMenuOptionUtils, both when the menu is created and again each
		// time it is prepared.
		return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super
				.onPrepareOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BgMenuOptionUtils.doMenuOption(item.getItemId());
		// For volume up or down, the options menu is reopened 100 ms later, so the user can press
		// again without reopening it.
		if (item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP
				|| item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					openOptionsMenu(); // Open option menu again
				}
			}, 100);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The context menu gets the debug items from BgDebugMode.
		BgDebugMode.addDebugMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		BgDebugMode.doDebugMenu(item);
		return super.onContextItemSelected(item);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public BgLayout getBgLayout() {
		// This screen has no BgLayout, so callers of this method get null.
		return null;
	}

	@Override
	public int getID() {
		return BgGuiManager.ACTIVITY_DIGITAL_DATA;
	}

	@Override
	public void invalidateView() {
		
	}

	@Override
	public void setGpsData(BgGpsData gpsData) {

	}

	@Override
	public void setSensorData(BgSensorData gpsData) {

	}

	@Override
	public void updateScreenDB() {

	}

	@Override
	public void updateLoadedDB() {

	}

	public BgAlertFrame getAlertFrame() {
		return alertFrame;
	}

	public void showAlertFrame(int alertType, BgAlertItem alertItem,
			BgGpsData gpsData) {
		// Showing an alert also shows the mute frame; hideAlertFrame hides both.
		alertFrame.showAlertFrame(alertType, alertItem, gpsData);
		muteFrame.setVisible(true);
	}

	public void hideAlertFrame() {
		alertFrame.hideAlertFrame();
		muteFrame.setVisible(false);
	}

	public void updateAlertFrame(int currentSpeed, int alertSpeed) {
		alertFrame.updateData(currentSpeed, alertSpeed);
		// An update shows the mute frame again even if it was hidden.
		muteFrame.setVisible(true);
	}
	
	public void setUserMuteOn(boolean bMute ) {
		muteFrame.setUserMuteOn(bMute);
	}
	
	public void setSystemMuteOn(boolean bMute) {
		muteFrame.setSystemMuteOn(bMute);
	}
	
	public void disableSwipe() {
		// Swipe handling belongs to the surface view; this activity only forwards the call.
		surfView.disableSwipe();
	}
	
	public void enableSwipe() {
		surfView.enableSwipe();
	}
}
