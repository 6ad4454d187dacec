/*
 * Static helpers for a location-alert database: they build MyIndex handles, turn coordinates into
 * block ids, compute distance and bearing, and read or write fields through a handle. Every getter
 * and setter goes through GetDBItem or GetDBParam. Those switch on dbType: GPS entries are read
 * from pList.blocks[blockIndex] by itemIndex, and the other point types are passed by itemIndex to
 * their own stores. Stored speeds and angles are kept in coarse units and scaled up when read.
 * When an index misses, the default object is a new one, so a setter's write goes to an object
 * that is not stored.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Library;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBList;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.UserPoint.BgDBDoubleOrbis;
import com.solribex.arlim.smartbrain.UserPoint.BgDBRadarSharePoint;
import com.solribex.arlim.smartbrain.UserPoint.BgDBTnInsidePoint;
import com.solribex.arlim.smartbrain.UserPoint.BgDBUserPoint;

import java.util.ArrayList;

public class BgDBUtils {

    /**
     * Speed is stored in units of 10, so GetLimitSpeed turns a stored 8 into 80.
     */
    static public final int DB_SPEED_DIV_VALUE = 10;
    /**
     * Angles are stored in 5-degree steps, so a stored heading of 18 reads back as 90 degrees.
     */
    static public final int DB_ANGLE_DIV_VALUE = 5;

    /* ROAD CHANGE VOICE SETTING VALUE */
    static public final int ROAD_CHANGE_VOICE_ENABLE = 0;
    static public final int ROAD_CHANGE_VOICE_DISABLE = 1;

    static public final int ROAD_TYPE_CI = 0;       /* 시도/국도 */
    static public final int ROAD_TYPE_HI = 1;       /* 고속 */
    static public final int ROAD_TYPE_ALL = 2;      /* CI,HI */
    static public final int ROAD_TYPE_MAX = 3;

    /**
     * GetDbId divides coordinates scaled by 10000 by this, so one block spans 333 ten-thousandths
     * of a degree.
     */
    static public final int DB_BLOCK_DIV_VALUE = 333;


    //////////////////////////////////////////////////////////////////////
    static public final int CAMERA_TYPE_RIGHT = 0; /* 고정식 */
    static public final int CAMERA_TYPE_LEFT = 1; /* 이동식 */
    static public final int CAMERA_TYPE_CENTER = 2; /* 구간단속 */

    static public final int RA_TYPE_STRONG = 0; /* 강한 레이더 */
    static public final int RA_TYPE_WEEK = 1; /* 약한 레이더 */

    static public final int TUNNEL_TYPE_LONG = 0; /* 비반복안내터널 */
    static public final int TUNNEL_TYPE_REPEAT = 1; /* 반복안내터널 */

    static public final int CURVE_TYPE_RIGHT = 0; /* 우향곡선 */
    static public final int CURVE_TYPE_LEFT = 1; /* 좌향곡선 */
    static public final int CURVE_TYPE_REPEAT = 2; /* 반복곡선 */

    static public final int TP_NOT_EXIST_DODGE = 0;
    static public final int TP_EXIST_DODGE = 1;

    /**
     * Degrees per radian, used both to convert to radians and to convert back.
     */
    static public final double R2D = 57.295779513;	/* radian2degree */

    //////////////////////////////////////////////////////////////////////

    static public final int DB_TYPE_GPS = 1;

    static public final int DB_TYPE_RADAR_CANCEL_POINT = 3;
    static public final int DB_TYPE_RADAR_SHARE_POINT = 4;
    static public final int DB_TYPE_TN_INSIDE_POINT = 5;
    static public final int DB_TYPE_TP_DODGE_POINT = 6;
    static public final int DB_TYPE_DOUBLE_ORBIS_POINT = 7;


    /**
     * DB_TYPE_VIRTUAL and DB_TYPE_USER_POINT share the value 2, so a dbType of 2 takes the
     * user-point branch in the lookups below.
     */
    static public final int DB_TYPE_MAX = 3;
    static public final int DB_TYPE_VIRTUAL = 2;

    static public final int DB_TYPE_USER_POINT = 2;

    //////////////////////////////////////////////////////////////////////

    static public final int ORBIS_TYPE_L = 1;
    static public final int ORBIS_TYPE_H = 2;
    static public final int ORBIS_TYPE_O = 3;
    static public final int ORBIS_TYPE_LH = 0;
    static public final int ORBIS_TYPE_USER = 4;
    static public final int ORBIS_TYPE_TN_INSIDE = 5;
    static public final int ORBIS_TYPE_MAX = 6;



    /**
     * The casts narrow the inputs: blockIndex must fit in a byte (0-127 stays non-negative) and
     * itemIndex in a short, or the stored value wraps.
     */
    static public MyIndex GetDBIndex(int dbType, BgDBList pList, int blockIndex, int itemIndex){

        MyIndex pIndex = new MyIndex();

        pIndex.dbType = (byte)dbType;
        pIndex.pList = pList;
        pIndex.blockIndex = (byte)blockIndex;
        pIndex.itemIndex = (short)itemIndex;

        return pIndex;
    }

    /**
     * Truncating division gives the block, e.g. a latitude of about 37.5665 scales to about
     * 375665, and dividing by 333 gives block 1128; negative coordinates truncate toward zero.
     */
    static public MyDBID GetDbId(float fLat, float fLon){

        int lat;
        int lon;

        short nLat;
        short nLon;

        lat = (int)((fLat*10000.0f));
        nLat = (short)(lat/DB_BLOCK_DIV_VALUE);

        lon = (int)((fLon*10000.0f));
        nLon = (short)(lon/DB_BLOCK_DIV_VALUE);

        return new MyDBID(nLat, nLon);
    }

    // Haversine distance in meters into [0], initial bearing in degrees (0-359) into [1]
    static public int DistanceToPoint(int[] pGuideInfo, double longitude, double latitude, double destLongitude, double destLatitude ){
        // Haversine: va and vb add up to the haversine term a, and rX is the central angle in
        // radians.
        double f2 = 2.;
        double distance;
        double rX;
        double rY = latitude/R2D;
        double rH = destLatitude/ R2D;
        double delta_K = rH - rY;
        double delta_l = destLongitude/ R2D - longitude/ R2D;
        double va;
        double vb;
        double vc;
        double theta;
        va = Math.sin(delta_K/f2)*Math.sin(delta_K/f2);
        vb = (Math.cos(rY)*Math.cos(rH)*Math.sin(delta_l/f2)*Math.sin(delta_l/f2));
        vc = va+vb;
        rX = f2*Math.atan2(Math.sqrt(vc), Math.sqrt(1-vc));
        // 6371000 is the mean Earth radius in meters; adding .5 before the int cast rounds the
        // distance to the nearest meter.
        distance = (int)(6371000*rX+.5);
        // atan2 gives the initial bearing in -180..180 degrees, rounded by adding .5 and
        // truncating; for example, heading due east along the equator gives 90.
        theta = (int)(Math.atan2(Math.sin(delta_l) * Math.cos(rH),Math.cos(rY) * Math.sin(rH) - Math.sin(rY) * Math.cos(rH) * Math.cos(delta_l)) * R2D +.5);
        // Negative bearings move into 181..359, so the stored range is 0..359.
        if(theta<0){
            theta = theta+360;
        }
        // pGuideInfo must hold at least two elements; the distance is also returned.
        pGuideInfo[0] = (int)( distance );
        pGuideInfo[1] = (int)(theta);
        return pGuideInfo[0];
    }



    /**
     * For GPS, an itemIndex past the end of the block's item list returns a new default BgDBItem
     * rather than throwing; a dbType with no case also returns that default.
     */
    static private BgDBItem GetDBItem(MyIndex pIndex){

        ArrayList<BgDBItem> pGItems;
        BgDBItem pGItem = new BgDBItem();

        switch (pIndex.dbType){
            case DB_TYPE_GPS:
                // Indexing blocks throws if blockIndex is outside the array, which includes
                // negative values left by the byte cast.
                pGItems = pIndex.pList.blocks[pIndex.blockIndex].items;
                if(pGItems.size()> pIndex.itemIndex){
                    pGItem = pGItems.get(pIndex.itemIndex);
                }
                break;

            case DB_TYPE_USER_POINT:
                pGItem =  BgDBUserPoint.getDBItem((int)pIndex.itemIndex);
                break;

            case DB_TYPE_DOUBLE_ORBIS_POINT:
                pGItem =  BgDBDoubleOrbis.getDBItem((int)pIndex.itemIndex);
                break;

            case DB_TYPE_TN_INSIDE_POINT:
                pGItem =  BgDBTnInsidePoint.getDBItem((int)pIndex.itemIndex);
                break;

            case DB_TYPE_RADAR_SHARE_POINT:
                pGItem =  BgDBRadarSharePoint.getDBItem((int)pIndex.itemIndex);
                break;
        }
        return pGItem;
    }

    /**
     * Mirrors GetDBItem for the params list; GPS params are matched to items by the same
     * itemIndex.
     */
    static private BgDBParam GetDBParam(MyIndex pIndex){

        ArrayList<BgDBParam> pGParams;
        BgDBParam pGParam = new BgDBParam();

        switch (pIndex.dbType){
            case DB_TYPE_GPS:
                pGParams = pIndex.pList.blocks[pIndex.blockIndex].params;
                if(pGParams.size()> pIndex.itemIndex){
                    pGParam = pGParams.get(pIndex.itemIndex);
                }
                break;

            case DB_TYPE_USER_POINT:
                pGParam =  BgDBUserPoint.getDBParam((int)pIndex.itemIndex);
                break;

            case DB_TYPE_DOUBLE_ORBIS_POINT:
                pGParam =  BgDBDoubleOrbis.getDBParam((int)pIndex.itemIndex);
                break;

            case DB_TYPE_TN_INSIDE_POINT:
                pGParam =  BgDBTnInsidePoint.getDBParam((int)pIndex.itemIndex);
                break;

            case DB_TYPE_RADAR_SHARE_POINT:
                pGParam =  BgDBRadarSharePoint.getDBParam((int)pIndex.itemIndex);
                break;
        }

        return pGParam;
    }

    /**
     * Only GPS, radar share and user point handles can be reported as available; every other
     * dbType returns false.
     */
    static public boolean IsAvailableIndex(MyIndex pIndex){

        boolean bRet = false;
        BgDBParam pGParam;
        ArrayList<BgDBParam> pAParams;

        // pList and the block are read before dbType is checked, so a non-null pList with a valid
        // blockIndex is needed even for non-GPS handles.
        pAParams = pIndex.pList.blocks[pIndex.blockIndex].params;

        if(pIndex.dbType == DB_TYPE_GPS){
            if(pAParams.size()>pIndex.itemIndex){
                bRet = true;
            }


        }else if(pIndex.dbType == DB_TYPE_RADAR_SHARE_POINT){
            pGParam = BgDBRadarSharePoint.getDBParam(pIndex.itemIndex);
            if(pGParam!=null){
                bRet = true;
            }


        }else if(pIndex.dbType == DB_TYPE_USER_POINT){
            pGParam = BgDBUserPoint.getDBParam(pIndex.itemIndex);
            if(pGParam!=null){
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * The key combines the raw bits of both coordinates with a packed word cm_head<<16 +
     * car_head<<8 + alert_type.
     */
    static public int makeKeyValue(float latitude, float longitude, byte cm_head, byte car_head,
                                   byte alert_type ){
        long dwL, dwR, dwM;

        dwL = Float.floatToIntBits(latitude);
        dwR = Float.floatToIntBits(longitude);

        // The bytes are sign-extended, so a value above 127 adds a negative amount to the packed
        // word.
        dwM = (long)cm_head ;
        dwM = (dwM << 16);
        dwM += (long)car_head << 8;
        dwM += (long)alert_type;

        // The product wraps in long arithmetic and only the low 32 bits are kept; if a factor is
        // zero, such as a latitude of 0.0f or all three bytes zero, the key is 0.
        return (int)( dwL * dwR * dwM * 255);
    }

    static public int GetUUID(MyIndex pIndex) {
        return GetDBItem(pIndex).uuid;
    }

    static public int GetKey(MyIndex pIndex){
        return GetDBItem(pIndex).key;
    }

    static public float GetLongitude(MyIndex pIndex){
        return GetDBItem(pIndex).lon;
    }

    static public float GetLatitude(MyIndex pIndex){
        return GetDBItem(pIndex).lat;
    }

    static public ALERT_TYPE GetAlertType(MyIndex pIndex){
        // The alert byte is used as an array index, so a negative value or one past the end of
        // ALERT_TYPE.types throws.
        return ALERT_TYPE.types[GetDBItem(pIndex).alert];
    }

    static public short GetAlertRange(MyIndex pIndex){
        return GetDBItem(pIndex).range;
    }

    static public byte GetRoadType(MyIndex pIndex){
        return GetDBItem(pIndex).roadType;
    }

    static public int GetLimitSpeed(MyIndex pIndex){
        return GetDBItem(pIndex).speed * DB_SPEED_DIV_VALUE;
    }

    static public int GetAlertBearing(MyIndex pIndex){
        // Converts the stored camera bearing to degrees with the 5-degree step.
        return GetDBItem(pIndex).cm_head * DB_ANGLE_DIV_VALUE;
    }

    static public int GetAlertBearingMargin(MyIndex pIndex){
        return GetDBItem(pIndex).cm_mar * DB_ANGLE_DIV_VALUE;
    }

    static public int GetAlertHeading(MyIndex pIndex){
        // Converts the stored vehicle heading to degrees with the same 5-degree step as the
        // bearing fields.
        return GetDBItem(pIndex).car_head * DB_ANGLE_DIV_VALUE;
    }

    static public int GetAlertHeadingMargin(MyIndex pIndex){
        return GetDBItem(pIndex).car_mar *DB_ANGLE_DIV_VALUE;
    }

    static public byte GetOptionSubType(MyIndex pIndex) {
        return GetDBItem(pIndex).subType;
    }

    static public int GetOptionPairId(MyIndex pIndex) {
        return GetDBItem(pIndex).pairId;
    }

    static public byte GetOptionIs2kOn(MyIndex pIndex) {
        return GetDBItem(pIndex).is2kon;
    }

    static public byte GetOptionCameraType(MyIndex pIndex){
        return GetDBItem(pIndex).cameraType;
    }

    static public short GetOptionDistance(MyIndex pIndex){
        return GetDBItem(pIndex).distance;
    }

    static public byte GetOptionDodge(MyIndex pIndex){
        return GetDBItem(pIndex).dodge;
    }

    /**
     * The param getters read per-entry values that the matching setters below write.
     */
    static public int GetDistance(MyIndex pIndex){
        return GetDBParam(pIndex).distance;
    }

    static public int GetBearing(MyIndex pIndex){
        return GetDBParam(pIndex).bearing;
    }

    static public int GetAlertState(MyIndex pIndex){
        return GetDBParam(pIndex).state;
    }

    static public int GetAlertLevel(MyIndex pIndex){
        return GetDBParam(pIndex).level;
    }

    static public boolean GetAlertMute(MyIndex pIndex){
        return GetDBParam(pIndex).mute;
    }

    /**
     * Each setter writes into the object GetDBParam returns, so the value is kept only when the
     * handle resolves to a stored param.
     */
    static public void SetDistance(MyIndex pIndex, int value){
        GetDBParam(pIndex).distance = value;
    }

    static public void SetBearing(MyIndex pIndex, int value){
        GetDBParam(pIndex).bearing = value;
    }

    static public void SetAlertState(MyIndex pIndex, int value){
        GetDBParam(pIndex).state = value;
    }

    static public void SetAlertLevel(MyIndex pIndex, int value){
        GetDBParam(pIndex).level = value;
    }

    static public void SetAlertMute(MyIndex pIndex, boolean value){
        GetDBParam(pIndex).mute = value;
    }
}
