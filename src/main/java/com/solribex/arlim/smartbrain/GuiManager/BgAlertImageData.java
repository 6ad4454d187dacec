/*
 * Constant tables of drawable resource ids for the alert screen: titles for each alert family,
 * icon images, and header, picture, belt and warning-level images. The arrays hold ids in a fixed
 * order, so any lookup by position depends on that order. Inserting or removing an entry shifts
 * every later one, and an index outside an array throws ArrayIndexOutOfBoundsException.
 */
package com.solribex.arlim.smartbrain.GuiManager;

import com.solribex.arlim.smartbrain.Application.R;

/**
 * The title tables differ in size (ORBIS 6, GPS 33, TP 9, CU 3, TN 2 and wireless 16 entries) and
 * reuse ids. In IMG_GPS_TYPE_TITLE, a02_radar_title fills positions 0, 2, 3, 6, 15, 23, 24 and 25,
 * a02_ho_title fills 11 and 12, and a02_kenkyou_title fills 16 and 17, so different positions can
 * show the same title.
 */
public class BgAlertImageData {
    /* for ORBIS
     */
    public static final int[] IMG_ORBIS_ALERT_TITLE = new int[] {
        R.drawable.a02_lh_title,
        R.drawable.a02_loop_title,
        R.drawable.a02_h_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_youza_title,
        R.drawable.a02_tunnelnai_title
    };

    /* for GPS Icon title
     */
    public static final int[] IMG_GPS_TYPE_TITLE = new int[] {
        R.drawable.a02_radar_title,
        R.drawable.a02_tunnelexit_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_tunnelnai_title,
        R.drawable.a02_n_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_jiko_title,
        R.drawable.a02_keisatusyo_title,
        R.drawable.a02_saijyuuten_title,
        R.drawable.a02_mitinoeki_title,
        R.drawable.a02_ho_title,
        R.drawable.a02_ho_title,
        R.drawable.a02_sa_title,
        R.drawable.a02_pa_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_kenkyou_title,
        R.drawable.a02_kenkyou_title,
        R.drawable.a02_bunki_title,
        R.drawable.a02_gouryu_title,
        R.drawable.a02_tyuukin_title,
        R.drawable.a02_shirobai_title,
        R.drawable.a02_gyakusou_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_radar_title,
        R.drawable.a02_school_title,
        R.drawable.a02_fireeria_title,
        R.drawable.a02_kousokukeisatu_title,
        R.drawable.a02_kouban_title,
        R.drawable.a02_humikiri_title,
        R.drawable.a02_torishimari_alert_title,
        R.drawable.a02_w_title
    };

    /* for TP warning title
     */
    public static final int[] IMG_TP_ALERT_TITLE = new int[] {
        R.drawable.a02_shingoumushitorishimariki_title,
        R.drawable.a02_kasekisaitorishimariki_title,
        R.drawable.a02_speedtorishimari_title,
        R.drawable.a02_kenmontorishimari_title,
        R.drawable.a02_koutuutorishimari_title,
        R.drawable.a02_torishimari_pt_title,
        R.drawable.a02_jyuuten_title,
        R.drawable.a02_saijyuuten_title,
        R.drawable.a02_torishimarikaihi_title
    };

    /* for CU warning title
     */
    public static final int[] IMG_CU_ALERT_TITLE = new int[] {
        R.drawable.a02_rightcurve_title,
        R.drawable.a02_leftcurve_title,
        R.drawable.a02_renzokucurve_title
    };

    /* for TN warning title
     */
    public static final int[] IMG_TN_ALERT_TITLE = new int[] {
        R.drawable.a02_longtunnel_title,
        R.drawable.a02_renzokutunnel_title,
    };

    /**
     * Thirteen entries. Positions 0 to 2 all hold a02_caution_km, the same id as IMG_CAUTION_ICON,
     * and positions 3 to 12 step through a02_30km to a02_120km in tens, so index 5 yields
     * a02_50km.
     */
    public static final int[] IMG_ICON_TYPE = new int[] {
        R.drawable.a02_caution_km,
        R.drawable.a02_caution_km,
        R.drawable.a02_caution_km,
        R.drawable.a02_30km,
        R.drawable.a02_40km,
        R.drawable.a02_50km,
        R.drawable.a02_60km,
        R.drawable.a02_70km,
        R.drawable.a02_80km,
        R.drawable.a02_90km,
        R.drawable.a02_100km,
        R.drawable.a02_110km,
        R.drawable.a02_120km
    };

    /* for wireless warning title
     */
    public static final int[] IMG_WIRELESS_TYPE_TITLE = new int[] {
        R.drawable.a02_karoke_title,
        R.drawable.a02_350_title,
        R.drawable.a02_dijital_title,
        R.drawable.a02_shokatu_title,
        R.drawable.a02_wide_title,
        R.drawable.a02_torishimaritokusyou_title,
        R.drawable.a02_keisatukatudou_title,
        R.drawable.a02_keisatuheri_title,
        R.drawable.a02_patororu_title,
        R.drawable.a02_shinkyuukyuu_title,
        R.drawable.a02_syoubou_title,
        R.drawable.a02_syoubouheri_title,
        R.drawable.a02_rekka_title,
        R.drawable.a02_kousokukanri_title,
        R.drawable.a02_keibi_title,
        R.drawable.a02_taxi_title
    };

