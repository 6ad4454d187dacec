/*
 * Stores and reads per-category GPS alert settings in the app's default SharedPreferences. Each
 * setting is kept as a string under the name of a CFG_GPS_TYPE constant. setDefaultData wipes the
 * settings and reloads them from the preferences XML, and setAlertMode overwrites every key with
 * one preset's default. getGpsAlertState maps an alert type to its key and parses the stored
 * string into a CFG_GPS_* state code.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;

public class BgGpsAlertSetting {
	/**
	 * Alert state codes returned by getGpsAlertState; SILENT sits numerically between OFF and ON.
	 */
	public static final int CFG_GPS_OFF = 0x00;
	public static final int CFG_GPS_ON = 0x02;
	public static final int CFG_GPS_SILENT = 0x01;

	/**
	 * Double-orbis distance options; getGpsAlertState treats only OFF as disabled and any other
	 * value as on.
	 */
	public static final int CFG_GPS_DOUBLE_ORBIS_OFF = 0x00;
	public static final int CFG_GPS_DOUBLE_ORBIS_500M = 0x01;
	public static final int CFG_GPS_DOUBLE_ORBIS_1000M = 0x02;
	public static final int CFG_GPS_DOUBLE_ORBIS_1500M = 0x03;

	/**
	 * Does nothing when false. When true, clear() and commit() run before setDefaultValues with
	 * readAgain true, so keys absent from the XML are removed and the XML defaults are written
	 * fresh.
	 */
	public void setDefaultData(boolean blnDefaultSetting) {
		if(blnDefaultSetting) {
			SharedPreferences prefGPSAlert =PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
			SharedPreferences.Editor prefGPSAlertEditor;
			prefGPSAlertEditor = prefGPSAlert.edit();
			prefGPSAlertEditor.clear();
			prefGPSAlertEditor.commit();	
			PreferenceManager.setDefaultValues(BgApplication.getInstance(), R.xml.preferences_gps_setup, true);
		}
	}

	/**
	 * Writes every key in one batch, and each enum constant supplies its own string for the given
	 * preset through getDefVal.
	 */
	public void setAlertMode(int nAlertSetting) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		SharedPreferences.Editor editor = prefs.edit();

		for(CFG_GPS_TYPE ncfg : CFG_GPS_TYPE.values()) {
			editor.putString(ncfg.name(), ncfg.getDefVal(nAlertSetting));
		}

		editor.commit();
	}

	/**
	 * A missing key falls back to the constant's ON-preset default. A stored string that is not an
	 * integer makes parseInt throw NumberFormatException.
	 */
	private int cfgVal(CFG_GPS_TYPE c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		String p = prefs.getString(c.name(), c.getDefVal(CFG_GPS_ON));

		return Integer.parseInt(p);
	}

	public int getDoubleOrbisType() {
		return cfgVal(CFG_GPS_TYPE.CFG_GPS_DOUBLE_ORBIS);
	}

	/**
	 * Example: ALERT_OB_N with category 5 reads the tunnel-inside key, while any category other
	 * than 4 or 5 reads the orbis key.
	 */
	public int getGpsAlertState(ALERT_TYPE type, int cateoryCode) {
		switch(type) {
		case ALERT_OB_N:
			if(cateoryCode == 4)
				return cfgVal(CFG_GPS_TYPE.CFG_GPS_USER_POINT);
			else if(cateoryCode == 5)
				return cfgVal(CFG_GPS_TYPE.CFG_GPS_TUNNEL_INSIDE);
			else
				return cfgVal(CFG_GPS_TYPE.CFG_GPS_ORBIS);
		case ALERT_OB_T:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_TUNNEL_OUT);
		case ALERT_OB_2K: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_ORBIS);
		case ALERT_OB_OS: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_TUNNEL_INSIDE);
		case ALERT_N: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_N_SYSTEM);
		case ALERT_TP: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_CRACKDOWN_POINT);
		case ALERT_AC: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_ACCIDENT_POS);
		case ALERT_PO: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_POLICE_STATION);
		case ALERT_CU: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_DANGER_CURVE);

		case ALERT_RS: 
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_STATION);
		case ALERT_HOPA: case ALERT_HOSA:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_EXPRESSWAY_OASIS);
		case ALERT_PA: case ALERT_SA:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_SA_PA);
		case ALERT_TN:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_TUNNEL);
		case ALERT_BP: case ALERT_BO:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_BORDER);
		case ALERT_IC: case ALERT_JCT:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_BRANCH_JUNCTION);
		case ALERT_CP:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_PARKING_NOTICE);
	
		case ALERT_WB:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_POLICE_MOTORCYCLE);
		case ALERT_RA:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_REVERSE_DRIVE); 
		case ALERT_HD: case ALERT_CD: case ALERT_AD:
			// With auto road select off, break leaves the switch and the method returns
			// CFG_GPS_OFF.
			if(BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode()) 
				return CFG_GPS_ON;		
			else
				break;
		case ALERT_FS:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_FIRE_STATION);
		case ALERT_SZ:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_SCHOOL_ZONE);

		case ALERT_CR:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_WAY_BREAK);
			
		case ALERT_HP:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_EXPRESSWAY_POLICE);
			
		case ALERT_PB:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_BRANCH_OFFICE);
		case ALERT_OB_DO:
			// Example: a stored double-orbis value of 2 (1000 m) yields CFG_GPS_ON rather than the
			// distance code.
			if(cfgVal(CFG_GPS_TYPE.CFG_GPS_DOUBLE_ORBIS) == CFG_GPS_DOUBLE_ORBIS_OFF)
				return CFG_GPS_OFF;
			else
				return CFG_GPS_ON;
			
		case ALERT_RD:
			return cfgVal(CFG_GPS_TYPE.CFG_GPS_RADAR_INFO_SHARE);
		
		default:
			break;
		}
		// Reached through the road-select break and for any alert type without its own case.
		return CFG_GPS_OFF;
	}

}
