/*
 * Shows the GPS settings screen and keeps each list preference's summary equal to its selected
 * entry while the screen is in the foreground. On each resume it also reads the GPS alert mode
 * from the function setting and disables every GPS preference when that mode is not the manual
 * one. A change here only updates the summary and is not copied into the config singleton by this
 * class.
 */
package com.solribex.arlim.smartbrain.setup;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgFunctionSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_GPS_TYPE;

public class BgGpsSetup extends PreferenceActivity
{
    private SharedPreferences mSharedPrefs = null;
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        addPreferencesFromResource(R.xml.preferences_gps_setup);
        setContentView(R.layout.layout_gps_setup);
        
        setTitle(R.string.gps_setup_title);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        
    }
    
    
    /**
     * Held in a field so the registered listener stays reachable; it only refreshes the summary of
     * the changed list preference and ignores keys not on this screen.
     */
    SharedPreferences.OnSharedPreferenceChangeListener ospchlistener = 
        new SharedPreferences.OnSharedPreferenceChangeListener() 
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
            {
                ListPreference pref = (ListPreference)findPreference( key );
                
                if(pref != null)
                {
                    pref.setSummary(pref.getEntry());
                }
            }
            
        }; 
    

    @Override
    protected void onResume() {
        BgApplication.getInstance().activityResumed(false);
        
        mSharedPrefs.registerOnSharedPreferenceChangeListener(ospchlistener);

        BgSystemConfigData pCfg = BgSystemConfigData.getSingleton();
        // Read once per resume, so a mode change made elsewhere takes effect the next time this
        // screen resumes.
        int nGpsAlertMode = pCfg.getFunctionSetting().getGpsAlertMode();
        
        CFG_GPS_TYPE[] arr_gps = CFG_GPS_TYPE.values();
        
        // Preference keys are the CFG_GPS_TYPE names; constants with no preference on this screen
        // are skipped.
        for(CFG_GPS_TYPE item : arr_gps)
        {
            ListPreference pref = (ListPreference)findPreference(item.name());
            
            if(pref != null)
            {
                pref.setSummary(pref.getEntry());
                
                // GPS items are editable only in alert mode 3
                if(nGpsAlertMode != BgFunctionSetting.CFG_FN_ALERT_MODE_MENUAL)
                {
                    pref.setEnabled(false);
                }
            }
        }

        
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        BgApplication.getInstance().activityPaused();
        // Paired with the registration in onResume.
        mSharedPrefs.unregisterOnSharedPreferenceChangeListener(ospchlistener);
        
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
    	finish();
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
