/*
 * Decides for each GPS database item whether an alert is due, from its distance, type, sub type,
 * stored state and level, the user's per-type setting, the last road type and direction agreement.
 * CheckGpsAlert is the per-item check: it first returns passed items to the default state once
 * they are far enough away, then uses DistanceToLevel and CheckAngle to decide whether a higher
 * level is due, and marks the item NEED. CheckAlertPrioty picks one item from a candidate list,
 * and SetItemToAlert stores ALERT and the current level on it. DistanceToLevel and CheckAngle read
 * that stored level back on the next check. The item state lives in the items and is read and
 * written through BgDBUtils, so the class holds no state of its own.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Library;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.SystemConfig.BgGpsAlertSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.ArrayList;

/**
 * Stateless checks that drive per-item GPS alerts. Each item moves through the states 0 (default),
 * 1 (needs notification), 2 (alerting) and 3 (passed), and stores its last announced level. These
 * are the ALERT_STATE_* constants below.
 */
public class BgDBAlert {
    /**
     * Level values rise as an ALERT_OB_N item gets closer (see DistanceToLevel), and NONE is 0,
     * below all of them, so "new level greater than stored level" means the item has entered a
     * closer band.
     */
    public static final int ALERT_LEVEL_0 = 1;
    public static final int ALERT_LEVEL_1 = 2;
    public static final int ALERT_LEVEL_2 = 3;
    public static final int ALERT_LEVEL_3 = 4;
    public static final int ALERT_LEVEL_4 = 5;
    public static final int ALERT_LEVEL_5 = 6;
    public static final int ALERT_LEVEL_NONE = 0;
    public static final int ALERT_STATE_ALERT = 2;
    public static final int ALERT_STATE_DEFAULT = 0;
    public static final int ALERT_STATE_NEED = 1;
    public static final int ALERT_STATE_PASSED = 3;

    /**
     * Returns 1 only for an ALERT_OB_N item of sub type ORBIS_TYPE_H whose distance is below the
     * third argument, and 0 otherwise. The third argument is compared directly against the item's
     * distance.
     */
    public static int isNearbyHSystem(MyIndex pIndex, BgGpsData gpsData, int iSpeedLimit) {
        int iIsNearby = 0;
        ALERT_TYPE alertType = BgDBUtils.GetAlertType(pIndex);
        int iSubType = BgDBUtils.GetOptionSubType(pIndex);
        if (alertType == ALERT_TYPE.ALERT_OB_N && iSubType == BgDBUtils.ORBIS_TYPE_H && BgDBUtils.GetDistance(pIndex) < iSpeedLimit) {
            iIsNearby = 1;
        }
        return iIsNearby;
    }

