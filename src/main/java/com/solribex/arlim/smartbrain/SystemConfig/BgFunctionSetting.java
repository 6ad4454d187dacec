/*
 * Reads and writes the app's function settings, all kept in the application's default
 * SharedPreferences. Most settings are strings keyed by a CFG_FN_TYPE constant's name and read
 * through cfgVal, which falls back to that constant's default and parses an int whose meaning the
 * constants below give. The boolean getters compare that int with 1 or a constant, and two also
 * depend on the last connected model in BgSystemConfigData. setFunctionValue is the write path:
 * per-setting side effects, storing the value, then sending the extended settings over Bluetooth.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;

/**
 * 설정값 가져오는 클래스 
 * */
public class BgFunctionSetting {
	/** 보이스 타입 0 자동 1 수동 **/
	public static final int CFG_FN_AUTO = 0;
	public static final int CFG_FN_MANUAL = 1;
	
	/** 켬 / 끔  0 OFF / 1 ON **/
	public static final int CFG_FN_OFF = 0;
	public static final int CFG_FN_ON = 1;
	
	/** 단위 설정 **/
	public static final int CFG_FN_UNIT = 0;

	/** 스로틀 값 타입  0 정방향 1 반전 **/
	public static final int CFG_FN_NORMAL = 0;
	public static final int CFG_FN_REVERSED = 1;
	
	/** 보이스 출력 모드  0: 단말, 1: 스마트폰   **/
	public static final int CFG_FN_PHONE = 1;
	
	/** 효과 음 설정 0: Off, 1:  Mode 1, 2: Mode 2 **/
	public static final int CFG_FN_EFFECT_MODE_OFF = 0;
	public static final int CFG_FN_EFFECT_MODE_1 = 1;
	public static final int CFG_FN_EFFECT_MODE_2 = 2;
	
	/** 알람 설정 0: Mode 1, 1: Mode 2, 2: Mode 3 **/
	public static final int CFG_FN_ALARM_MODE_1 = 0;
	public static final int CFG_FN_ALARM_MODE_2 = 1;
	public static final int CFG_FN_ALARM_MODE_3 = 2;

	/** 단속 알림 모드 0: Mode 1, 1: Mode 2, 2: Mode 3, 3: Mode 4 **/
	public static final int CFG_FN_ALERT_MODE_AUTO_1 = 0;
	public static final int CFG_FN_ALERT_MODE_AUTO_2 = 1;
	public static final int CFG_FN_ALERT_MODE_ALL_ON = 2;
	public static final int CFG_FN_ALERT_MODE_MENUAL = 3;

	/** 알림 볼륨 저장 키 **/
	public static final String CFG_FN_ALERT_VOLUME = "CFG_FN_ALERT_VOLUME";
	
	/** 단속 안내 정보 모드  0: off, 1: 5초 전, 2: 15초 전, 3: 30초 전 **/
	public static final int CFG_FN_PINFO_MODE_OFF = 0;
	public static final int CFG_FN_PINFO_MODE_5S = 1;
	public static final int CFG_FN_PINFO_MODE_15S = 2;
	public static final int CFG_FN_PINFO_MODE_30S = 3;

	/** ASC 모드  0: Low, 1: Hi, 2: Super Hi, 3: Hyper, 4: 자동 **/
	public static final int CFG_FN_ASC_MODE_LOW = 0;
	public static final int CFG_FN_ASC_MODE_HI = 1;
	public static final int CFG_FN_ASC_MODE_SUPER_HI = 2;
	public static final int CFG_FN_ASC_MODE_HYPER = 3;
	public static final int CFG_FN_ASC_MODE_AUTO = 4;

	/** LED 색상  0: Red, 1: Orange, 2: Green, 3: Blue, 4: White   **/
	public static final int CFG_FN_LED_COLOR_RED = 0;
	public static final int CFG_FN_LED_COLOR_ORANGE = 1;
	public static final int CFG_FN_LED_COLOR_GREEN = 2;
	public static final int CFG_FN_LED_COLOR_BLUE = 3;
	public static final int CFG_FN_LED_COLOR_WHITE = 4;
	
	/** 레이더 공유 거리 설정  0: 100K, 1: 150K, 2: 200K  **/
	public static final int CFG_FN_SHARE_RD_DIST_100K = 0;
	public static final int CFG_FN_SHARE_RD_DIST_150K = 1;
	public static final int CFG_FN_SHARE_RD_DIST_200K = 2;

