/*
 * Keeps one alert level per CFG_WIRELESS_TYPE in the app's default SharedPreferences, stored as a
 * numeric string keyed by the constant's name. setAlertMode overwrites every key with the chosen
 * preset column, and setWirelessAlertValue forwards one key's value by enum ordinal; both then
 * call the Bluetooth manager. Reads fall back to the all-on column when a key is missing.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;

public class BgWirelessAlertSetting {
    /**
     * When isResetData is true, this clears every key in the default preferences, not only
     * wireless ones, and then reloads defaults from preferences_wireless_setup; passing true makes
     * those defaults apply again after the clear.
     */
    public void setDefaultData(boolean isResetData) {
        if (isResetData) {
            SharedPreferences prefWirelessAlert = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
            SharedPreferences.Editor prefWirelessAlertEditor = prefWirelessAlert.edit();
            prefWirelessAlertEditor.clear();
            prefWirelessAlertEditor.commit();
            PreferenceManager.setDefaultValues(BgApplication.getInstance(), R.xml.preferences_wireless_setup, true);
        }
    }

    /**
     * alertMode picks the preset column (0 auto1, 1 auto2, 2 all on, 3 manual); any other value
     * falls to manual.
     */
    public void setAlertMode(int alertMode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        for ( CFG_WIRELESS_TYPE cfgType : CFG_WIRELESS_TYPE.values() ) {
            editor.putString( cfgType.name(), cfgType.getDefVal( alertMode ) );
        }

        editor.commit();

        BgApplication.getBluetoothManager().sendMsgBtSendDefaultCfg();
        BgApplication.getBluetoothManager().sendMsgBtSendSettingEx();
    }

    public int getWirelessAlertState( CFG_WIRELESS_TYPE cfgType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        // falls back to the "all on" default
        String strDefVal = prefs.getString( cfgType.name(), cfgType.getDefVal( 2 ) );

        // A stored value that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt( strDefVal );
    }

    public boolean isWirelessAlertEnable( CFG_WIRELESS_TYPE cfgType ) {
        int alertState = getWirelessAlertState( cfgType );
        return (alertState != 0);
    }

    /**
     * The ordinal is sent as the type index, so reordering CFG_WIRELESS_TYPE changes what is sent;
     * a keyStr that matches no constant sends nothing per-type, but sendMsgBtSendSettingEx is
     * still called.
     */
    public void setWirelessAlertValue(String keyStr, String valStr) {
        for ( CFG_WIRELESS_TYPE cfgType : CFG_WIRELESS_TYPE.values() ) {
            if ( cfgType.name().equals( keyStr ) ) {
                BgBluetoothManager btManager = BgApplication.getBluetoothManager();
                if ( btManager != null )
                    btManager.sendMsgBtSendCfgWireless( cfgType.ordinal(), Integer.parseInt( valStr ) );
                break;
            }
        }
        BgApplication.getBluetoothManager().sendMsgBtSendSettingEx();
    }
}