    /**
     * Returns true when the item should be announced at a level above the one it has stored, and
     * sets its state to NEED. bIsParkingArea is a one-element out parameter, cleared first and set
     * for ALERT_CP items in range. The method also moves items between the default, alert and
     * passed states as a side effect. iLevel is computed once, up front, from the state the item
     * has on entry.
     */
    public static boolean CheckGpsAlert(MyIndex pIndex, BgGpsData pGps, boolean[] bIsParkingArea) {
        boolean bNeedNotification = false;
        int iLevel = DistanceToLevel(pIndex);
        boolean bCfgIsON = false;
        BgGpsAlertSetting pCfg = BgSystemConfigData.getSingleton().getGpsAlertSetting();
        bIsParkingArea[0] = false;
        ALERT_TYPE alertType = BgDBUtils.GetAlertType(pIndex);
        int iSubType = BgDBUtils.GetOptionSubType(pIndex);

        if (pCfg.getGpsAlertState(alertType, iSubType) != 0) {
            bCfgIsON = true;
        } else {
            bCfgIsON = false;
        }

        // An ALERT_OB_N item that passed at level 1 (the 1800–2200 band) resets only beyond 2500.
        // Other passed ALERT_OB_N items reset beyond 1250, and only if the current level differs
        // from the stored one. For example, an item stored at 2 that is now at 1500 gives level
        // NONE, so it resets. Passed items of any other type reset beyond 1250.
        if (BgDBUtils.GetAlertState(pIndex) == ALERT_STATE_PASSED) {
            if (BgDBUtils.GetAlertType(pIndex) == ALERT_TYPE.ALERT_OB_N) {
                if (BgDBUtils.GetAlertLevel(pIndex) == 1) {
                    if (BgDBUtils.GetDistance(pIndex) > 2500) {
                        BgDBUtils.SetAlertState(pIndex, ALERT_STATE_DEFAULT);
                        BgDBUtils.SetAlertLevel(pIndex, ALERT_LEVEL_NONE);
                    }
                } else if (BgDBUtils.GetDistance(pIndex) > 1250) {
                    if (iLevel != BgDBUtils.GetAlertLevel(pIndex)) {
                        BgDBUtils.SetAlertState(pIndex, ALERT_STATE_DEFAULT);
                        BgDBUtils.SetAlertLevel(pIndex, ALERT_LEVEL_NONE);
                    }
                }
            } else if (BgDBUtils.GetDistance(pIndex) > 1250) {
                BgDBUtils.SetAlertState(pIndex, ALERT_STATE_DEFAULT);
                BgDBUtils.SetAlertLevel(pIndex, ALERT_LEVEL_NONE);
            }
        }

        if (BgDBUtils.GetAlertState(pIndex) != ALERT_STATE_PASSED) {
            if (BgDBUtils.GetDistance(pIndex) < BgDBUtils.GetAlertRange(pIndex)) {
                if (bCfgIsON) {
                    int iLastRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
                    int iRoadType = BgDBUtils.GetRoadType(pIndex);
                    // The road type must equal the last road type, unless either value is 2 or the
                    // item is ALERT_OB_OS.
                    if (iLastRoadType == iRoadType || iLastRoadType == 2 || iRoadType == 2 || alertType == ALERT_TYPE.ALERT_OB_OS) {
                        if (CheckAngle(pIndex, pGps)) {
                            // Items already in the alert state are re-evaluated only when they are
                            // ALERT_OB_N, whose level can still rise while approaching. Other
                            // types are announced once.
                            if (BgDBUtils.GetAlertState(pIndex) != ALERT_STATE_ALERT || BgDBUtils.GetAlertType(pIndex) == ALERT_TYPE.ALERT_OB_N) {
                                if (BgDBUtils.GetAlertType(pIndex) == ALERT_TYPE.ALERT_OB_N) {
                                    int iTempDistance = BgDBUtils.GetDistance(pIndex);
                                    int iTempSpeed = pGps.getSpeed();
                                    // Level 3 (the 600–800 band) is skipped below 700 or at speed
                                    // 50 or more, and level 5 (the 200–400 band) below 300 or at
                                    // speed 50 or more. The early return also skips the parking
                                    // check. For example, at 650 with level 3 nothing is
                                    // announced; the next announcement comes at level 4 below 600.
                                    if (iLevel == 3 && (iTempDistance < 700 || iTempSpeed >= 50)) {
                                        return false;
                                    }
                                    if (iLevel == 5 && (iTempDistance < 300 || iTempSpeed >= 50)) {
                                        return false;
                                    }
                                }
                                // A notification is raised only when the level rose. For example,
                                // an item stored at 2 that is now at 500 gets level 4, which
                                // triggers. At 700, DistanceToLevel keeps level 2, so nothing
                                // repeats.
                                if (iLevel > BgDBUtils.GetAlertLevel(pIndex)) {
                                    BgDBUtils.SetAlertState(pIndex, ALERT_STATE_NEED);
                                    bNeedNotification = true;
                                }
                            }
                            if (BgDBUtils.GetAlertType(pIndex) == ALERT_TYPE.ALERT_CP) {
                                bIsParkingArea[0] = true;
                            }
                        } else if (BgDBUtils.GetAlertState(pIndex) == ALERT_STATE_ALERT) {
                            // While the item is alerting, a direction that no longer matches moves
                            // it to passed and clears its mute flag.
                            BgDBUtils.SetAlertState(pIndex, ALERT_STATE_PASSED);
                            BgDBUtils.SetAlertMute(pIndex, false);
                        }
                    }
                }
            } else if (BgDBUtils.GetAlertState(pIndex) == ALERT_STATE_ALERT) {
                // Leaving the alert range while alerting likewise moves the item to passed and
                // clears its mute flag.
                BgDBUtils.SetAlertState(pIndex, ALERT_STATE_PASSED);
                BgDBUtils.SetAlertMute(pIndex, false);
            }
        }
        // This second parking check also runs for passed items, but it requires an exact road type
        // match, with no exception for value 2 or ALERT_OB_OS.
        if (BgDBUtils.GetDistance(pIndex) < BgDBUtils.GetAlertRange(pIndex) && bCfgIsON) {
            if (BgSystemConfigData.getSingleton().getLastRoadType() == BgDBUtils.GetRoadType(pIndex)) {
                if (BgDBUtils.GetAlertType(pIndex) == ALERT_TYPE.ALERT_CP) {
                    bIsParkingArea[0] = true;
                }
            }
        }

        return bNeedNotification;
    }

