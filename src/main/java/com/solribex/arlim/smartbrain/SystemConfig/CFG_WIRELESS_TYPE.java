/*
 * Lists wireless alert types with four preset default levels each (auto1, auto2, all on, manual)
 * as numeric strings. getDefVal chooses a column by mode number, with unknown modes falling back
 * to manual. BgWirelessAlertSetting uses the names as preference keys and the ordinals as the
 * index sent over Bluetooth, so declaration order matters.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

public enum CFG_WIRELESS_TYPE {
    CFG_WIRELESS_CAR_LOCATOR(   "2",    "2",    "2",   "2"),
    CFG_WIRELESS_3501(          "2",    "2",    "2",   "2"),
    CFG_WIRELESS_DIGITAL(       "2",    "2",    "2",   "2"),
    CFG_WIRELESS_SHOKATSU(      "0",    "2",    "2",   "2"),
    CFG_WIRELESS_WIDE(          "0",    "2",    "2",   "2"),
    CFG_WIRELESS_DANSOK(        "2",    "2",    "2",   "2"),
    CFG_WIRELESS_POLICE(        "0",    "0",    "2",   "2"),
    CFG_WIRELESS_HELI(          "0",    "0",    "2",   "2"),
    /**
     * "1" in every column, so each preset gives level 1, which isWirelessAlertEnable counts as
     * enabled because only 0 means off.
     */
    CFG_WIRELESS_PATROLAREA(    "1",    "1",    "1",   "1"),
    CFG_WIRELESS_EMERGENCY(     "0",    "0",    "2",   "2"),
    CFG_WIRELESS_FIRE(          "0",    "0",    "2",   "2"),
    CFG_WIRELESS_FIREHELI(      "0",    "0",    "2",   "2"),
    CFG_WIRELESS_WRECKER(       "0",    "0",    "2",   "2"),
    CFG_WIRELESS_EXPRESSWAY(    "0",    "0",    "2",   "2"),
    CFG_WIRELESS_SECURITY(      "0",    "0",    "2",   "2"),
    CFG_WIRELESS_TAXI(          "0",    "0",    "2",   "2");

    private String auto1, auto2, allOn, manual;
    /**
     * One array of all constants in declaration order, so types[i] is the constant whose ordinal
     * is i.
     */
    public static CFG_WIRELESS_TYPE[] types = CFG_WIRELESS_TYPE.values();
    CFG_WIRELESS_TYPE( String _auto1, String _auto2, String allOn, String _manual ) {
        auto1 = _auto1;
        auto2 = _auto2;
        this.allOn = allOn;
        this.manual = _manual;
    }

    // mode: 0 = auto1, 1 = auto2, 2 = all on, 3 = manual
    public String getDefVal( int mode ) {
        String defVal;
        switch (mode ) {
            case 0:
                defVal = auto1;
                break;
            case 1:
                defVal = auto2;
                break;
            case 2:
                defVal = allOn;
                break;
            case 3:
                defVal = manual;
                break;
            default:
                defVal = manual;
                break;
        }

        return defVal;
    }
}
