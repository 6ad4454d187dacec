/*
 * Groups a point item and its runtime params with an alert flag, a paired point's key and a play
 * count.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;

class DoubleOrbisPoint {
    boolean m_isNeedToAlert;
    int m_iKey;  ///< pair's key
    int m_iPlayCount;
    BgDBItem m_item = new BgDBItem();
    BgDBParam m_param = new BgDBParam();
}
