/*
 * Hosts the compass screen: it builds a BgCompassView as its content and registers itself with
 * BgGuiManager on resume, so GPS updates reach that view through setGpsData and invalidateView.
 * The view is torn down in onDestroy. Several lifecycle steps check BgApplication's
 * end-application flag, finishing or skipping registration once an exit has been requested. Back
 * presses request that exit instead of the default finish, and the options and context menus are
 * filled by shared helpers.
 */
package com.solribex.arlim.smartbrain.Compass;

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

public class BgCompassActivity extends Activity implements BgActivityInterface
{
	/***************************************************
	 * Member Variables
	 ***************************************************/
	private BgCompassView mCompassView = null;
	
	/***************************************************
	 * Lifecycle
	 ***************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake while the compass is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mCompassView = BgCompassView.createCompassView(1);
		setContentView(mCompassView);
		
		// Hardware volume keys change the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The view is built before this check, so onDestroy has a view to deInit even when the
		// activity closes at once.
		if (BgApplication.getInstance().getEndApplicationFlag() == true)
 		{
 			finish();
 		}
	}

	@Override
    public void onStart() 
	{
        super.onStart();
    }
	
	@Override
	public void onResume() 
	{
		// Skipped while exiting, so an ending activity neither becomes the current one nor reports
		// itself resumed.
		if (!BgApplication.getInstance().getEndApplicationFlag())
		{
			BgGuiManager.sharedManager().setCurrentActivity(this);
    		
    		BgApplication.getInstance().activityResumed(true);
    		
    		if (mCompassView != null)
    		{
    			mCompassView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
    		}
		}
		
		super.onResume();
	}

	@Override
	public void onPause() 
	{
        BgApplication.getInstance().activityPaused();
        
		super.onPause();
	}

	@Override
    public void onStop() 
	{
		super.onStop();
		
		// Once the screen is no longer visible, asks BgApplication for garbage collection and
		// re-enables the unlock key.
		BgApplication.requestGC();
		BgApplication.getInstance().enableUnlockKey();
    }
	
	@Override
    public void onRestart() 
	{
		// A stopped activity that comes back after an exit request closes itself instead of
		// showing again.
		if (BgApplication.getInstance().getEndApplicationFlag() == true)
		{
			finish();
		}
		
		super.onRestart();
    }
	
	@Override
	public void onDestroy()
	{
		if (mCompassView != null)
		{
			mCompassView.deInit();
			// Nulling the field after deInit makes the null checks in invalidateView and
			// setGpsData skip the released view.
			mCompassView = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back ends the whole application through BgApplication rather than only closing this
		// screen.
		BgApplication.getInstance().requestEndApplication(this, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged (newConfig);
		
		if (mCompassView != null)
		{
			// Re-lays out the view for the orientation that BgApplication reports after the
			// change.
			mCompassView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
		}
	}
	
	/****************************************************************************************************
	 * BgActivityInterface Implementations
	 ****************************************************************************************************/
	@Override
	public Activity getActivity()
	{
		return this;
	}
	
	@Override
	public BgLayout getBgLayout()
	{
		return mCompassView;
	}
	
	@Override
	public int getID()
	{
		return BgGuiManager.ACTIVITY_COMPASS;
	}
	
	@Override
	public void invalidateView()
	{
		if (mCompassView != null)
		{
			mCompassView.invalidate();
		}
	}
	
	@Override
	public void setGpsData(final BgGpsData new_gps_data)
	{
		if (mCompassView != null)
		{
			mCompassView.setGpsData(new_gps_data);
		}
	}
	
	/**
	 * Sensor data is ignored here; the compass turns only from the GPS heading passed to
	 * setGpsData.
	 */
	@Override
	public void setSensorData(final BgSensorData new_gps_data)
	{
	}
	
	@Override
	public void updateLoadedDB()
	{
		
	}
	
	@Override
	public void updateScreenDB()
	{
		
	}
	
	@Override
    public boolean onCreateOptionsMenu (Menu menu) 
	{
		// Both create and prepare add the shared options, so the menu is rebuilt before each
		// display.
		menu = BgMenuOptionUtils.addMenuOption(menu);
		
		return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public boolean onPrepareOptionsMenu (Menu menu)
 	{
 		menu = BgMenuOptionUtils.addMenuOption(menu);
 		
 		return super.onPrepareOptionsMenu(menu);
 	}
 	
 	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
 	{
 		BgMenuOptionUtils.doMenuOption(item.getItemId());
 		
 		// Choosing an item closes the menu, so for volume up and down it is reopened 100 ms later
 		// on this thread's looper, letting the user press repeatedly.
 		if (item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP || item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN)
 		{
 			Handler handler = new Handler();
 			handler.postDelayed(new Runnable()
			{
				@Override
				public void run() 
				{
					openOptionsMenu();
				}
			}, 100);
 		}
		
		return super.onOptionsItemSelected(item);
    }
 	
 	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
 	{
    	super.onCreateContextMenu(menu, v, menuInfo);
    	
    	// Context menu items come from the debug helper, which also handles them in
    	// onContextItemSelected.
    	BgDebugMode.addDebugMenu(menu);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
    	BgDebugMode.doDebugMenu(item);
    	
    	return super.onContextItemSelected(item);
    }
}
