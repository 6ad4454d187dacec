/*
 * Hosts the mileage map view as a screen that keeps the display on and passes application events
 * on to that view. onCreate builds the view and installs it as content. The lifecycle callbacks
 * register the activity with the GUI manager, report resume and pause to the application
 * singleton, and finish the activity when the application's end flag is set. The interface methods
 * forward GPS, compass, database and redraw requests to the view. onDestroy releases the view and
 * nulls the field, which is why every forwarder checks it for null. Back presses ask the
 * application to end instead of just closing this screen.
 */
package com.solribex.arlim.smartbrain.mileagemap;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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

public class BgMileageMapActivity extends MapActivity implements BgActivityInterface{

    private BgMileageMapView mGoogleMapView = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Stops the screen from dimming or locking while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mGoogleMapView = BgMileageMapView.createGoogleMapView(this, 1);
        setContentView(mGoogleMapView);
        // Hardware volume keys then adjust the music stream rather than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The end check runs after the content is set up, so a request to end that arrives during
        // start-up still tears the activity down.
        if(BgApplication.getInstance().getEndApplicationFlag())
        {
            finish();
        }
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    
    @Override
    public void onResume() {
        
        // Skipped while the application is ending, so an activity that is about to finish never
        // becomes the current activity or reports itself resumed.
        if(!BgApplication.getInstance().getEndApplicationFlag())
        {
            BgGuiManager.sharedManager().setCurrentActivity(this);
            BgApplication.getInstance().activityResumed(true);
            // The orientation may have changed while the activity was in the background, so the
            // view is laid out again for the current orientation.
            if(mGoogleMapView!= null )
                mGoogleMapView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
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
        // Runs after super.onStop, once the activity is no longer visible.
        BgApplication.requestGC();
        BgApplication.getInstance().enableUnlockKey();
    }

    
    @Override
    public void onRestart() {
        
        // Coming back to an application that is ending closes this screen instead of showing it
        // again.
        if(BgApplication.getInstance().getEndApplicationFlag())
        {
            finish();
        }
        
        super.onRestart();
    }

    
    @Override 
    public void onDestroy() {
        
        if(mGoogleMapView!= null )
        {
            // Releases the view's resources before the framework destroys the activity; with the
            // field nulled, later forwarders do nothing.
            mGoogleMapView.deInit();
            mGoogleMapView = null;
        }
        
        super.onDestroy();
    }


    @Override
    public boolean isRouteDisplayed()
    {
       // Required by MapActivity; this screen never shows a route.
       return false;
    }
    

    @Override
    public void onBackPressed() 
    {
        // The back press is not passed to super, so the default close does not happen; ending is
        // left to the application object.
        BgApplication.getInstance().requestEndApplication(this, true);
    }
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // When a configuration change is delivered here, the view is resized to match the current
        // orientation.
        if(mGoogleMapView!= null )
            mGoogleMapView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }


    @Override
    public Activity getActivity() {
        return this;                                                                       // instance of current explicit activity class
    }


    @Override
    public BgLayout getBgLayout() {
        return mGoogleMapView;
    }

    @Override
    public int getID() {
        // Fixed identifier the GUI manager uses to tell this screen apart from the others.
        return BgGuiManager.ACTIVITY_MILEAGE_MAP;
    }
    
    @Override
    public void invalidateView()
    {
        if(mGoogleMapView!= null )
            mGoogleMapView.invalidate();
    }
    
    @Override
    public void setGpsData(BgGpsData gpsData)
    {
        if(mGoogleMapView!= null )
            mGoogleMapView.setGpsData(gpsData);
    }
    
    
    @Override
    public void setSensorData(BgSensorData sensorData)
    {
        // Only the compass value from the sensor data is used; sensorData itself is dereferenced
        // without a null check.
        if(mGoogleMapView!= null )
           mGoogleMapView.setCompassData(sensorData.getCompass());  
    }
    
    
    @Override
    public void updateLoadedDB()
    {
        if(mGoogleMapView!= null )
            mGoogleMapView.updateLoadedDb();
    }
    
    
    @Override
    public void updateScreenDB()
    {
        if(mGoogleMapView!= null )
            mGoogleMapView.updateScreenDb();
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // The shared utility adds the application's option items both when the menu is created and
        // each time it is prepared.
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
        // Volume items reopen the options menu after 100 ms so the user can press them again and
        // again; the Handler posts to the thread that called this method, here the UI thread.
        if(BgMenuOptionUtils.ID_VOLUME_UP == item.getItemId() || BgMenuOptionUtils.ID_VOLUME_DOWN == item.getItemId())
        {
            // reopen the options menu shortly after these items
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {             
                public void run() {
                    openOptionsMenu();            
                }  
            }
            , 100);
        }
        return super.onOptionsItemSelected(item);
    }  
    
    
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) 
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Debug entries are appended after the framework's own context-menu items.
        BgDebugMode.addDebugMenu(menu);
    }
        
    
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {        
        // Every context item is offered to the debug handler before the default handling.
        BgDebugMode.doDebugMenu(item);
        return super.onContextItemSelected(item);
    }
    
}