    /**
     * Stores the current distance band as the item's level. That stored level raises the bar for
     * the next notification, enables the hysteresis in DistanceToLevel and widens the margins in
     * CheckAngle. Always returns true.
     */
    public static boolean SetItemToAlert(MyIndex pIndex) {
        int iLevel = DistanceToLevel(pIndex);

        BgDBUtils.SetAlertState(pIndex, ALERT_STATE_ALERT);
        BgDBUtils.SetAlertLevel(pIndex, iLevel);
        return true;
    }

    /**
     * The list must not be empty, because get(0) seeds the choice. Within the ALERT_OB_N group and
     * within the other types, the nearer item wins, and on equal distance the earlier item is
     * kept. Across groups, an ALERT_OB_N candidate replaces a non-ALERT_OB_N best only within 600,
     * and a non-ALERT_OB_N candidate replaces an ALERT_OB_N best only beyond 600. The result can
     * therefore depend on list order.
     */
    public static MyIndex CheckAlertPrioty(ArrayList<MyIndex> vAlertList) {
        MyIndex pBestScoreIndex = vAlertList.get(0);
        int size = vAlertList.size();
        if (size > 1) {
            // Find best score index from all of candidates.
            for (int i = 1; i < size; ++i) {
                if (BgDBUtils.GetAlertType(vAlertList.get(i)) == ALERT_TYPE.ALERT_OB_N) {
                    if (BgDBUtils.GetAlertType(pBestScoreIndex) == ALERT_TYPE.ALERT_OB_N) {
                        if (BgDBUtils.GetDistance(pBestScoreIndex) > BgDBUtils.GetDistance(vAlertList.get(i))) {
                            pBestScoreIndex = vAlertList.get(i);
                        }
                    } else if (BgDBUtils.GetDistance(vAlertList.get(i)) <= 600) {
                        pBestScoreIndex = vAlertList.get(i);
                    }
                } else {
                    if (BgDBUtils.GetAlertType(pBestScoreIndex) != ALERT_TYPE.ALERT_OB_N) {
                        if (BgDBUtils.GetDistance(pBestScoreIndex) > BgDBUtils.GetDistance(vAlertList.get(i))) {
                            pBestScoreIndex = vAlertList.get(i);
                        }
                    } else if (BgDBUtils.GetDistance(vAlertList.get(i)) > 600) {
                        pBestScoreIndex = vAlertList.get(i);
                    }
                }
            }
        }
        return pBestScoreIndex;
    }

