/*
 * Tracks one synthetic alert point that is armed after a DB point is passed, and mirrors it in the
 * alert manager's loaded-point map under a fixed key. setPassedOrbisPoint copies the passed
 * point's position, speed limit and pair ID into the shared item and arms it; checkAlert then
 * measures the distance on each GPS update, disarms beyond the configured range, and adds an alert
 * index when speed exceeds the limit. setAlertedDoubleOrbis counts plays and disarms after a
 * mode-dependent count. m_iKey acts as the armed flag, with zero meaning nothing is tracked.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.ArrayList;
import java.util.TreeMap;

public class BgDBDoubleOrbis extends BgDBVirtualPoint {

    public static final int DOUBLE_ORBIS_ITEM_KEY = 0xBBBBBBBB;

    /**
     * Static, so all instances share one point and the static getters ignore their index; each new
     * instance replaces it.
     */
    private static DoubleOrbisPoint m_doubleOrbisPoint;

    public BgDBDoubleOrbis() {

        m_doubleOrbisPoint = new DoubleOrbisPoint();
        // Fields that never change are set once here, with uuid and key both set to the fixed map
        // key; per-point fields are filled when a point is passed.
        m_doubleOrbisPoint.m_item.alert = (byte)ALERT_TYPE.ALERT_OB_DO.ordinal();
        m_doubleOrbisPoint.m_item.roadType = 0;
        m_doubleOrbisPoint.m_item.cm_head = 80;
        m_doubleOrbisPoint.m_item.car_head = 80;
        m_doubleOrbisPoint.m_item.is2kon = 0;
        m_doubleOrbisPoint.m_item.uuid = DOUBLE_ORBIS_ITEM_KEY;
        m_doubleOrbisPoint.m_item.key = DOUBLE_ORBIS_ITEM_KEY;

        m_doubleOrbisPoint.m_iPlayCount = 0;
        m_doubleOrbisPoint.m_isNeedToAlert = true;
        m_doubleOrbisPoint.m_iKey = 0;

    }

    public void deInit() { }

    public static BgDBItem getDBItem(int index) { return m_doubleOrbisPoint.m_item; }

    public static BgDBParam getDBParam(int index) { return m_doubleOrbisPoint.m_param; }

    public void setPassedOrbisPoint(BgGpsData gpsData, MyIndex index) {
        // Option subtype 4 or 5, a setting of 0, or a nonzero road type leaves the tracked point
        // unchanged.
        int subType = BgDBUtils.GetOptionSubType(index);
        if( subType == 4 || subType == 5 ) {
            return;
        }

        int type = 0;
        type = BgSystemConfigData.getSingleton().getGpsAlertSetting().getDoubleOrbisType();
        if( type == 0 ) {
            return;
        }

        int roadTypeIndex = BgDBUtils.GetRoadType(index);
        if( roadTypeIndex != 0 ) {
            return;
        }

        m_doubleOrbisPoint.m_item.subType = BgDBUtils.GetOptionSubType(index);
        // The limit is kept in tens to fit a byte, e.g. 80 becomes 8; readers multiply it back by
        // 10.
        m_doubleOrbisPoint.m_item.speed = (byte)( BgDBUtils.GetLimitSpeed(index) / 10 );
        m_doubleOrbisPoint.m_item.lat = BgDBUtils.GetLatitude(index);
        m_doubleOrbisPoint.m_item.lon = BgDBUtils.GetLongitude(index);
        m_doubleOrbisPoint.m_item.pairId = BgDBUtils.GetOptionPairId(index);

        m_doubleOrbisPoint.m_iPlayCount = 0;
        m_doubleOrbisPoint.m_isNeedToAlert = true;
        // A nonzero key arms the point for checkAlert and updateDB.
        m_doubleOrbisPoint.m_iKey = BgDBUtils.GetKey(index);

        // Refreshes the map entry under the fixed key with an item rebuilt from the new point.
        BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB(BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY);
        BgAlertManager.getSingleton().getAlertData().getAlertList().insertToMapLoadedDB(BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY, getAlertItem());

    }

    public void setAlertedDoubleOrbis(BgGpsData gpsData) {
        // Each play clears the need-to-alert flag until speed falls below 5 in checkAlert. In GPS
        // mode 6 the first play disarms; otherwise the third does, so counts 1 and 2 keep the
        // point and 3 removes it.
        m_doubleOrbisPoint.m_iPlayCount++;
        m_doubleOrbisPoint.m_isNeedToAlert = false;

        if( gpsData.getGpsMode() == 6 ) {
            if( m_doubleOrbisPoint.m_iPlayCount >= 1 ) {
                m_doubleOrbisPoint.m_iKey = 0;
                BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB(BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY);
            }
        }
        else {
            if( m_doubleOrbisPoint.m_iPlayCount >= 3 ) {
                m_doubleOrbisPoint.m_iKey = 0;
                BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB(BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY);
            }
        }
    }

    public void checkAlert(BgGpsData gpsData, ArrayList<MyIndex> alertList) {
        int type = BgSystemConfigData.getSingleton().getGpsAlertSetting().getDoubleOrbisType();
        if( type == 0 ) {
            // 오비스 서비스는 이용하지 않겠다는 설정
            if( m_doubleOrbisPoint.m_iKey != 0 ) {
                m_doubleOrbisPoint.m_iKey = 0;
                BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB( BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY );
            }
            return;
        }

        if( m_doubleOrbisPoint.m_iKey == 0 ) {
            return;
        }

        // Setting 1 gives 500, 2 gives 1000, any other nonzero value 1500, in the units of
        // dist[0].
        int alertDistance = 1500;
        if( type == 1 ) alertDistance = 500;
        if( type == 2 ) alertDistance = 1000;

        int[] dist = new int[2];
        BgDBUtils.DistanceToPoint(dist, gpsData.getLon(), gpsData.getLat(), m_doubleOrbisPoint.m_item.lon, m_doubleOrbisPoint.m_item.lat);

        // dist[0] is stored as distance and dist[1] as bearing, in the shared param returned by
        // getDBParam.
        m_doubleOrbisPoint.m_param.distance = dist[0];
        m_doubleOrbisPoint.m_param.bearing = dist[1];

        // After a play, alerting is enabled again only once speed drops below 5.
        if( gpsData.getSpeed() < 5 ) {
            m_doubleOrbisPoint.m_isNeedToAlert = true;
        }

        // Beyond range the point is disarmed and stays so until another point is passed.
        if ( m_doubleOrbisPoint.m_param.distance > alertDistance ) {
            m_doubleOrbisPoint.m_iKey = 0;
            BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB( BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY );
            return;
        }

        //// 알람이 필요한 경우
        if( m_doubleOrbisPoint.m_isNeedToAlert ) {
            int roadType = BgSystemConfigData.getSingleton().getLastRoadType();

            // Values outside 30 to 120 fall back to 30: stored 0 gives 0, and stored 13 gives 130,
            // both replaced by 30.
            int limitSpeed = (int)m_doubleOrbisPoint.m_item.speed * 10;
            if( limitSpeed < 30 || limitSpeed > 120 ) {
                limitSpeed = 30;
            }
            // Alerts only above the limit and when the last road type is 0 or 2; index type 7
            // refers to this object. The flag stays set, so each call adds another index while
            // these conditions hold until setAlertedDoubleOrbis clears it.
            if( gpsData.getSpeed() > limitSpeed && ( roadType == 0 || roadType == 2 ) ) {
                MyIndex index = BgDBUtils.GetDBIndex( 7, this, 0, 0 );
                alertList.add( index );
                BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB( BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY );
                BgAlertManager.getSingleton().getAlertData().getAlertList().insertToMapLoadedDB( BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY, getAlertItem() );
            }
        }

    }

    public void updateDB(BgGpsData gpsData, TreeMap<Integer, BgAlertItem> pMapDBList) {
        if( m_doubleOrbisPoint.m_iKey == 0 ) {
            //// 맵에는 없으니 그냥 패스
            return;
        }
        // While armed, the map entry is rebuilt on every update.
        BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB( BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY );
        BgAlertManager.getSingleton().getAlertData().getAlertList().insertToMapLoadedDB( BgDBDoubleOrbis.DOUBLE_ORBIS_ITEM_KEY, getAlertItem() );
    }

    /**
     * Builds a fresh item from the shared point on each call; the limit is scaled back by 10 and
     * the picture ID comes from the pair ID.
     */
    private BgAlertItem getAlertItem() {
        BgAlertItem alertItem = new BgAlertItem();
        alertItem.setAlertItemType( 0 );
        alertItem.setRoadType( m_doubleOrbisPoint.m_item.roadType );
        alertItem.setAlertType( m_doubleOrbisPoint.m_item.alert );
        alertItem.setPictureID( m_doubleOrbisPoint.m_item.pairId );
        alertItem.setSubType( m_doubleOrbisPoint.m_item.subType );
        alertItem.setDistance( m_doubleOrbisPoint.m_item.distance );
        alertItem.setSpeedLimit( m_doubleOrbisPoint.m_item.speed * 10 );

        return alertItem;
    }

}
