/*
 * Hosts the map screen. It creates one BgGoogleMapView as the content view and keeps the screen
 * on. GPS, compass and database updates from the rest of the app reach that view through the
 * BgActivityInterface methods. Lifecycle callbacks report resume and pause to BgApplication and
 * register this activity with BgGuiManager. Creation and restart check the application's end flag,
 * so the activity finishes instead of showing once shutdown is requested. After onDestroy the view
 * field is null, and the forwarding methods then do nothing.
 */
package com.solribex.arlim.smartbrain.GoogleMap;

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
import com.google.android.maps.MapActivity;

public class BgGoogleMapActivity extends MapActivity implements BgActivityInterface
{
  /**
   * Created in onCreate and cleared in onDestroy. The forwarding methods check it for null, so
   * calls that arrive after destruction are ignored, while getBgLayout then returns null.
   */
  private BgGoogleMapView mGoogleMapView = null;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Don't let screen lock
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Create a new Layout and set as our main content view.
    mGoogleMapView = BgGoogleMapView.createGoogleMapView(this, 1);
    setContentView(mGoogleMapView);

    // Handle volume key
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // If the application is already shutting down, the activity finishes right after creation, and
    // onDestroy still releases the view.
    if(BgApplication.getInstance().getEndApplicationFlag())
    {
      finish();
    }
  }

  public void onStart()
  {
    super.onStart();
  }

  public void onResume()
  {
    // Registration with the GUI manager and the resume report are skipped while the application is
    // ending, but super.onResume runs in both cases as Android requires.
    if(!BgApplication.getInstance().getEndApplicationFlag())
    {
      // Report GUI manager this activity is currently active
      BgGuiManager.sharedManager().setCurrentActivity(this);

      // Report activity resume it self
      BgApplication.getInstance().activityResumed(true);

      if(mGoogleMapView != null)
      {
        // The layout is refreshed on every resume from the application's own portrait flag.
        mGoogleMapView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
      }
    }
    super.onResume();
  }

  public void onPause()
  {
    // Report activity pause it self
    BgApplication.getInstance().activityPaused();
    super.onPause();
  }

  public void onStop()
  {
    super.onStop();

    // Request GC from application
    BgApplication.requestGC();

    // Report application enable unlock key
    BgApplication.getInstance().enableUnlockKey();
  }

  public void onRestart()
  {
    // A restart after shutdown was requested finishes at once instead of returning to the map.
    if(BgApplication.getInstance().getEndApplicationFlag())
    {
      finish();
    }
    super.onRestart();
  }

  public void onDestroy()
  {
    if(mGoogleMapView != null)
    {
      // Releases the view's resources. Nulling the field turns later forwarded calls into no-ops.
      mGoogleMapView.deInit();
      mGoogleMapView = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean isRouteDisplayed()
  {
    // MapActivity requires this answer, and no route is shown on this map.
    return false;
  }

  @Override
  public void onBackPressed()
  {
    // Back does not just close this activity; it asks the application to end, passing this
    // activity.
    BgApplication.getInstance().requestEndApplication(this, true);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Resize Main content View
    if(mGoogleMapView != null)
    {
      // Uses the application's portrait flag rather than newConfig to choose the layout.
      mGoogleMapView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }
  }

  @Override
  public Activity getActivity()
  {
    return this;
  }

  @Override
  public BgLayout getBgLayout()
  {
    return mGoogleMapView;
  }

  @Override
  public int getID()
  {
    return BgGuiManager.ACTIVITY_GOOGLEMAP;
  }

  @Override
  public void invalidateView()
  {
    if(mGoogleMapView != null)
    {
      mGoogleMapView.invalidate();
    }
  }

  @Override
  public void setGpsData(BgGpsData gpsData)
  {
    if(mGoogleMapView != null)
    {
      mGoogleMapView.setGpsData(gpsData);
    }
  }

  @Override
  public void setSensorData(BgSensorData sensorData)
  {
    // Send compass data to map view
    if(mGoogleMapView != null)
    {
      // Only the compass value of the sensor data reaches the map. The view is null-checked here,
      // but sensorData is not.
      mGoogleMapView.setCompassData(sensorData.getCompass());
    }
  }

  @Override
  public void updateLoadedDB()
  {
  	if(mGoogleMapView != null)
    {
  	  mGoogleMapView.updateLoadedDb();
    }
  }

  @Override
  public void updateScreenDB()
  {
  	if(mGoogleMapView != null)
    {
  	  mGoogleMapView.updateScreenDb();
    }
  }

  // /////////////////////////////////////////////////////////////////////
  // //////////////// Options Menu ////////////////////////////////////
  // /////////////////////////////////////////////////////////////////////
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Items come from BgMenuOptionUtils here, and again in onPrepareOptionsMenu before each
    // display.
    return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    return super.onPrepareOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    BgMenuOptionUtils.doMenuOption(item.getItemId());
    
    // Reopen the options menu shortly after these items are selected
    if(item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP || item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN)
    {
      // Volume up and down reopen the menu 100 ms later, so the user can keep adjusting without
      // reopening it by hand. The action itself already ran through doMenuOption.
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

  // *********************************************************************
  // **************** Context Menu ***********************************
  // *********************************************************************
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);

    // Debug entries are appended after the default context items, and onContextItemSelected
    // handles their selection.
    BgDebugMode.addDebugMenu(menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    // Do the menu action
    BgDebugMode.doDebugMenu(item);

    return super.onContextItemSelected(item);
  }

}
