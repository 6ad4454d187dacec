/*
 * Shows the data management screen, with reset actions, version checks and version summaries for
 * the connected device. Clicks are dispatched by preference key to dialogs or to the shared GUI
 * interface, several of which get m_resetHandler, and a message on that handler reruns
 * setPreference so the summaries show the new data. The activity also implements
 * BgActivityInterface and registers itself with the GUI manager on resume, but its sensor, GPS and
 * screen callbacks do nothing.
 */
package com.solribex.arlim.smartbrain.setup;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Dialog.BgResetDataDialog;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgManageData extends PreferenceActivity implements BgActivityInterface
{
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// S02 uses the extended preference XML, which setPreference expects to hold the S02
		// version keys; other models use the standard one.
		if( BgSystemConfigData.getSingleton().getLastConnectedModel()==BgSystemConfigData.BG_CONNECTED_MODEL_S02){
            addPreferencesFromResource(R.xml.preferences_data_manage_setup_ex);
            setContentView(R.layout.layout_data_manage_setup);
		}
		else{
            addPreferencesFromResource(R.xml.preferences_data_manage_setup);
            setContentView(R.layout.layout_data_manage_setup);
		}
        setTitle(R.string.data_manage_setup_title);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		
		// Each reset key opens a dialog from BgResetDataDialog with its own title and message
		// strings.
		if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_RADAR_CANCEL_POINT_RESET)){
			BgResetDataDialog.showResetRadarCancelPointDialog( R.string.reset_radar_cancel_point_title
					, R.string.reset_radar_cancel_point, BgManageData.this);
		}else if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_USER_POINT_RESET)){
			BgResetDataDialog.showResetUserPointDialog( R.string.reset_user_point_title
					, R.string.reset_user_point, BgManageData.this);
		}else if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_GPS_CANCEL_POINT_RESET)){
			BgResetDataDialog.showResetGpsCancelPointDialog( R.string.reset_gps_cancel_point_title
					, R.string.reset_gps_cancel_point, BgManageData.this);
		}else if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_CONFIG_RESET)){
			// The config reset and the GPS DB and PInfo checks are given m_resetHandler, so the
			// summaries are refreshed when it receives a message; the firmware check gets no
			// handler.
			BgGuiInterface.sharedInterface().resetConfigData(BgManageData.this, m_resetHandler);
		}else if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_APP_VERSION)){
			// the app version entry only shows information
		}else if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_FIRMWARE_VERSION)){
			BgGuiInterface.sharedInterface().checkFirmwareVersion();
		}else if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_GPS_DB_VERSION)){
			// Check gps db version.
			BgGuiInterface.sharedInterface().checkGpsDB(BgManageData.this, false, m_resetHandler, 0, false);
		}else if(preference.getKey().equals(BgDataConfigSetting.CFG_DATA_PINFO_VERSION)){
			BgGuiInterface.sharedInterface().checkPInfoDB(BgManageData.this, false, m_resetHandler);
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
    protected void onResume() {
        // Summaries are refreshed on every resume, before the activity is registered with the GUI
        // manager.
        BgApplication.getInstance().activityResumed(true);
        
        setPreference();
        
        // Registration as the current activity is skipped once the application end flag is set.
        if( !BgApplication.getInstance().getEndApplicationFlag() )
        {
            BgGuiManager.sharedManager().setCurrentActivity(this);
        }
        
        
        super.onResume();

    }
    
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread
     * where the preferences can be updated; the message content is not read.
     */
    private Handler m_resetHandler = new Handler(){
    	@Override
    	public void handleMessage( Message msg )
    	{
    		setPreference();
    		
    		super.handleMessage(msg);
    	}
    };    
    
    /**
     * Fills preference summaries from the data config setting for the S02 and A01 models, and
     * changes nothing for any other model. Both branches only proceed when the app-version
     * preference exists, and then assume the other keys they use are present, since a null from
     * findPreference would throw NullPointerException.
     */
    private void setPreference()
    {
    	BgDataConfigSetting pCfg = BgSystemConfigData.getSingleton().getDataConfigSetting();
    	Preference pref;
    	
		if( BgSystemConfigData.getSingleton().getLastConnectedModel()==BgSystemConfigData.BG_CONNECTED_MODEL_S02) 
		{
    		pref = findPreference(BgDataConfigSetting.CFG_DATA_APP_VERSION);
    		if(pref != null)
    		{
    			try {
					// The S02 screen prefixes the app version with "Ver ", while the A01 branch
					// shows the bare version name.
					pref.setSummary( "Ver " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName );
				} catch (PackageManager.NameNotFoundException e) {
					// If the package lookup fails, the summary keeps its old text and the
					// remaining summaries are still filled.
					e.printStackTrace();
				}
    			
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_GPS_DB_VERSION);
    	    	pref.setSummary(pCfg.getGpsDbVersionString());
    	    	
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_PINFO_VERSION);
    	    	pref.setSummary(pCfg.getPinfoVersionString());
    	    	
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_S02_MODEL_NAME);
    	    	pref.setSummary(pCfg.getModelName() );
    	    	
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_S02_BOOT_VERSION);
    	    	pref.setSummary( pCfg.getBootVersion() );
    	    	
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_S02_OS_VERSION);
    	    	pref.setSummary( pCfg.getOSVersion() );
    	    	
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_S02_APP_VERSION);
    	    	pref.setSummary(pCfg.getAppVersion() );
    	    	
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_S02_RD_VERSION);
    	    	pref.setSummary(pCfg.getRdUnitVersion() );
    			
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_S02_GPS_DB_VERSION);
    	    	pref.setSummary(pCfg.getS02GpsDBVersion() );
    		}
		}
		else if( BgSystemConfigData.getSingleton().getLastConnectedModel()==BgSystemConfigData.BG_CONNECTED_MODEL_A01)
		{
    		pref = findPreference(BgDataConfigSetting.CFG_DATA_APP_VERSION);
    		if(pref != null)
    		{
    			try {
					pref.setSummary( getPackageManager().getPackageInfo(getPackageName(), 0).versionName );
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
    			
    			// Only the A01 branch shows a firmware version summary.
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_FIRMWARE_VERSION);
    			pref.setSummary(pCfg.getFwVersionString());
    			
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_GPS_DB_VERSION);
    	    	pref.setSummary(pCfg.getGpsDbVersionString());
    	    	
    			pref = findPreference(BgDataConfigSetting.CFG_DATA_PINFO_VERSION);
    	    	pref.setSummary(pCfg.getPinfoVersionString());
    		}
		}
    }

	/**
	 * Returns this activity for code that works through BgActivityInterface.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}
    
    @Override
    protected void onPause() {
        BgApplication.getInstance().activityPaused();
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


	/**
	 * Identifies this screen to the GUI manager as the data management activity.
	 */
	@Override
	public int getID() {
		return BgGuiManager.ACTIVITY_MANAGE_DATA;
	}


	/**
	 * No BgLayout is used here, so null is returned and callers through the interface must allow
	 * for it.
	 */
	@Override
	public BgLayout getBgLayout() {
		return null;
	}


	/**
	 * This and the following interface callbacks do nothing on this screen, so DB updates, view
	 * invalidation and sensor or GPS data sent to it are dropped.
	 */
	@Override
	public void updateScreenDB() {
	}

	@Override
	public void updateLoadedDB() {
	}


	@Override
	public void invalidateView() {
	}


	@Override
	public void setSensorData(BgSensorData bgSensorData) {
	}

	@Override
	public void setGpsData(BgGpsData _GPSdata) {

	}

}
