/*
 * Maps alert items to one of seventeen map-point icon kinds and hands out a pair of pre-scaled
 * drawables for each kind. The constructor loads every drawable once into a table. In that table
 * the row index is the point-type constant, and the two columns hold the selected and unselected
 * images. getAlertPointType turns an item's alert type and sub type into a row index, and
 * getAlertPointDrawable reads the table with that index. deinit drops the whole table, and after
 * it no lookup can be made.
 */
package com.solribex.arlim.smartbrain.GuiManager;

import android.graphics.drawable.Drawable;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgAlertPointImageList {
    /**
     * Returned by getAlertPointType when nothing matches; -1 is not a valid table index, so
     * callers must test for it before calling getAlertPointDrawable, which would otherwise throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int POINT_TYPE_UNKNOWN = -1;
    /**
     * Each value from 0 to 16 is the row index of its drawable pair in the table built by the
     * constructor, so these constants and the row order there must change together.
     */
    public static final int POINT_TYPE_ORBIS_LH = 0;
    public static final int POINT_TYPE_ORBIS_L = 1;
    public static final int POINT_TYPE_ORBIS_H = 2;
    public static final int POINT_TYPE_ORBIS_O = 3;
    public static final int POINT_TYPE_N = 4;
    public static final int POINT_TYPE_AC = 5;
    public static final int POINT_TYPE_TP_SPEED = 6;
    public static final int POINT_TYPE_TP_KENMON = 7;
    public static final int POINT_TYPE_TP_KOUTUU = 8;
    public static final int POINT_TYPE_TP_2POINT = 9;
    public static final int POINT_TYPE_TP_3POINT = 10;
    public static final int POINT_TYPE_TP_ETC = 11;

    public static final int POINT_TYPE_WB = 12;
    public static final int POINT_TYPE_HP = 13;
    public static final int POINT_TYPE_USER = 14;
    public static final int POINT_TYPE_TEST_POINT = 15;
    public static final int POINT_TYPE_ARROW = 16;
    /**
     * Equals the number of rows in the table; deinit uses it as its outer loop bound, so adding a
     * row means adding a constant below it and raising this value.
     */
    public static final int POINT_TYPE_MAX = 17;

    /**
     * Table of 17 rows by 2 columns; column 0 is served for a selected point and column 1
     * otherwise. It is null after deinit.
     */
    private Drawable[][] mAlertPointDrawableList = null;

    public BgAlertPointImageList() {
        // Every drawable is loaded and scaled here, up front, so later lookups are plain array
        // reads. The rows for 2POINT, 3POINT and ETC (9, 10 and 11) all use the same resource for
        // their column 1 image.
        mAlertPointDrawableList = new Drawable[][]{
                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_lh),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_lh)},/* POINT_TYPE_ORBIS_LH=0 */

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_lc),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_lc)},/* POINT_TYPE_ORBIS_L=1 */

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_h),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_h)},/* POINT_TYPE_ORBIS_H=2 */

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_r),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_r)},/* POINT_TYPE_ORBIS_O=3 */

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_n),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_n)},/* POINT_TYPE_N=4 */


                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_jiko),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_jiko)},/* POINT_TYPE_AC=5 */


                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_speed),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_speed)},/*POINT_TYPE_TP_SPEED=6*/

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_kenmon),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_kennmonn)},/*POINT_TYPE_TP_KENMON=7*/

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_koutuu),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_koutuu)},/*POINT_TYPE_TP_KOUTUU=8*/

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_jyuuten),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_etc)},/*POINT_TYPE_TP_2POINT=9*/

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_saijyuuten),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_etc)},/*POINT_TYPE_TP_3POINT=10*/

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_etc),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_etc)},/*POINT_TYPE_TP_ETC=11*/

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_shirobai),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_shirobai)}, /* POINT_TYPE_WB=12 */

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_kousokukeisatu),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_kousokukeisatu)}, /*POINT_TYPE_HP=13*/

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_user),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_user)},/*POINT_TYPE_USER = 14 */

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_caution),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_caution)}, /*POINT_TYPE_TEST_POINT = 15 */

                {BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_arrow),
                        BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_icon_g_arrow)}, /*POINT_TYPE_ARROW = 16 */

        };
    }//end of BgAlertPointImageList

    /**
     * Derives a row index from the item's alert type and sub type, returning POINT_TYPE_UNKNOWN
     * for any alert type without a case below. The alert type must be a valid index into
     * ALERT_TYPE.types, and pitem must not be null, or the lookup throws before the switch runs.
     */
    public int getAlertPointType(BgAlertItem pitem) {
        int ret = POINT_TYPE_UNKNOWN;
        int alertType = pitem.getAlertType();

        switch (ALERT_TYPE.types[alertType]) {
            case ALERT_OB_N:    /* ORBIS重ねて表示 */
            case ALERT_OB_T:    /* ORBIS重ねて表示 */
            case ALERT_OB_2K:    /* ORBIS重ねて表示 */
            case ALERT_OB_OS:    /* ORBIS重ねて表示 */
                // Sub types 0 to 4 each pick a row, for example sub type 2 gives
                // POINT_TYPE_ORBIS_H (2); any other sub type leaves ret at POINT_TYPE_UNKNOWN. Sub
                // type 4 gives the POINT_TYPE_USER row (14) rather than a row of this group.
                if (pitem.getSubType() == 0) {
                    /* 厳しい(赤) */
                    ret = POINT_TYPE_ORBIS_LH;
                } else if (pitem.getSubType() == 1) {
                    /* やや厳しい(黄色) */
                    ret = POINT_TYPE_ORBIS_L;
                } else if (pitem.getSubType() == 2) {
                    /* 厳しい(下水) */
                    ret = POINT_TYPE_ORBIS_H;
                } else if (pitem.getSubType() == 3) {
                    /* CAUTION 注意(オレンジ) */
                    ret = POINT_TYPE_ORBIS_O;
                } else if (pitem.getSubType() == 4) {
                    /* DBFromAlert */
                    ret = POINT_TYPE_USER;
                }
                break;

            case ALERT_AC:          /* 事故 */
                ret = POINT_TYPE_AC;
                break;

            case ALERT_HOSA:        /* 歩車分離 */
            case ALERT_HOPA:        /* 歩車分視覚障害者(separate)  */
            case ALERT_CU:          /* カーブ(急カーブ)  */
            case ALERT_SA:          /* サービスエリア */
            case ALERT_PA:          /* パーキングエリア */
            case ALERT_BANK_0:
            case ALERT_CD:          /* 濃霧 */
            case ALERT_CP:          /*  車線制限  */
            case ALERT_PO:          /* 長い下り坂  */
            case ALERT_RS:          /* 踏切  */
            case ALERT_TN:          /* トンネル */
            case ALERT_BP:          /*  速度抑制 */
            case ALERT_BO:          /*  積雪   */
            case ALERT_SZ:          /* 区間制限  */
            case ALERT_PB:          /* 防波堤注意  */
            case ALERT_RA:
            case ALERT_AD:          /*  落石  */
            case ALERT_FS:          /* 強風  */
            case ALERT_CR:          /* 警察無線注意  */
            case ALERT_RD:          /* 逆走  */
            case ALERT_HD:          /* 落下物 */
            case ALERT_JCT:
            case ALERT_IC:
                // All of these alert types share the single POINT_TYPE_TEST_POINT row (15), so
                // they draw with the same icon pair.
                ret = POINT_TYPE_TEST_POINT;
                break;

            case ALERT_TP:
                // Sub types 2, 3, 4, 6 and 7 each get their own row; 0, 1, 5 and any other value
                // fall through to POINT_TYPE_TP_ETC, so this case never yields POINT_TYPE_UNKNOWN.
                // For example sub type 6 gives 9, while sub type 5 gives 11.
                if (pitem.getSubType() == 2) {
                    ret = POINT_TYPE_TP_SPEED;
                } else if (pitem.getSubType() == 3) {
                    ret = POINT_TYPE_TP_KENMON;
                } else if (pitem.getSubType() == 4) {
                    ret = POINT_TYPE_TP_KOUTUU;
                } else if (pitem.getSubType() == 6) {
                    ret = POINT_TYPE_TP_2POINT;
                } else if (pitem.getSubType() == 7) {
                    ret = POINT_TYPE_TP_3POINT;
                } else {
                    ret = POINT_TYPE_TP_ETC;
                }
                break;

            case ALERT_WB:          /* 白バイ */
                ret = POINT_TYPE_WB;
                break;

            case ALERT_N:           /* 固定式Nシステム */
                ret = POINT_TYPE_N;
                break;

            case ALERT_HP:          /* 高速警察注意 */
                ret = POINT_TYPE_HP;
                break;

            // Alert types with no case above keep ret at -1.
            default:
                break;
        }
        return ret;
    }

    public Drawable getAlertPointDrawable(int inPointType, boolean inIsSelected) {
        // The flag picks the column: true reads index 0, false reads index 1. inPointType must lie
        // in 0 to 16, so a POINT_TYPE_UNKNOWN result must be filtered out first, and the call must
        // come before deinit, since the table is null afterwards.
        return mAlertPointDrawableList[inPointType][(inIsSelected == true) ? 0 : 1];
    }

    public void deinit() {
        // Clears every slot before dropping the array reference. After this the object cannot
        // serve drawables, and getAlertPointDrawable throws NullPointerException, so deinit must
        // be the last call made on an instance. Calling deinit twice also throws, because the loop
        // indexes the already-null array.
        for (int i = 0; i < POINT_TYPE_MAX; i++) {
            for (int j = 0; j < 2; j++) {
                mAlertPointDrawableList[i][j] = null;
            }
        }
        mAlertPointDrawableList = null;
    }
}//end of BgAlertPointImageList