	/** 레이더 공유 갱신 시간 설정  0: 1H, 1: 2H, 2: 3H   **/
	public static final int CFG_FN_SHARE_RD_TIME_1H = 0;
	public static final int CFG_FN_SHARE_RD_TIME_2H = 1;
	public static final int CFG_FN_SHARE_RD_TIME_3H = 2;


    /**
     * Looks up the string stored under the constant's name, using getDefVal when the key is
     * absent, and parses it; a non-numeric stored string makes Integer.parseInt throw
     * NumberFormatException. Every getter below goes through here, so each call reads preferences
     * afresh.
     */
    private int cfgVal (CFG_FN_TYPE type ) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		String value = pref.getString( type.name(), type.getDefVal() );
		return Integer.parseInt(value);
    }

	/**
	 * Does nothing when isDefault is false. Otherwise it wipes every key in the default
	 * preferences, including the int alert volume, so getAlertVolume returns 100 afterwards. The
	 * clear is committed first so that setDefaultValues, with readAgain true, finds no stored keys
	 * and writes the defaults declared in both preference XML files.
	 */
	public void setDefaultData ( boolean isDefault ) {
		if ( isDefault ) {

			SharedPreferences pref_function = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
			SharedPreferences.Editor prefEditor = pref_function.edit();
			prefEditor.clear();
			prefEditor.commit();
			PreferenceManager.setDefaultValues(BgApplication.getInstance(),R.xml.preferences_function_setup, true);
			PreferenceManager.setDefaultValues(BgApplication.getInstance(),R.xml.preferences_function_setup_ex, true);
			
		}
    }

	public boolean isSmartPhoneSoundPathEnabled() {
		// True when the audio output setting equals CFG_FN_PHONE (1); 0 means the device itself.
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_OUT) == CFG_FN_PHONE;
	}

	public boolean isRoadSelectSoundEnabled() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_ROAD_SEL_ANNOUNCE) == 1;
	}

	public boolean isAutoRoadSelectMode() {
		// Here auto is the value 0 (CFG_FN_AUTO), so a stored "1" means manual.
		return cfgVal(CFG_FN_TYPE.CFG_FN_ROAD_SEL) == CFG_FN_AUTO;
	}

	public boolean isAutoAscMode() {
		// Auto is the value 4; values 0 to 3 are fixed levels from Low to Hyper, which getAscMode
		// returns as they are.
		return cfgVal(CFG_FN_TYPE.CFG_FN_ASC) == CFG_FN_ASC_MODE_AUTO;
	}

	public boolean isLscEnabled() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_LSC) == 1;
	}

	public boolean isAudioAnnounceGreetingEnabled() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_ANNOUNCE_GREETING) == 1;
	}

	public boolean isAudioAnnounceSafeModeEnabled() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_ANNOUNCE_SAFE_MODE) == 1;
	}

	public boolean isAudioAnnounceGpsEnabled() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_ANNOUNCE_GPS) == 1;
	}

	public boolean isMapSearchEnabled() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_MAP_SEARCH) == 1;
	}

	public boolean isRadarCancelEnabled() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_ORBIS_CANCEL) == 1;
	}

	public boolean isThrottleValueTypeReversed() {
		// Value 1 (CFG_FN_REVERSED) means inverted throttle values; 0 is normal.
		return cfgVal(CFG_FN_TYPE.CFG_FN_THROTTLE_VALUE_TYPE) == CFG_FN_REVERSED;
	}

	public int getEffectMode() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_EFFECT_MODE);
	}

	public int getOrbisAlarmMode() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_ORBIS_ALARM);
	}

	public int getRadarAlarmMode() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_RADAR_ALARM);
	}

	public int getGpsAlertMode() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_GPS_ALERT);
	}

	public int getWirelessAlertMode() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_WIRELESS_ALERT);
	}

	public int getPInfoMode() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_DANSOK_INFO);
	}

	public int getLedColor() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_LED_COLOR);
	}

	public int getAscMode() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_ASC);
	}

	public int getShareRdDistance() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_DISTANCE);
	}

	public int getShareRdUpdateTime() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_TIME);
	}

	/**
	 * True only when the last connected model is S02 and the live voice setting is 1; model A01
	 * and any other model give false whatever is stored.
	 */
	public boolean isLiveVoiceEnabled(){

		boolean ret ;
		// The model is read from the singleton in each branch test; the stored setting is
		// consulted only in the S02 branch.
		if ( BgSystemConfigData.getSingleton().getLastConnectedModel() == BgSystemConfigData.BG_CONNECTED_MODEL_A01) {
			ret = false;
		}
		else if( BgSystemConfigData.getSingleton().getLastConnectedModel() == BgSystemConfigData.BG_CONNECTED_MODEL_S02) {

			if(cfgVal(CFG_FN_TYPE.CFG_FN_LIVE_VOICE_SEL) == 1) {
				ret = true;
			}else {
				ret = false;
			}

		}else {
			ret = false;
		}

		return ret;
	}

	/**
	 * Same rule as isLiveVoiceEnabled applied to the radar info setting: true only for model S02
	 * with the setting at 1. A null singleton or a model other than A01 or S02 leaves the initial
	 * false.
	 */
	public boolean isShareRadarEnabled(){

		boolean ret = false;

		BgSystemConfigData systemConfigData = BgSystemConfigData.getSingleton();

		if(systemConfigData != null){

			if ( systemConfigData.getLastConnectedModel() == BgSystemConfigData.BG_CONNECTED_MODEL_A01) {
				ret = false;
			}
			else if( systemConfigData.getLastConnectedModel() == BgSystemConfigData.BG_CONNECTED_MODEL_S02){

				if(cfgVal(CFG_FN_TYPE.CFG_FN_RADAR_INFO) == 1){
					ret = true;
				}else {
					ret = false;
				}
			}
		}

		return ret;
	}

	/**
	 * Stored with putInt, not as a string, so it bypasses cfgVal; 100 is returned until
	 * setAlertVolume has been called, and again after setDefaultData clears it.
	 */
	public int getAlertVolume() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		return pref.getInt(CFG_FN_ALERT_VOLUME, 100);
	}

	public void setAlertVolume(int val) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putInt(CFG_FN_ALERT_VOLUME, val);
		prefEditor.commit();
	}

	/**
	 * Applies a changed setting: first the side effect for its type, then the string is stored
	 * under type.name(), then the extended settings are sent over Bluetooth. For the types that
	 * parse val, it must parse as an int, or NumberFormatException is thrown before anything is
	 * stored.
	 */
	public void setFunctionValue ( CFG_FN_TYPE type, String val ) {
		BgBluetoothManager bluetoothMgr = BgApplication.getBluetoothManager();
		BgSoundManager soundMgr = BgSoundManager.sharedManager();

		switch (type) {
			// ASC mode and LED color are pushed to the device immediately; with no Bluetooth
			// manager only the stored value changes.
			case CFG_FN_ASC: {
				if (bluetoothMgr != null)
					bluetoothMgr.sendMsgBtSendCfgAscMode( Integer.parseInt(val) );
				break;
			}
			case CFG_FN_LED_COLOR: {
				if (bluetoothMgr != null)
					bluetoothMgr.sendMsgBtSendCfgLedColor( Integer.parseInt(val) );
				break;
			}
			case CFG_FN_RADAR_ALARM: {

				// Rows are alarm modes 0 to 2 and column 3 is the sound played as a preview; for
				// example val "1" plays radarAlarmList[1][3], R.raw.bz_02a. A val outside 0 to 2
				// throws ArrayIndexOutOfBoundsException.
				int[][] radarAlarmList = {
						{ R.raw.bz_01d, R.raw.bz_01c, R.raw.bz_01b, R.raw.bz_01a },
						{ R.raw.bz_02d, R.raw.bz_02c, R.raw.bz_02b, R.raw.bz_02a },
						{ R.raw.bz_03d, R.raw.bz_03c, R.raw.bz_03b, R.raw.bz_03a }
				};

				if (soundMgr != null) {
					// The preview is skipped, not queued, while another sound is playing.
					if (!soundMgr.isPlaying()) {
						BgSoundList listSnd = new BgSoundList();
						listSnd.pushSound(radarAlarmList[Integer.parseInt(val)][3]);
						soundMgr.sendMsgPlaySoundDirect(listSnd);
					}
				}
				break;
			}
			case CFG_FN_ORBIS_ALARM: {

				// Indexed by the orbis alarm mode, so val "2" previews R.raw.bz_03a; these are the
				// same sounds as column 3 of the radar table.
				int[] orbisAlarmList = {
						R.raw.bz_01a, R.raw.bz_02a, R.raw.bz_03a
				};

				if (soundMgr != null) {
					if (!soundMgr.isPlaying()) {
						BgSoundList listSnd = new BgSoundList();
						listSnd.pushSound(orbisAlarmList[Integer.parseInt(val)]);
						soundMgr.sendMsgPlaySoundDirect(listSnd);
					}
				}
				break;
			}
			case CFG_FN_MAP_SEARCH: {
				// Only "1" turns map search on; any other number turns it off.
				BgApplication.getInstance().setMapSearchState( Integer.parseInt(val) == 1 );
				break;
			}
			case CFG_FN_GPS_ALERT:
			case CFG_FN_WIRELESS_ALERT: {

				// 단속 알림 모드 변경 시 ASC / LSC 설정을 기본값으로 되돌림
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
				SharedPreferences.Editor prefEditor = pref.edit();

				// Both are overwritten with their defaults and committed before the new alert mode
				// is applied below.
				prefEditor.putString( CFG_FN_TYPE.CFG_FN_ASC.name(), CFG_FN_TYPE.CFG_FN_ASC.getDefVal() );
				prefEditor.putString( CFG_FN_TYPE.CFG_FN_LSC.name(), CFG_FN_TYPE.CFG_FN_LSC.getDefVal() );
				prefEditor.commit();

				// The parsed mode is handed to the matching alert-setting object of
				// BgSystemConfigData.
				if ( type == CFG_FN_TYPE.CFG_FN_GPS_ALERT )
					BgSystemConfigData.getSingleton().getGpsAlertSetting().setAlertMode( Integer.parseInt(val) );
				else
					BgSystemConfigData.getSingleton().getWirelessAlertSetting().setAlertMode( Integer.parseInt(val) );

				break;
			}
			default:
				break;
		}

		if ( type != CFG_FN_TYPE.CFG_FN_GPS_ALERT
				|| type != CFG_FN_TYPE.CFG_FN_WIRELESS_ALERT ) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
			SharedPreferences.Editor prefEditor = pref.edit();

			// commit writes synchronously before returning, so the new value is already stored
			// when the message below is sent.
			prefEditor.putString( type.name(), val );

			prefEditor.commit();
		}


		// Sent after every call, whatever the type.
		BgApplication.getBluetoothManager().sendMsgBtSendSettingEx();
	}

	public int getAudioOutSetting() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_OUT);
	}

	public int getLiveVoiceSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_LIVE_VOICE_SEL);
	}

	/**
	 * LSC, like ASC, is reset to its default whenever setFunctionValue changes the GPS or wireless
	 * alert mode.
	 */
	public int getLscSetting() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_LSC);
	}

	/**
	 * Reads the same key as getAscMode and isAutoAscMode.
	 */
	public int getAscSetting() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_ASC);
	}

	public int getRoadSelectSetting() {
		return cfgVal(CFG_FN_TYPE.CFG_FN_ROAD_SEL);
	}

	public int getRoadSelectAnnounceSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_ROAD_SEL_ANNOUNCE);
	}

	public int getOrbisCancelSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_ORBIS_CANCEL);
	}

	public int getEffectModeSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_EFFECT_MODE);
	}

	public int getElBrightNorSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_EL_BRIGHT_NOR);
	}

	public int getElBrightDimmerSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_EL_BRIGHT_DIMMER);
	}

	public int getAudioAnnnounceGreetingSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_ANNOUNCE_GREETING);
	}

	public int getAudioAnnnounceSafeModeSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_ANNOUNCE_SAFE_MODE);
	}

	public int getAudioAnnnounceGpsSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_AUDIO_ANNOUNCE_GPS);
	}

	public int getOrbisAlarmSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_ORBIS_ALARM);
	}

	public int getRadarAlarmSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_RADAR_ALARM);
	}

	public int getMapSearchSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_MAP_SEARCH);
	}

	public int getGpsAlertSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_GPS_ALERT);
	}

	public int getWirelessAlertSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_WIRELESS_ALERT);
	}

	/**
	 * Same key as getPInfoMode; 0 is off and 1 to 3 select 5, 15 or 30 seconds before.
	 */
	public int getDansokInfoSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_DANSOK_INFO);
	}

	public int getRadarInfoSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_RADAR_INFO);
	}

	/**
	 * Same key as getShareRdDistance; 0, 1 and 2 select 100K, 150K and 200K.
	 */
	public int getRadarDistanceSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_DISTANCE);
	}

	/**
	 * Same key as getShareRdUpdateTime; 0, 1 and 2 select 1, 2 and 3 hours.
	 */
	public int getRadarTimeSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_TIME);
	}

	public int getLedColorSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_LED_COLOR);
	}

	/**
	 * 0 is normal and 1 reversed, as tested by isThrottleValueTypeReversed.
	 */
	public int getThrottleSetting(){
		return cfgVal(CFG_FN_TYPE.CFG_FN_THROTTLE_VALUE_TYPE);
	}

}
