/*
 * Lists function setting keys, each paired with a default value as a numeric string. getDefVal
 * returns that string, and unlike the GPS and wireless types there is a single default, not one
 * per preset mode.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

public enum CFG_FN_TYPE {
    CFG_FN_AUDIO_OUT( "1"),
    CFG_FN_LSC( "1"),
    CFG_FN_ASC( "4"),
    CFG_FN_ROAD_SEL( "0"),
    CFG_FN_ROAD_SEL_ANNOUNCE( "0"),
    CFG_FN_ORBIS_CANCEL( "1"),
    CFG_FN_EFFECT_MODE("0"),
    CFG_FN_LIVE_VOICE_SEL("1"),
    CFG_FN_GPS_ALERT("3"),
    CFG_FN_WIRELESS_ALERT("3"),
    CFG_FN_EL_BRIGHT_NOR("3"),
    CFG_FN_EL_BRIGHT_DIMMER("1"),
    CFG_FN_ORBIS_ALARM("0"),
    CFG_FN_RADAR_ALARM("0"),
    CFG_FN_AUDIO_ANNOUNCE_GREETING( "0"),
    CFG_FN_AUDIO_ANNOUNCE_GPS( "0"),
    CFG_FN_AUDIO_ANNOUNCE_SAFE_MODE( "1"),
    CFG_FN_MAP_SEARCH( "1"),
    CFG_FN_THROTTLE_VALUE_TYPE( "0" ),
    CFG_FN_DANSOK_INFO( "1"),
    CFG_FN_RADAR_INFO( "1" ),
    CFG_FN_DISTANCE( "0"),
    CFG_FN_TIME( "0"),
    CFG_FN_LED_COLOR( "3");
    private String defVal;
    CFG_FN_TYPE( String defVal ) {
        this.defVal = defVal;
    }

    public String getDefVal() {
        return defVal;
    }
}
