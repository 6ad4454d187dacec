/*
 * Shows one list choice for each wireless alert type and pushes each change into the shared system
 * configuration. onCreate loads the preference XML and the default shared preferences. onResume
 * registers the change listener, fills each list's summary with its current entry, and disables
 * the lists unless the function setting's alert mode equals the manual-mode constant. onPause
 * unregisters the listener, so changes are only forwarded while the screen is in front. The
 * listener finds the list for the changed key and passes its value to the wireless alert setting
 * under that same key.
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
import com.solribex.arlim.smartbrain.SystemConfig.CFG_WIRELESS_TYPE;

public class BgWirelessSetup extends PreferenceActivity {
	private SharedPreferences mSharedPrefs = null;

	// 환경설정 값이 갱신될 때 호출된다.
	SharedPreferences.OnSharedPreferenceChangeListener ospchlistener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		public void onSharedPreferenceChanged(SharedPreferences pref,
				String key) {
			// A key that has no preference on this screen makes findPreference return null, so
			// that change is neither shown nor forwarded.
			ListPreference pref1 = (ListPreference) findPreference(key);

			if (pref1 != null) {
				pref1.setSummary(pref1.getEntry());

				// The preference key is passed on unchanged, so it doubles as the identifier in
				// the wireless alert setting.
				BgSystemConfigData.getSingleton().getWirelessAlertSetting()
						.setWirelessAlertValue(key, pref1.getValue());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_wireless_setup);
		setContentView(R.layout.layout_wireless_setup);
		setTitle(R.string.wireless_setup_title);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mSharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(BgApplication.getInstance());
	}

	protected void onResume() {
		BgApplication.getInstance().activityResumed(false);

		// 환경설정 값이 갱신될 때를 위해 이벤트를 등록한다.
		mSharedPrefs.registerOnSharedPreferenceChangeListener(ospchlistener);

		int wirelessAlertMode = BgSystemConfigData.getSingleton()
				.getFunctionSetting().getWirelessAlertMode();

		// Preference keys are the enum constant names, so each alert type finds its list by name.
		// Types with no list on the screen are skipped.
		for (CFG_WIRELESS_TYPE type : CFG_WIRELESS_TYPE.values()) {

			ListPreference pref = (ListPreference) findPreference(type.name());

			if(pref != null) {
				pref.setSummary(pref.getEntry()); // 현재 설정된 값을 Summary 로 표시한다.
				
				// The lists are only ever disabled here. Outside manual mode they still show their
				// current values but cannot be changed.
				if(wirelessAlertMode != BgFunctionSetting.CFG_FN_ALERT_MODE_MENUAL) {
					pref.setEnabled(false);
				}
			}
		}

		super.onResume();
	}

	protected void onPause() {
		BgApplication.getInstance().activityPaused();

		// 이벤트를 삭제한다.
		mSharedPrefs.unregisterOnSharedPreferenceChangeListener(ospchlistener);

		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