    /* for GPS Type image
     */
    public static final int IMG_CAUTION_ICON = R.drawable.a02_caution_km;

    /**
     * Seven distinct header drawables, chosen by field name rather than by index.
     */
    public static final int HEADER_TYPE_CI = R.drawable.a02_ippan;
    public static final int HEADER_TYPE_RADAR = R.drawable.a02_radar;
    public static final int HEADER_TYPE_ALL = R.drawable.a02_header_all;
    public static final int HEADER_TYPE_HI = R.drawable.a02_kousoku;
    public static final int HEADER_TYPE_MUSEN_O = R.drawable.a02_musen_o;
    public static final int HEADER_TYPE_MUSEN_R = R.drawable.a02_musen_r;
    public static final int HEADER_TYPE_MUSEN_Y = R.drawable.a02_musen_y;

    /**
     * The k_473_ pictures form an image set separate from the a02_ tables. IMG_PICTURE_CAUTION is
     * k_473_caution, a different resource from IMG_CAUTION_ICON.
     */
    public static final int IMG_PICTURE_N_SYSTEM = R.drawable.k_473_n;
    public static final int IMG_PICTURE_PATO = R.drawable.k_473_pato;
    public static final int IMG_PICTURE_RADIO = R.drawable.k_473_radio;
    public static final int IMG_PICTURE_TYUUKIN = R.drawable.k_473_tyuukin;
    public static final int IMG_PICTURE_CAUTION = R.drawable.k_473_caution;
    public static final int IMG_PICTURE_ORBIS = R.drawable.k_473_obisu;
    public static final int IMG_PICTURE_FIREHELI = R.drawable.k_473_fireheri;
    public static final int IMG_PICTURE_RADAR = R.drawable.k_473_radar;
    public static final int IMG_PICTURE_POLICEHELI = R.drawable.k_473_policeheri;

    /**
     * A different resource from a02_karoke_title at position 0 of IMG_WIRELESS_TYPE_TITLE.
     */
    public static final int IMG_CAROKE_DODGE_TITLE = R.drawable.a02_ka_rokekaihi_title;

    /**
     * Neither of these two is the a02_radar_title used in the GPS and ORBIS title tables.
     */
    public static final int IMG_RADAR_TYPE_TITLE_RADAR =  R.drawable.a02_radarjyusin_title;
    public static final int IMG_RADAR_TYPE_TITLE_STEALTH = R.drawable.a02_stealth_title;

    /**
     * Three belt backgrounds, each a separate drawable selected by field.
     */
    public static final int BACKGROUND_BAR_ORENGE = R.drawable.a02_oreng_belt;
    public static final int BACKGROUND_BAR_RED = R.drawable.a02_red_belt;
    public static final int BACKGROUND_BAR_YELLOW = R.drawable.a02_yarrow_belt;

    /* for warning gauge
     */
    public static final int IMG_LEVEL_0 = R.drawable.a02_level0;
    /**
     * IMG_LEVEL_0 through IMG_LEVEL_4 are five separate constants, not an array. A numeric level
     * therefore has to be mapped to its field explicitly rather than used as an index.
     */
    public static final int IMG_LEVEL_1 = R.drawable.a02_level1;
    public static final int IMG_LEVEL_2 = R.drawable.a02_level2;
    public static final int IMG_LEVEL_3 = R.drawable.a02_level3;
    public static final int IMG_LEVEL_4 = R.drawable.a02_level4;

    /**
     * The caution and M images sit beside the numbered levels rather than extending that sequence.
     */
    public static final int IMG_LEVEL_CAUTION = R.drawable.a02_level_caution;
    public static final int IMG_LEVEL_M = R.drawable.a02_level_m;

    /**
     * The gauge images follow the same 0 to 4 numbering as the IMG_LEVEL_ constants, again as
     * separate fields.
     */
    public static final int IMG_LEVEL_GAUGE_0 = R.drawable.a02_level_gauge0;
    public static final int IMG_LEVEL_GAUGE_1 = R.drawable.a02_level_gauge1;
    public static final int IMG_LEVEL_GAUGE_2 = R.drawable.a02_level_gauge2;
    public static final int IMG_LEVEL_GAUGE_3 = R.drawable.a02_level_gauge3;
    public static final int IMG_LEVEL_GAUGE_4 = R.drawable.a02_level_gauge4;

    /**
     * Two more level images outside the numbered 0 to 4 series.
     */
    public static final int IMG_LEVEL_SAFETY = R.drawable.a02_level_safety;
    public static final int IMG_LEVEL_TYUUI = R.drawable.a02_level_tyuui;
}
