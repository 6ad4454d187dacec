/*
 * Shows a BgGSensorView full-screen, keeps the screen on and sends the volume keys to the music
 * stream. Once built, it only forwards GPS and sensor data into that view. On resume it registers
 * itself with BgGuiManager as the current activity and asks BgGuiInterface to register the sensor.
 * onPause always unregisters it, so the two calls stay paired. An application-wide end flag,
 * checked on create and restart, finishes this screen. Back asks the whole application to end
 * instead of just closing this screen.
 */
package com.solribex.arlim.smartbrain.GSensor;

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

public class BgGSensorActivity extends Activity implements BgActivityInterface
{
	private BgGSensorView mGSensorView = null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mGSensorView = BgGSensorView.createGSensorView(1);
		setContentView(mGSensorView);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Checked after setContentView, so a shutdown already under way closes this screen as soon
		// as it is built.
		if( BgApplication.getInstance().getEndApplicationFlag() )
			finish();
	}
	
	public void onStart()
	{
		super.onStart();
	}
	
	public void onResume()
	{
		// While the application is ending, the screen skips becoming current and skips relayout,
		// but registerSensor below still runs so that onPause's unregisterSensor has a matching
		// call.
		if( BgApplication.getInstance().getEndApplicationFlag() == false )
		{
			BgGuiManager.sharedManager().setCurrentActivity(this);
			BgApplication.getInstance().activityResumed(true);
			if( mGSensorView != null )
				mGSensorView.resizeContents( BgApplication.getInstance().isDisplayPortrait() );
		}
		BgGuiInterface.sharedInterface().registerSensor();
		super.onResume();
	}
	
	public void onPause()
	{
		if( mGSensorView != null )
			mGSensorView.clearAnimation();
		BgApplication.getInstance().activityPaused();
		BgGuiInterface.sharedInterface().unregisterSensor();
		super.onPause();
	}
	
	public void onStop()
	{
		super.onStop();
		BgApplication.requestGC();
		BgApplication.getInstance().enableUnlockKey();
	}
	
	public void onRestart()
	{
		if( BgApplication.getInstance().getEndApplicationFlag() )
			finish();
		super.onRestart();
	}
	
	public void onDestroy()
	{
		// Nulling the field turns later invalidateView, setGpsData and setSensorData calls into
		// no-ops through their null checks.
		if( mGSensorView != null )
		{
			mGSensorView.deInit();
			mGSensorView = null;
		}
		super.onDestroy();
	}
	
	public void onBackPressed()
	{
		BgApplication.getInstance().requestEndApplication(this, true);
	}
	
	public void onConfigurationChanged(Configuration conf)
	{
		super.onConfigurationChanged(conf);
		// Relays out the view for whatever orientation BgApplication reports after the change.
		if( mGSensorView != null )
			mGSensorView.resizeContents( BgApplication.getInstance().isDisplayPortrait() );
	}
	
	public void invalidateView()
	{
		if( mGSensorView != null )
			mGSensorView.invalidate();
	}
	
	public Activity getActivity()
	{
		return this;
	}
	
	public BgLayout getBgLayout()
	{
		return mGSensorView;
	}
	
	public int getID()
	{
		return BgGuiManager.ACTIVITY_G_SENSOR;
	}
	
	/**
	 * No-op for this screen; it exists to satisfy BgActivityInterface, like updateLoadedDB below.
	 */
	public void updateScreenDB()
	{	}
	
	public void updateLoadedDB()
	{	}
	
	public void setGpsData(BgGpsData gpsData)
	{
		if( mGSensorView != null )
			mGSensorView.setGpsData(gpsData);
	}
	
	public void setSensorData(BgSensorData sensorData)
	{
		if( mGSensorView != null )
			mGSensorView.setSensorData(sensorData);
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// addMenuOption runs both when the menu is created and before every display, so the menu
		// is rebuilt each time it opens.
		return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}
	
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		BgMenuOptionUtils.doMenuOption(item.getItemId());
		
		// these menu items reopen the options menu after a short delay
		if( (item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP) || (item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN) )
		{
			// The Handler is created on the UI thread here, so openOptionsMenu runs on that thread
			// 100 ms later.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					openOptionsMenu();
				}
			}, 100);
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		BgDebugMode.addDebugMenu(menu);
	}
	
	public boolean onContextItemSelected(MenuItem item)
	{
		BgDebugMode.doDebugMenu(item);
		return super.onContextItemSelected(item);
	}
}
