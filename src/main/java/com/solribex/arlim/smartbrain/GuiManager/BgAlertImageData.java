package com.solribex.arlim.smartbrain.GuiManager;

/**
 * Position matters in every array here: inserting or reordering an entry shifts all later indices.
 * Array elements remain writable despite final, and a change is seen by every user.
 */
public class BgAlertImageData {
    /* for ORBIS
     */
    public static final int[] IMG_ORBIS_ALERT_TITLE = new int[] {
        2130837643,
        2130837645,
        2130837568,
        2130837684,
        2130837725,
        2130837715
    };

    /* for GPS Icon title
     */
    public static final int[] IMG_GPS_TYPE_TITLE = new int[] {
        2130837684,
        2130837714,
        2130837684,
        2130837684,
        2130837715,
        2130837673,
        2130837684,
        2130837607,
        2130837617,
        2130837693,
        2130837654,
        2130837572,
        2130837572,
        2130837692,
        2130837676,
        2130837684,
        2130837618,
        2130837618,
        2130837528,
        2130837566,
        2130837717,
        2130837697,
        2130837567,
        2130837684,
        2130837684,
        2130837684,
        2130837694,
        2130837544,
        2130837626,
        2130837620,
        2130837573,
        2130837705,
        2130837721
    };

    /* for TP warning title
     */
    public static final int[] IMG_TP_ALERT_TITLE = new int[] {
        2130837695,
        2130837613,
        2130837700,
        2130837619,
        2130837627,
        2130837708,
        2130837608,
        2130837693,
        2130837709
    };

    /* for CU warning title
     */
    public static final int[] IMG_CU_ALERT_TITLE = new int[] {
        2130837691,
        2130837628,
        2130837688
    };

    /* for TN warning title
     */
    public static final int[] IMG_TN_ALERT_TITLE = new int[] {
        2130837644,
        2130837689,
    };

    /**
     * Entries 0 to 2 equal IMG_CAUTION_ICON, so those indices give the same value. Valid indices
     * are 0 to 12.
     */
    public static final int[] IMG_ICON_TYPE = new int[] {
        2130837531,
        2130837531,
        2130837531,
        2130837507,
        2130837509,
        2130837510,
        2130837511,
        2130837512,
        2130837513,
        2130837514,
        2130837504,
        2130837505,
        2130837506
    };

    /* for wireless warning title
     */
    public static final int[] IMG_WIRELESS_TYPE_TITLE = new int[] {
        2130837612,
        2130837508,
        2130837541,
        2130837698,
        2130837723,
        2130837710,
        2130837616,
        2130837615,
        2130837677,
        2130837696,
        2130837702,
        2130837703,
        2130837687,
        2130837625,
        2130837614,
        2130837704
    };

    /* for GPS Type image
     */
    public static final int IMG_CAUTION_ICON = 2130837531;

    /**
     * Standalone values, not positions in any array above.
     */
    public static final int HEADER_TYPE_CI = 2130837606;
    public static final int HEADER_TYPE_RADAR = 2130837680;
    public static final int HEADER_TYPE_ALL = 2130837569;
    public static final int HEADER_TYPE_HI = 2130837624;
    public static final int HEADER_TYPE_MUSEN_O = 2130837666;
    public static final int HEADER_TYPE_MUSEN_R = 2130837667;
    public static final int HEADER_TYPE_MUSEN_Y = 2130837668;

    public static final int IMG_PICTURE_N_SYSTEM = 2130837918;
    public static final int IMG_PICTURE_PATO = 2130837920;
    public static final int IMG_PICTURE_RADIO = 2130837923;
    public static final int IMG_PICTURE_TYUUKIN = 2130837924;
    public static final int IMG_PICTURE_CAUTION = 2130837916;
    public static final int IMG_PICTURE_ORBIS = 2130837919;
    public static final int IMG_PICTURE_FIREHELI = 2130837917;
    public static final int IMG_PICTURE_RADAR = 2130837922;
    public static final int IMG_PICTURE_POLICEHELI = 2130837921;

    public static final int IMG_CAROKE_DODGE_TITLE = 2130837611;

    public static final int IMG_RADAR_TYPE_TITLE_RADAR =  2130837685;
    public static final int IMG_RADAR_TYPE_TITLE_STEALTH = 2130837701;

    public static final int BACKGROUND_BAR_ORENGE = 2130837675;
    public static final int BACKGROUND_BAR_RED = 2130837686;
    public static final int BACKGROUND_BAR_YELLOW = 2130837724;

    /* for warning gauge
     */
    public static final int IMG_LEVEL_0 = 2130837629;
    public static final int IMG_LEVEL_1 = 2130837630;
    public static final int IMG_LEVEL_2 = 2130837631;
    public static final int IMG_LEVEL_3 = 2130837632;
    public static final int IMG_LEVEL_4 = 2130837633;

    public static final int IMG_LEVEL_CAUTION = 2130837634;
    public static final int IMG_LEVEL_M = 2130837640;

    /**
     * As the values stand, IMG_LEVEL_GAUGE_0 to _4 are consecutive, and so are IMG_LEVEL_0 to _4.
     */
    public static final int IMG_LEVEL_GAUGE_0 = 2130837635;
    public static final int IMG_LEVEL_GAUGE_1 = 2130837636;
    public static final int IMG_LEVEL_GAUGE_2 = 2130837637;
    public static final int IMG_LEVEL_GAUGE_3 = 2130837638;
    public static final int IMG_LEVEL_GAUGE_4 = 2130837639;

    public static final int IMG_LEVEL_SAFETY = 2130837641;
    public static final int IMG_LEVEL_TYUUI = 2130837642;
}
