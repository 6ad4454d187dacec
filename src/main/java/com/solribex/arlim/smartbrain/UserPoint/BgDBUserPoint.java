/*
 * Manages up to 100 user-registered alert points in one static list that every instance shares,
 * and persists them to a file as a 4-byte little-endian count followed by one fixed-size record
 * per point. The constructor reloads the list, and if loading fails it writes the empty list to
 * the file. addPoint checks the fix with isPossibleAddPoint, builds the item from the GPS data,
 * returns its values in userData and saves. On each fix, checkAlert updates distance and bearing
 * and collects alerting points, and updateDB copies the points of the 3x3 cell block around the
 * fix into the caller's map.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBAlert;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.Utils.BgDataTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class BgDBUserPoint extends BgDBVirtualPoint
{
	/**
	 * This list is static so that the static getDBItem, getDBParam and getDBID work without an
	 * instance, and each new instance clears and reloads it.
	 */
	private static ArrayList <UserPoint> m_listUserPt = new ArrayList<UserPoint>();
	private static final int MAX_SIZE_USER_POINT = 100;
	
	private boolean m_isInit;
	
	public BgDBUserPoint()
	{
		m_listUserPt.clear();
		// The load returns false when the file is missing or an IO error occurs, and the save then
		// writes a file with count 0.
		if(!loadPointList())
		{
			savePointList();
		}
		m_isInit = true;
	}

	public void deInit()
	{
		savePointList();
	}
	
	/**
	 *	해당 GPS위치에 포인트를 추가할 수 있는지 여부를 알아보는 함수
	 * 
	 * @return UserPoint연산 error code
	 * - 0 success
	 * - 1 is lack off 200m from nearest point
	 * - 2 get GPS fail
	 * - 3 point count reached max size(100)
	 */
	public int isPossibleAddPoint(BgGpsData gpsData)
	{
		// This is also the result if m_isInit is false.
		int result = ADD_PT_ERROR_GET_GPS_FAIL;

		if(m_isInit)
		{
			int size = m_listUserPt.size();
			// The size check comes before the GPS checks, so a list holding 100 points returns
			// FULL_MEMORY whatever the fix.
			if(size < MAX_SIZE_USER_POINT)
			{
				boolean isGpsAvailable = true;
				boolean isDistanceError = false;

				//Gps state
				int gpsMode = gpsData.getGpsMode();

				// gps mode 0, 3, 6 이면 위치 사용 불가
				if((gpsMode == 0 || gpsMode == 3) || (gpsMode == 6)) 
				{
					isGpsAvailable = false;
				}

				//RSSI
				if(gpsData.getRssi() >=  2)
				{
					isGpsAvailable = false;
				}

				if(isGpsAvailable)
				{
					//for문 돌려 Point를 비교하여 200m 이하 유무 파악
					if(size > 0)
					{
						//거리 계산
						for(int i = 0; i < size; i++)
						{
							int[] params = new int[2];
							BgDBUtils.DistanceToPoint(params, m_listUserPt.get(i).item.lon, m_listUserPt.get(i).item.lat, gpsData.getLon(), gpsData.getLat());

							// Points are checked in list order, and the first one within 200
							// rejects the new point.
							if(params[0] <= 200)
							{
								isDistanceError = true;
								break;
							}
						}					
					}

					if(!isDistanceError)
					{
						result = ADD_PT_SUCCESS;
					}
					else
					{
						result = ADD_PT_ERROR_NEARBY_200M;
					}
				}
				else
				{
					result = ADD_PT_ERROR_GET_GPS_FAIL;
				}
			}
			else 
			{
				result = ADD_PT_ERROR_FULL_MEMORY;
			}
		}

		return result;
	}

	/** - 0 success
		 - 1 is lack off 200m from nearest point
		 - 2 get GPS fail
		 - 3 꽉찼다.
		 */
	public int addPoint(BgGpsData gpsData, int roadType, BgUserData userData)
	{
		int result = isPossibleAddPoint(gpsData);

		if(result == ADD_PT_SUCCESS)
		{						
			UserPoint point = new UserPoint();

			point.item.alert = (byte) ALERT_TYPE.ALERT_OB_N.ordinal(); 
			// The heading is split into 72 sectors of 5, and cm_head is the opposite sector; for
			// example, heading 95 gives car_head 19 and cm_head (19+36)%72 = 55, that is 275.
			point.item.car_head = (byte) (gpsData.getHeading() / 5);
			point.item.car_mar = 8;
			point.item.cm_head = (byte) ((point.item.car_head+36)%72);
			point.item.cm_mar = 8;
			point.item.lat = (float) gpsData.getLat();
			point.item.lon = (float) gpsData.getLon();
			point.item.roadType = (byte) roadType;
			// A roadType of 1 gets a range of 2200, and any other value gets 1250.
			point.item.range = (short) ((roadType == 1) ? 2200 : 1250);
			point.item.subType = 4;
			point.item.is2kon = 1;
            // The key is built from the position, both headings and the alert type, and is also
            // the uuid used as the map key in updateDB and checkAlert.
            point.item.key = BgDBUtils.makeKeyValue(point.item.lat, point.item.lon, point.item.cm_head, point.item.car_head, point.item.alert);
            point.item.uuid = point.item.key;            

			// dbid is not stored in the file, and is derived from the coordinates so that updateDB
			// can filter points by cell.
			point.dbid = BgDBUtils.GetDbId(point.item.lat, point.item.lon);			

			m_listUserPt.add(point);

			// 새로 만든 포인트 정보를 userData로 돌려줌
			userData.setLatitude(point.item.lat);
			userData.setLongitude(point.item.lon);
			userData.setHeading(point.item.car_head);
			userData.setRoadType(point.item.roadType);

			//save
			savePointList();
		}

		return result;
	}

	public boolean removePoint(MyIndex index, BgUserData userData)
	{
		int size = m_listUserPt.size();

		if(size > 0)
		{
			for(int i = 0; i < size; i++)
			{
				// The first point whose key equals the index's key is copied into userData,
				// removed and saved, and the method then returns at once, so the shifted indexes
				// are never read.
				if(m_listUserPt.get(i).item.key == BgDBUtils.GetKey(index))
				{
					// 삭제한 포인트 정보를 userData로 돌려줌
					userData.setLatitude(m_listUserPt.get(i).item.lat);
					userData.setLongitude(m_listUserPt.get(i).item.lon);
					userData.setHeading(m_listUserPt.get(i).item.car_head);
					userData.setRoadType(m_listUserPt.get(i).item.roadType);

					m_listUserPt.remove(i);					

					//save
					savePointList();
					return true;
				}
			}
		}		

		return false;
	}

	public boolean removeAllPoint()
	{
		if(!m_listUserPt.isEmpty())
		{
			m_listUserPt.clear();

			//save
			savePointList();			
		}

		return true;
	}

	/**
	 * Unlike addPoint, this skips the 100-point limit, the 200 m spacing and the GPS checks, and
	 * does not save the file.
	 */
	public boolean addPointByUserData(BgUserData data)
	{
		boolean result = false;

		if(data != null)
		{
			UserPoint point = new UserPoint();

			point.item.alert = (byte) ALERT_TYPE.ALERT_OB_N.ordinal(); 
			point.item.car_head = data.getHeading();
			point.item.car_mar = 8;
			point.item.cm_head = (byte) ((point.item.car_head +36) % 72);
			point.item.cm_mar = 8;
			point.item.lat = data.getLatitude();
			point.item.lon = data.getLongitude();
			point.item.roadType = data.getRoadType();
			point.item.range = (short) ((data.getRoadType() == 1) ? 2200 : 1250);
			point.item.subType = 4;
			point.item.is2kon = 1;
            point.item.key = BgDBUtils.makeKeyValue(point.item.lat, point.item.lon, point.item.cm_head, point.item.car_head, point.item.alert);
            point.item.uuid = point.item.key;

			point.dbid = BgDBUtils.GetDbId(point.item.lat, point.item.lon);			

			m_listUserPt.add(point);

			result = true;
		}		

		return result;
	}

	public boolean removePointByUserData(BgUserData data)
	{
		int size = m_listUserPt.size();
		boolean result = false;

		if(data != null && size > 0)
		{
			for(int i = 0; i < size; i++)
			{
				// Coordinates must match exactly as floats; only the first match is removed, and
				// the file is not saved.
				if((m_listUserPt.get(i).item.lat == data.getLatitude()) && (m_listUserPt.get(i).item.lon == data.getLongitude()))
				{
					m_listUserPt.remove(i);

					result = true;
					break;
				}
			}
		}

		return result;
	}

	public int getSize()
	{
		return m_listUserPt.size();
	}

	public static MyDBID getDBID(int index)
	{
		MyDBID dbid = new MyDBID();

		// An in-range index returns the stored MyDBID object itself, and an out-of-range one
		// returns a new object with key 0.
		if(index >= 0 && index < m_listUserPt.size())
		{	
			dbid = m_listUserPt.get(index).dbid;
		}
		else
		{
			dbid.SetKey(0);
		}

		return dbid;
	}

	public static BgDBItem getDBItem(int index)
	{
		return (index >= 0 && index < m_listUserPt.size()) ? m_listUserPt.get(index).item : null;
	}

	public static BgDBParam getDBParam(int index)
	{
		return (index >= 0 && index < m_listUserPt.size()) ? m_listUserPt.get(index).param : null;
	}

	public boolean loadPointList()
	{
		boolean result = false;

		try
		{
			String fileName = BgDBFileIoWrapper.FILE_TYPE.USER_POINT.getName();
			if(BgDownloadManager.isFileExist(fileName))
			{
				File file = new File(BgDownloadManager.getFilePath(fileName));    
				FileInputStream fis = new FileInputStream(file);
				try {

				int fileLength = (int) file.length();
				if(fileLength > 0)
				{
					byte[] sizeBuff = new byte[4];
					byte[] dataBuff = new byte[BgDBItem.DB_ITEM_SIZE];  // Item struct의 크기는 35byte

					// The first 4 bytes hold the count that savePointList writes as a
					// little-endian int.
					fis.read(sizeBuff);  // 처음 4byte는 size
					int size = Integer.reverseBytes(BgDataTypeUtils.bytesToInt(sizeBuff));							

					m_listUserPt.clear();

					// A count of 0 or more than 100 leaves the list empty, and the method still
					// returns true.
					if(size > 0 && size <= MAX_SIZE_USER_POINT) // MAX 사이즈를 넘는 것은 데이터 오류로 보고 무시
					{
						for(int i = 0; i < size; i++)
						{
							// A short read ends loading, and the points read before it are kept.
							if(fis.read(dataBuff) != dataBuff.length)
							{
								break;
							}
							
							ByteBuffer buffer = ByteBuffer.allocate(BgDBItem.DB_ITEM_SIZE); // 항상 바이트 순서를 정해 둠. Intel타입 순서와 동일하게.
							buffer.order(ByteOrder.LITTLE_ENDIAN);
							buffer.clear();
							buffer.put(dataBuff);
							buffer.flip();
							
							UserPoint point = new UserPoint();
							point.item.SetByteStream(dataBuff);
							// Runtime values start at zero and are not persisted.
							point.param.distance = 0;
							point.param.bearing = 0;
							point.param.state = 0;
							point.param.level = 0;
							point.param.mute = false;
							point.dbid = BgDBUtils.GetDbId(point.item.lat, point.item.lon);
							
							m_listUserPt.add(point);
						}
					}
				}

				} finally {
					fis.close();
				}

				// True whenever the file existed and was read without an exception, even if no
				// point was loaded.
				result = true;
			}
		}
		catch(FileNotFoundException e)
		{
			result = false;
			e.printStackTrace();	
		}
		catch(IOException ioe)
		{
			result = false;
			ioe.printStackTrace();
		}

		return result;
	}	

	private boolean savePointList()
	{
		boolean result = false;

		try
		{
			String fileName = BgDBFileIoWrapper.FILE_TYPE.USER_POINT.getName();
			File file = new File(BgDownloadManager.getFilePath(fileName));
			// Opening the stream truncates the file, so each save rewrites the whole list.
			FileOutputStream fos = new FileOutputStream(file);
			try {

			UserPoint point;
			Iterator<UserPoint> iter = m_listUserPt.iterator();
			
			// 사이즈 기록
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.clear();
			buff.putInt(m_listUserPt.size());
			fos.write(buff.array());
			
			// 포인트 정보 기록
			while(iter.hasNext())
			{
				point = iter.next();
				fos.write(point.item.GetByteStream());				
			}

			} finally {
				fos.close();
			}

			result = true;
		}
		catch(FileNotFoundException e)
		{
			result = false;
			e.printStackTrace();	
		}
		catch(IOException ioe)
		{
			result = false;
			ioe.printStackTrace();
		}

		return result;
	}

	/** m_listUserPt에 등록되어있는 포인트의 거리/방위를 갱신하고 ALERT 유무를 추출 */
	public void checkAlert(BgGpsData gpsData, ArrayList <MyIndex> pAlertList)
	{
		int size = m_listUserPt.size();
		for(int i = 0; i < size; i++)
		{
			int params[] = new int[2];
			boolean bParkingAlert[] = new boolean[1];

			// This index refers to the i-th user point, and the distance and bearing for that
			// point are written back through it.
			MyIndex index = BgDBUtils.GetDBIndex(2, this, 0, i);
			BgDBUtils.DistanceToPoint(params, BgDBUtils.GetLongitude(index), BgDBUtils.GetLatitude(index), gpsData.getLon(), gpsData.getLat());
			BgDBUtils.SetDistance(index, params[0]);
			BgDBUtils.SetBearing(index, params[1]);

			// Points that pass CheckGpsAlert are added to the caller's list; bParkingAlert is
			// filled by the check but not read here.
			if(BgDBAlert.CheckGpsAlert(index, gpsData, bParkingAlert))
			{
				pAlertList.add(index);
			}
			
			// alert팝업의 거리 업데이트
			TreeMap<Integer, BgAlertItem> pMapDBList = BgAlertManager.getSingleton().getAlertData().getAlertList().getMapLoadedDB();			
			// Only points already in the alert manager's loaded map, which updateDB fills, get
			// their displayed distance refreshed.
			if(pMapDBList.containsKey(BgDBUtils.GetUUID(index)))
			{
				pMapDBList.get(BgDBUtils.GetUUID(index)).setDistance(params[0]);
			}
		}
	}
	
	/** 현재 위치 주변 9개 DB 구역 안의 포인트를 pMapDBList에 넣어준다. */
	public void updateDB(BgGpsData gpsData, TreeMap<Integer, BgAlertItem> pMapDBList)
	{
		// Entry i is offset by row i/3 (lat +1, 0, -1) and column i%3 (lon -1, 0, +1); for
		// example, i = 2 is lat +1, lon +1, and i = 4 is the current cell.
		short[] addLat = new short[9];
		addLat[0] = addLat[1] = addLat[2] = 1;
		addLat[6] = addLat[7] = addLat[8] = (short) -1;
		
		short[] addLon = new short[9];
		addLon[0] = addLon[3] = addLon[6] = (short) -1;
		addLon[2] = addLon[5] = addLon[8] = 1;
		
		MyDBID[] requestedDBID = new MyDBID[9];
		MyDBID currentDBID = BgDBUtils.GetDbId((float)gpsData.getLat(), (float)gpsData.getLon());
		for(int i = 0; i < 9; i++)
		{
			requestedDBID[i] = new MyDBID((short)(currentDBID.GetLat() + addLat[i]), (short)(currentDBID.GetLon() + addLon[i]));
		}
		
		for(int i = 0; i < m_listUserPt.size(); i++)
		{
			boolean isInside = false;			
			for(int j = 0; j < 9; j++)
			{
				// A point is included when its cell key equals the key of any of the 9 cells.
				if(requestedDBID[j].GetKey() == getDBID(i).GetKey())
				{
					isInside = true;
					break;
				}
			}
			
			if(isInside)
			{
				BgDBItem pItem = getDBItem(i);
				BgDBParam pParam = getDBParam(i);
				
				BgAlertItem alertItem = new BgAlertItem();
				alertItem.setAlertItemType(0);
				alertItem.setRoadType(pItem.roadType);
				alertItem.setAlertType(pItem.alert);
				alertItem.setPictureID(-1);
				alertItem.setSubType(pItem.subType);
				alertItem.setSpeedLimit(pItem.speed * 10);
				alertItem.setDistance(pParam.distance);
				// cm_head counts 5-unit sectors, so 55 is shown as 275.
				alertItem.setAngle(pItem.cm_head * 5);	// 사용자포인트 방향은 72단위로 표시
				alertItem.setLat(pItem.lat);
				alertItem.setLon(pItem.lon);
				
				// An entry with the same uuid is replaced.
				pMapDBList.put(pItem.uuid, alertItem);
			}
		}		
	}
}
