/*
 * Lists GPS alert types, each with four default levels as numeric strings, one per preset mode
 * (auto1, auto2, all on, manual). getDefVal picks the column by mode number. In every row the
 * all-on and manual columns are equal, so mode 2 and mode 3 give the same defaults here.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

public enum CFG_GPS_TYPE {
    /* 고정형카메라 */
    CFG_GPS_ORBIS(      "2",    "2",    "2",   "2"),
    /**
     * "0" in all four columns, so no preset mode turns this type on.
     */
    CFG_GPS_DOUBLE_ORBIS(      "0",    "0",    "0",   "0"),
    CFG_GPS_USER_POINT( "2",    "2",    "2",   "2"),
    CFG_GPS_TUNNEL_OUT( "2",    "2",    "2",   "2"),
    CFG_GPS_TUNNEL_INSIDE(      "2",    "2",    "2",   "2"),
    CFG_GPS_N_SYSTEM(   "0",    "2",    "2",   "2"),
    CFG_GPS_CRACKDOWN_POINT(    "2",    "2",    "2",   "2"),
    CFG_GPS_ACCIDENT_POS("0",    "2",    "2",   "2"),
    CFG_GPS_POLICE_STATION(     "0",    "2",    "2",   "2"),
    CFG_GPS_POLICE_MOTORCYCLE(  "2",    "2",    "2",   "2"),
    CFG_GPS_EXPRESSWAY_POLICE(  "0",    "2",    "2",   "2"),
    CFG_GPS_BRANCH_OFFICE(      "0",    "2",    "2",   "2"),
    CFG_GPS_RADAR_INFO_SHARE(   "0",    "0",    "2",   "2"),
    CFG_GPS_DANGER_CURVE(       "0",    "0",    "2",   "2"),
    CFG_GPS_STATION(            "0",    "0",    "2",   "2"),
    CFG_GPS_EXPRESSWAY_OASIS(   "0",    "0",    "2",   "2"),
    CFG_GPS_SA_PA(              "0",    "0",    "2",   "2"),
    CFG_GPS_TUNNEL(             "0",    "0",    "2",   "2"),
    CFG_GPS_BRANCH_JUNCTION(    "0",    "0",    "2",   "2"),
    CFG_GPS_FIRE_STATION(       "0",    "0",    "2",   "2"),
    CFG_GPS_BORDER(             "0",    "0",    "2",   "2"),
    /**
     * The only row with "1" in the auto1 column; every other auto1 entry is "0" or "2".
     */
    CFG_GPS_PARKING_NOTICE(     "1",    "2",    "2",   "2"),
    CFG_GPS_WAY_BREAK(          "0",    "0",    "2",   "2"),
    CFG_GPS_REVERSE_DRIVE(      "0",    "0",    "2",   "2"),
    CFG_GPS_SCHOOL_ZONE(        "0",    "0",    "2",   "2");
    private String auto1, auto2, allOn, manual;
    CFG_GPS_TYPE( String _auto1, String _auto2, String allOn, String _manual ) {
        auto1 = _auto1;
        auto2 = _auto2;
        this.allOn = allOn;
        this.manual = _manual;
    }

    // mode: 0 = auto1, 1 = auto2, 2 = all on, 3 = manual
    public String getDefVal( int mode ) {
        String defVal;
        // Example: CFG_GPS_N_SYSTEM.getDefVal(0) gives "0" and getDefVal(1) gives "2";
        // out-of-range modes such as -1 or 7 take the default branch and return the manual value.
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
