/*
 * Shows a full-screen angle meter view and hands it any GPS and sensor data the GUI layer
 * delivers. While the application's end flag is clear, onResume makes this the GUI manager's
 * current activity, reports the resume and resizes the view for the current orientation. It calls
 * registerSensor in onResume and unregisterSensor in onPause. The same end flag makes the activity
 * finish in onCreate and onRestart, and Back asks the application to end instead of popping the
 * activity. Each access to the view is null-checked because onDestroy releases it.
 */
package com.solribex.arlim.smartbrain.AngleMeter;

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

public class BgAngleMeterActivity extends Activity implements BgActivityInterface {

    /**
     * Created in onCreate and set back to null after deInit in onDestroy, so any call that arrives
     * after destruction does nothing.
     */
    private BgAngleMeterView mAngleMeterView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAngleMeterView = BgAngleMeterView.createAngleMeterView( 1 );

        setContentView(mAngleMeterView);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Checked after setContentView, and finish() does not return early, so onCreate still runs
        // to the end when the application is ending.
        if( BgApplication.getInstance().getEndApplicationFlag() == true ) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Becoming current, reporting the resume and resizing happen only when the application is
        // not ending, while registerSensor below runs in either case.
        if( BgApplication.getInstance().getEndApplicationFlag() == false ) {
            BgGuiManager.sharedManager().setCurrentActivity(this);

            BgApplication.getInstance().activityResumed(true);

            if( mAngleMeterView != null ) {
                mAngleMeterView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
            }
        }

        // Paired with unregisterSensor in onPause, so each resume registers once and each pause
        // unregisters once.
        BgGuiInterface.sharedInterface().registerSensor();

        super.onResume();
    }

    @Override
    public void onPause() {

        if( mAngleMeterView != null ) {
            mAngleMeterView.clearAnimation();
        }

        BgApplication.getInstance().activityPaused();

        BgGuiInterface.sharedInterface().unregisterSensor();

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs every time the activity leaves the screen: it requests a garbage collection and
        // re-enables the unlock key.
        BgApplication.requestGC();

        BgApplication.getInstance().enableUnlockKey();

    }

    @Override
    public void onRestart(){
        // finish() is called before super.onRestart(), and the restart still goes on, so the
        // activity closes right after coming back.
        if( BgApplication.getInstance().getEndApplicationFlag() == true ) {
            finish();
        }

        super.onRestart();
    }

    @Override
    public void onDestroy() {
        if( mAngleMeterView != null ) {
            mAngleMeterView.deInit();
            mAngleMeterView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the default Back handling does not run; closing is left
        // entirely to requestEndApplication with this activity.
        BgApplication.getInstance().requestEndApplication(this, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Resizes from the application's portrait flag rather than from newConfig.
        if( mAngleMeterView != null ){
            mAngleMeterView.resizeContents(BgApplication.getInstance().isDisplayPortrait());
        }
    }

    @Override
    public void invalidateView() {
        if( mAngleMeterView != null ) {
            mAngleMeterView.invalidate();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public BgLayout getBgLayout() {
        return mAngleMeterView;
    }

    @Override
    public int getID() {
        return BgGuiManager.ACTIVITY_ANGLEMETER;
    }

    /**
     * Both database-update hooks are empty, so those notifications have no effect on this screen.
     */
    @Override
    public void updateLoadedDB() {

    }

    @Override
    public void updateScreenDB() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {   // create the main menu

        // Create and prepare both pass the menu through addMenuOption before calling super, so its
        // entries are set up each time the menu is about to show.
        return super.onCreateOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(BgMenuOptionUtils.addMenuOption(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {           // determine which menu item was selected

        BgMenuOptionUtils.doMenuOption(item.getItemId());

        // submenu items reopen the options menu
        if( item.getItemId() == BgMenuOptionUtils.ID_VOLUME_UP || item.getItemId() == BgMenuOptionUtils.ID_VOLUME_DOWN ) {

            // Reopens the options menu after a 100 ms delay so the volume can be stepped again
            // without the user reopening the menu; no other item reopens it.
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

        // A long press gets the debug menu entries, and their selection is passed on to
        // doDebugMenu below.
        BgDebugMode.addDebugMenu( menu );
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        BgDebugMode.doDebugMenu( item );

        return super.onContextItemSelected(item);
    }

    @Override
    public void setGpsData(BgGpsData data) {
        // Data is passed straight to the view, and it is dropped when the view is null.
        if( mAngleMeterView != null ) {
            mAngleMeterView.setGpsData( data );
        }
    }

    @Override
    public void setSensorData(BgSensorData data) {
        if( mAngleMeterView != null ) {
            mAngleMeterView.setSensorData( data );
        }
    }
}