    /**
     * For ALERT_OB_N, the bands are: 1800–2200 gives 1 if the 2k option is on; 800–1250 gives 2;
     * 600–800 gives 3; 400–600 gives 4; 200–400 gives 5; 0–200 gives 6. 1250–1800 gives 1 only
     * while alerting with the 2k option on. 600–800 keeps 2 if that is stored, and 200–400 keeps 4
     * if stored, so a lower band is not announced again. For example, stored 2 at 700 gives 2.
     * Anything else gives NONE. ALERT_OB_2K always gives 1, and other types always give 6.
     */
    public static int DistanceToLevel(MyIndex pIndex) {
        int iLevel = 0;
        int iDistance = BgDBUtils.GetDistance(pIndex);
        int is2kOn = BgDBUtils.GetOptionIs2kOn(pIndex);

        if (BgDBUtils.GetAlertType(pIndex) == ALERT_TYPE.ALERT_OB_N) {
            if (iDistance < 2200 && iDistance >= 1800 && is2kOn == 1) {
                iLevel = ALERT_LEVEL_0;
            } else if (iDistance < 1800 && iDistance >= 1250) {
                if (BgDBUtils.GetAlertState(pIndex) == ALERT_STATE_ALERT && is2kOn == 1) {
                    iLevel = ALERT_LEVEL_0;
                } else {
                    iLevel = ALERT_LEVEL_NONE;
                }
            } else if (iDistance < 1250 && iDistance >= 800) {
                iLevel = ALERT_LEVEL_1;
            } else if (iDistance < 800 && iDistance >= 600) {
                if (BgDBUtils.GetAlertLevel(pIndex) == ALERT_LEVEL_1) {
                    iLevel = ALERT_LEVEL_1;
                } else {
                    iLevel = ALERT_LEVEL_2;
                }
            } else if (iDistance < 600 && iDistance >= 400) {
                iLevel = ALERT_LEVEL_3;
            } else if (iDistance < 400 && iDistance >= 200) {
                if (BgDBUtils.GetAlertLevel(pIndex) == ALERT_LEVEL_3) {
                    iLevel = ALERT_LEVEL_3;
                } else {
                    iLevel = ALERT_LEVEL_4;
                }
            } else if (iDistance < 200 && iDistance >= 0) {
                iLevel = ALERT_LEVEL_5;
            }
        } else if (BgDBUtils.GetAlertType(pIndex) == ALERT_TYPE.ALERT_OB_2K) {
            iLevel = ALERT_LEVEL_0;
        } else {
            iLevel = ALERT_LEVEL_5;
        }
        return iLevel;
    }

    /**
     * A coarser mapping that ignores stored state: 600–1250 gives 2, 200–600 gives 4, 0–200 gives
     * 6, and anything else, such as 1250 or more or a negative distance, gives 0.
     */
    public static int getLevelTnInside(int iDistance) {
        int iLevel = 0;
        if (iDistance < 1250 && iDistance >= 600) {
            iLevel = ALERT_LEVEL_1;
        } else if (iDistance < 600 && iDistance >= 200) {
            iLevel = ALERT_LEVEL_3;
        } else if (iDistance < 200 && iDistance >= 0) {
            iLevel = ALERT_LEVEL_5;
        }
        return iLevel;
    }

