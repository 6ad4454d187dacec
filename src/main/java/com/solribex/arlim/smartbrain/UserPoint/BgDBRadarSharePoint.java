/*
 * Keeps a list of user-shared radar points that is static, so every instance and the static
 * getters work on the same data. addPoint builds each point with fixed alert attributes and its
 * grid cell id. On each GPS fix, checkAlert measures every point, records distance and bearing on
 * its MyIndex, and collects the ones BgDBAlert reports as due. updateDB puts into the given map
 * each point that lies in the current cell or one of its eight neighbours. The last-update time
 * and day are only stored and returned.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBAlert;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;

import java.util.ArrayList;
import java.util.TreeMap;

/*** 레이더 공유포인트 ***/
public class BgDBRadarSharePoint extends BgDBVirtualPoint
{
	/**
	 * The constructor assigns a new list, so the static getters and every instance read the list
	 * from the most recent construction.
	 */
	private static ArrayList<RadarPoint> 	m_pointList;

	private int		m_iLastUpdateTime;
	private int		m_iLastUpdateDay;

	public BgDBRadarSharePoint()
	{
		m_pointList = new ArrayList<RadarPoint>();
		m_pointList.clear();

		m_iLastUpdateTime=0;
		m_iLastUpdateDay=0;
	}

	public void deInit()
	{

	}

	/***
	 * 레이더 공유포인트를 추가한다.
	 * @param lat 위도
	 * @param lon 경도
	 * @param level 레이더 서브타입
	 * @return 항상 True를 리턴한다.
	 */
	public boolean addPoint(double lat, double lon, int level)
	{
		RadarPoint item = new RadarPoint();

		item.item.alert	= (byte)ALERT_TYPE.ALERT_RD.ordinal();
		item.item.car_head = 80;
		item.item.car_mar = 8;
		item.item.cm_head = 80;
		item.item.cm_mar = 8;
		item.item.lat = (float)lat;
		item.item.lon = (float)lon;
		item.item.roadType = 2;
		item.item.range = 500;
		item.item.subType = (byte)level;
		item.item.is2kon = 0;
		// uuid reuses this key, and updateDB uses uuid as the map key in pMapDBList.
		item.item.key = BgDBUtils.makeKeyValue(item.item.lat,item.item.lon,item.item.cm_head,item.item.car_head,item.item.alert);
		item.item.uuid=item.item.key;
		// This is the grid cell id, built from the float-rounded coordinates, that updateDB
		// compares with the nine cells around the current position.
		item.dbid = BgDBUtils.GetDbId(item.item.lat, item.item.lon);

		m_pointList.add(item);

		return true;
	}

	public boolean removeAllPoint()
	{
		m_pointList.clear();

		return true;
	}

	public int getSize()
	{
		return m_pointList.size();
	}

	/**
	 * For an out-of-range index this returns a new MyDBID with key 0 instead of null, so updateDB
	 * can call GetKey on the result without a null check.
	 */
	public static MyDBID getDBID(int nIndex)
	{
		MyDBID dbid = new MyDBID();

		if(nIndex >=0 && nIndex < m_pointList.size())
		{
			dbid = m_pointList.get(nIndex).dbid;
		}
		else
		{
			dbid.SetKey(0);
		}
		
		return dbid;
	}

	/**
	 * For an out-of-range index this returns null.
	 */
	public static BgDBItem getDBItem(int nIndex)
	{
		if(nIndex >=0 && nIndex < m_pointList.size())
		{
			return m_pointList.get(nIndex).item;
		}
		else
		{
			return null;
		}
	}

	/**
	 * For an out-of-range index this returns null.
	 */
	public static BgDBParam getDBParam(int nIndex)
	{
		if(nIndex >=0 && nIndex < m_pointList.size())
		{
			return m_pointList.get(nIndex).param;
		}
		else
		{
			return null;
		}
	}

