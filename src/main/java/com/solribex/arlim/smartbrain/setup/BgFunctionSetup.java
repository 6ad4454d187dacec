/*
 * Shows the function settings screen and keeps the app's function configuration in step with it.
 * onCreate picks the preference XML by the last connected model, onResume registers a
 * shared-preference listener and fills summaries, and onPause unregisters it. When a list
 * preference changes, the listener copies the stored string into the preference, shows its entry
 * as the summary and writes the value into the function setting of the config singleton.
 */
package com.solribex.arlim.smartbrain.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgFunctionSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_FN_TYPE;

public class BgFunctionSetup extends PreferenceActivity
{
    public SharedPreferences mSharedPrefs = null;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// The S02 model gets the extended preference set; every other model gets the standard one,
		// both shown in the same layout.
		if( BgSystemConfigData.getSingleton().getLastConnectedModel()==BgSystemConfigData.BG_CONNECTED_MODEL_S02)
		{
			addPreferencesFromResource(R.xml.preferences_function_setup_ex);
            setContentView(R.layout.layout_function_setup);
		}
		else
		{
            addPreferencesFromResource(R.xml.preferences_function_setup);
            setContentView(R.layout.layout_function_setup);
		}
        
        setTitle(R.string.function_setup_title);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The default shared preferences file is the one the preference screen writes to, so the
        // listener below sees its edits.
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        
    }
    
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		
		// The alert-volume entry opens the volume screen and still passes the click on to the
		// default handling.
		if(preference.getKey().equals(BgFunctionSetting.CFG_FN_ALERT_VOLUME)){
			Intent intent_volume_control = new Intent(this, BgVolumeControl.class);
			startActivity(intent_volume_control);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
    /**
     * Kept in a field because SharedPreferences does not hold a strong reference to registered
     * listeners.
     */
    SharedPreferences.OnSharedPreferenceChangeListener ospchlistener = 
        new SharedPreferences.OnSharedPreferenceChangeListener() 
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
            {
                
                // Keys without a matching preference on this screen are ignored; a matching key
                // must name a CFG_FN_TYPE constant, or valueOf throws IllegalArgumentException.
                ListPreference pref = (ListPreference)findPreference( key );
                
                if(pref != null)
                {
                    pref.setValue( sharedPreferences.getString(key, "0"));
                    pref.setSummary(pref.getEntry());
                    
                    BgSystemConfigData pCfg = BgSystemConfigData.getSingleton();

                    pCfg.getFunctionSetting().setFunctionValue(CFG_FN_TYPE.valueOf(key), pref.getValue());
                }
                
            }
            
        }; 

    @Override
    protected void onResume() {
        BgApplication.getInstance().activityResumed(false);
        
        // Registered on each resume and removed in onPause, so changes are only handled while the
        // screen is in the foreground.
        mSharedPrefs.registerOnSharedPreferenceChangeListener(ospchlistener);
        
        // Preference keys are the CFG_FN_TYPE names, so each constant is looked up and any present
        // on this screen gets its current entry as the summary.
        CFG_FN_TYPE[] arr = CFG_FN_TYPE.values();
        for(CFG_FN_TYPE item : arr)
        {
            ListPreference pref = (ListPreference)findPreference(item.name());
            if(pref != null)
            {
                pref.setSummary(pref.getEntry());
            }
        }
        
        
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        BgApplication.getInstance().activityPaused();
        mSharedPrefs.unregisterOnSharedPreferenceChangeListener(ospchlistener);
        
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
    	finish();
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