    /**
     * Works like the two-argument CheckAngle, except that a non-zero iOptionMargin replaces both
     * margins, including the 5-degree widening while alerting.
     */
    public static boolean CheckAngle(MyIndex pIndex, BgGpsData pGps, int iOptionMargin) {
        int iTmpAlertBearing;
        int iTmpAlertHeading = 0;
        int iPassMargin;
        boolean bRet = false;
        // A stored alert bearing above 360 puts no constraint on direction, so the check passes.
        if (BgDBUtils.GetAlertBearing(pIndex) > 360) {
            bRet = true;
        } else {
            int iGpsHeading = pGps.getHeading();
            int iGpsBearing = BgDBUtils.GetBearing(pIndex);
            int iAlertHeading = 0;
            int iAlertBearing = 0;

            // Widen the margins while the item is being alerted
            if (BgDBUtils.GetAlertState(pIndex) == ALERT_STATE_ALERT) {
                iPassMargin = 5;
            } else {
                iPassMargin = 0;
            }

            iTmpAlertBearing = BgDBUtils.GetAlertBearing(pIndex);
            int iAlertBearingMargin = BgDBUtils.GetAlertBearingMargin(pIndex) + iPassMargin;

            iTmpAlertHeading = BgDBUtils.GetAlertHeading(pIndex);
            int iAlertHeadingMargin = BgDBUtils.GetAlertHeadingMargin(pIndex) + iPassMargin;

            if (iOptionMargin != 0) {
                iAlertBearingMargin = iOptionMargin;
                iAlertHeadingMargin = iOptionMargin;
            }

            // Each absolute difference is folded into 0..180, so 350 against 10 gives 20.
            iAlertBearing = Math.abs(iGpsBearing - iTmpAlertBearing);
            iAlertHeading = Math.abs(iGpsHeading - iTmpAlertHeading);

            if (iAlertBearing > 180) {
                iAlertBearing = 360 - iAlertBearing;
            }
            if (iAlertHeading > 180) {
                iAlertHeading = 360 - iAlertHeading;
            }

            if (((iAlertBearing <= iAlertBearingMargin) || (iAlertBearing >= (360 - iAlertBearingMargin))) && ((iAlertHeading <= iAlertHeadingMargin) || (iAlertHeading >= (360 - iAlertHeadingMargin)))) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Passes when the item's bearing and the GPS heading both lie within their margins of the
     * item's stored alert bearing and heading. For example, heading 350 against alert heading 10
     * gives 20. With a margin of 15 this fails, but it passes while alerting, since the margin
     * then becomes 20.
     */
    public static boolean CheckAngle(MyIndex pIndex, BgGpsData pGps) {
        int iTmpAlertBearing;
        int iTmpAlertHeading = 0;
        int iPassMargin;
        boolean bRet = false;
        if (BgDBUtils.GetAlertBearing(pIndex) > 360) {
            bRet = true;
        } else {
            int iGpsHeading = pGps.getHeading();
            int iGpsBearing = BgDBUtils.GetBearing(pIndex);
            int iAlertHeading = 0;
            int iAlertBearing = 0;

            // Widen the margins while the item is being alerted
            if (BgDBUtils.GetAlertState(pIndex) == ALERT_STATE_ALERT) {
                iPassMargin = 5;
            } else {
                iPassMargin = 0;
            }

            iTmpAlertBearing = BgDBUtils.GetAlertBearing(pIndex);
            int iAlertBearingMargin = BgDBUtils.GetAlertBearingMargin(pIndex) + iPassMargin;

            iTmpAlertHeading = BgDBUtils.GetAlertHeading(pIndex);
            int iAlertHeadingMargin = BgDBUtils.GetAlertHeadingMargin(pIndex) + iPassMargin;

            iAlertBearing = Math.abs(iGpsBearing - iTmpAlertBearing);
            iAlertHeading = Math.abs(iGpsHeading - iTmpAlertHeading);

            if (iAlertBearing > 180) {
                iAlertBearing = 360 - iAlertBearing;
            }
            if (iAlertHeading > 180) {
                iAlertHeading = 360 - iAlertHeading;
            }

            if (((iAlertBearing <= iAlertBearingMargin) || (iAlertBearing >= (360 - iAlertBearingMargin))) && ((iAlertHeading <= iAlertHeadingMargin) || (iAlertHeading >= (360 - iAlertHeadingMargin)))) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * Flips the stored bearing and heading by 180 modulo 360 and applies the unwidened margins, so
     * it passes when travel is opposite to the alert direction. For example, a stored heading of
     * 90 becomes 270. There is no shortcut for bearings above 360: 400 becomes 220.
     */
    public static boolean CheckReverseAngle(MyIndex pIndex, BgGpsData pGps) {

        int iTmpAlertBearing = 0;
        int iTmpAlertHeading = 0;
        boolean bRet = false;

        int iGpsHeading = pGps.getHeading();
        int iGpsBearing = BgDBUtils.GetBearing(pIndex);
        int iAlertHeading = 0;
        int iAlertBearing = 0;
        iTmpAlertBearing = BgDBUtils.GetAlertBearing(pIndex);
        iTmpAlertBearing = (iTmpAlertBearing + 180) % 360;

        int iAlertBearingMargin = BgDBUtils.GetAlertBearingMargin(pIndex);
        iTmpAlertHeading = BgDBUtils.GetAlertHeading(pIndex);
        iTmpAlertHeading = (iTmpAlertHeading + 180) % 360;

        int iAlertHeadingMargin = BgDBUtils.GetAlertHeadingMargin(pIndex);
        iAlertBearing = Math.abs(iGpsBearing - iTmpAlertBearing);
        iAlertHeading = Math.abs(iGpsHeading - iTmpAlertHeading);

        if (iAlertBearing > 180) {
            iAlertBearing = 360 - iAlertBearing;
        }
        if (iAlertHeading > 180) {
            iAlertHeading = 360 - iAlertHeading;
        }
        if (((iAlertBearing <= iAlertBearingMargin) || (iAlertBearing >= (360 - iAlertBearingMargin))) && ((iAlertHeading <= iAlertHeadingMargin) || (iAlertHeading >= (360 - iAlertHeadingMargin)))) {
            bRet = true;
        }

        return bRet;
    }
}