	public void checkAlert(BgGpsData gpsData, ArrayList<MyIndex> pAlertList)
	{
		int size = m_pointList.size();

		for (int i = 0; i < size; i++)
		{
			int[] distance = new int[2];
			boolean bParkingAlert[] = new boolean[1];
			// 공유포인트(타입 4)의 i번째 항목에 대한 MyIndex를 생성한다.
			MyIndex index = BgDBUtils.GetDBIndex(4, this, 0, i);
			// DistanceToPoint fills distance[0] with the distance and distance[1] with the
			// bearing, and both are stored on the index before CheckGpsAlert is called with it.
			BgDBUtils.DistanceToPoint(distance,
					BgDBUtils.GetLongitude(index),
					BgDBUtils.GetLatitude(index),
					gpsData.getLon(),
					gpsData.getLat());

			// 구간정보 업데이트
			BgDBUtils.SetDistance(index, distance[0]);
			BgDBUtils.SetBearing(index, distance[1]);

			if (BgDBAlert.CheckGpsAlert(index, gpsData, bParkingAlert) == true)
				pAlertList.add(index);

			// 알림리스트가 로드 되어 있는경우 거리를 업데이트 한다.
			TreeMap<Integer, BgAlertItem> pMapDBList = BgAlertManager.getSingleton().getAlertData().getAlertList().getMapLoadedDB();

			// Only entries already in the loaded map get their distance refreshed here; points
			// that are not in the map are added by updateDB.
			if (pMapDBList.containsKey(BgDBUtils.GetUUID(index)))
				pMapDBList.get(BgDBUtils.GetUUID(index)).setDistance(distance[0]);

		}
	}

	/** 현재위치가 변경됐을시 각 DB를 업데이트한다. */
	public void updateDB(BgGpsData gpsData, TreeMap<Integer, BgAlertItem> pMapDBList)
	{
		int i;

		// 각 8방향에 대한 lat, lon 오프셋 및 현재위치 오프셋
		short[] sLat = { 1, 1, 1, 0, 0, 0, -1, -1, -1 };
		// sLat and sLon pair up by position, and pair 4 (0,0) is the current cell. For example,
		// i=0 gives the cell at lat+1, lon-1, so the nine ids cover a 3x3 block.
		short[] sLon = { -1, 0, 1, -1, 0, 1, -1, 0, 1 };

		MyDBID[] requestDBID = new MyDBID[9];

		// 현재 위치에 대한 DBID를 구한다.
		MyDBID currentDBID = BgDBUtils.GetDbId((float) gpsData.getLat(),(float) gpsData.getLon());

        for (i = 0; i < 9; i++)
        {
        	requestDBID[i] = new MyDBID((short) (currentDBID.GetLat() + sLat[i]), (short) (currentDBID.GetLon() + sLon[i]));
        }

        BgDBItem pItem;
  		BgDBParam pParam;

  		for (i = 0; i < m_pointList.size(); i++)
  		{
  			boolean findInRequestArea = false;
  			// 찾고자 하는 DBID가 9개의 DBID 배열 내에 있는지 여부 검사
  			for (int j = 0; j < 9; j++)
  			{
  				// The keys are compared in a linear scan, nine comparisons for each point.
  				if (requestDBID[j].GetKey() == getDBID(i).GetKey())
  				{
  					findInRequestArea = true;
  					break;
  				}
  			}

  			if (findInRequestArea == true)
  			{
                // item을 얻는다.
  				pItem = getDBItem(i);

  				// param을 얻는다
  				pParam = getDBParam(i);
  				BgAlertItem alertItem = new BgAlertItem();

  				alertItem.setAlertItemType(0);
  				alertItem.setRoadType(pItem.roadType);
  				alertItem.setAlertType(pItem.alert);
  				alertItem.setPictureID(-1);
  				alertItem.setSubType(pItem.subType);
  				alertItem.setSpeedLimit(pItem.speed * 10);
  				alertItem.setDistance(pParam.distance);
  				alertItem.setAngle(pItem.cm_head * 5);
  				alertItem.setLat(pItem.lat);
  				alertItem.setLon(pItem.lon);
  				// put replaces any earlier entry with the same uuid, so repeated updates refresh a
  				// point's entry rather than adding a second one.
  				pMapDBList.put(pItem.uuid, alertItem);
			}
		}
	}

	public void setLastUpdateTime(int nTime)
	{
		m_iLastUpdateTime = nTime;
	}

	public int getLastUpdateTime()
	{
		return m_iLastUpdateTime;
	}

	public void setLastUpdateDay(int nDay)
	{
		m_iLastUpdateDay = nDay;
	}

	public int getLastUpdateDay()
	{
		return m_iLastUpdateDay;
	}

};
