package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBAlert;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBList;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A single virtual alert item that carries a passed OS approach point through a tunnel. It counts
 * down the remaining distance from speed because position fixes are not used there.
 */
public class BgDBTnInsidePoint extends BgDBVirtualPoint
{
	/**
	 * Used as both key and uuid in the loaded-alert map, so removing and re-inserting under it
	 * replaces the one entry.
	 */
	public static final int TN_INSIDE_ITEM_KEY = 0xAAAAAAAA;
	/**
	 * Static item and param shared by all instances. getDBItem and getDBParam return them for any
	 * index.
	 */
	private static BgDBItem	m_item;
	private static BgDBParam 	m_param;

	private BgAlertItem	m_osItem;
	private int			m_iOsKey;

	private boolean 	m_isTnInside;
	private boolean 	m_isPassedOsPoint;
	private boolean 	m_isAlertedOsPoint;

	private int			m_iExitTnInsideCount;

	public static final int MAX_EXIT_TN_INSIDE_COUNT	=  10;

	public BgDBTnInsidePoint()
	{
		m_item = new BgDBItem();
		m_param	= new BgDBParam();
		m_osItem = new BgAlertItem();
		m_iOsKey=0;

		m_item.alert = (byte)ALERT_TYPE.ALERT_OB_N.ordinal();

		m_item.car_head = 80;
		m_item.cm_head = 80;

		m_item.range = 1250;
		m_item.subType = 5;
		m_item.is2kon = 0;
		m_item.roadType = 1;

		m_isTnInside = false;
		m_isPassedOsPoint = false;
		m_isAlertedOsPoint = false;

		m_iExitTnInsideCount=0;
	}

	public void deInit()
	{

	}

	public static BgDBItem getDBItem(int nIndex)
	{
		return m_item;
	}

	public static BgDBParam getDBParam(int nIndex)
	{
		return m_param;
	}

	public boolean isTunnelInside()
	{
		return m_isTnInside;
	}

	public boolean isPassedOsPoint()
	{
		return m_isPassedOsPoint;
	}

	public int getRemainDistance()
	{
		return m_param.distance;
	}

	public void setPassedOsPoint(MyIndex osItemIndex)
	{
		// Only the first OS point is kept. Later ones are ignored until the passed flag is
		// cleared, either after leaving the tunnel or once the remaining distance goes negative.
		if (m_isPassedOsPoint)
		{
			// 이미 추가한 정지 감시 접근지점이 있으면 추가하지 않는다.
			BgDBUtils.GetKey(osItemIndex);
		}
		else
		{
			// 통과한 정지 감시 접근지점의 카메라 정보를 저장한다.
			{
				// The limit is stored divided by 10. For example, 80 km/h is stored as 8 and shown
				// again as 80 by getAlertItem.
				m_item.speed = (byte)(BgDBUtils.GetLimitSpeed(osItemIndex)/10);
				m_item.cameraType = BgDBUtils.GetOptionSubType(osItemIndex);
				m_item.pairId = BgDBUtils.GetOptionPairId(osItemIndex);
				m_item.uuid = TN_INSIDE_ITEM_KEY;
				m_item.key = TN_INSIDE_ITEM_KEY;
				m_item.roadType = BgDBUtils.GetRoadType(osItemIndex);

				m_param.distance = BgDBUtils.GetOptionDistance(osItemIndex) - BgDBUtils.GetDistance(osItemIndex)* -1;

				m_isPassedOsPoint = true;

				m_osItem.setAlertItemType(0);
				m_osItem.setAlertType(ALERT_TYPE.ALERT_OB_OS.ordinal());
				m_osItem.setSubType(m_item.cameraType);
				m_osItem.setRoadType(m_item.roadType);
				m_osItem.setPictureID(m_item.pairId);
				m_osItem.setSpeedLimit(m_item.speed*10);
				m_iOsKey = BgDBUtils.GetKey(osItemIndex);
			}
		}

	}

	public void setAlertedOsPoint(MyIndex index)
	{
		m_isAlertedOsPoint = true;
	}

	/**
	 * Converts km/h to metres travelled in one second and subtracts it. For example, 72 km/h gives
	 * 72×1000/3600 + 0.5 → 20, so 500 m remaining becomes 480.
	 */
	private int getDistanceFromSpeed(BgGpsData gpsData)
	{
		int dDist;
		int ret;

		// 현재위치에서 이동한 거리를 계산한다.
		dDist = (int) (gpsData.getSpeed() * 1000.0 / 3600.0 + 0.5);

		ret = m_param.distance - dDist;

		return ret;
	}

	public void checkAlert(BgGpsData gpsData, ArrayList<MyIndex> pAlertList, BgDBList pDBList)
	{
		// 터널 알림 처리
		MyIndex tnItem = BgDBUtils.GetDBIndex(5, this, 0, 0);
		int value = 0;

		if (m_isPassedOsPoint == true)
		{
			// 정지 감시 알림이 켜져있는지 검사한다.
			boolean SpecificFlag = BgSystemConfigData.getSingleton().getGpsAlertSetting().getGpsAlertState(ALERT_TYPE.ALERT_OB_OS, 0) == 2;
            boolean bIsCfg = false;
            if(SpecificFlag == true) bIsCfg = true;

            // 스마트폰의 GpsMode 값이, 터널안이면 6이다. 이를 체크해서 수신이 되지않는 터널안에서는 거리환산을 해서 알림이 발생될 수 있도록 한다.
			if(gpsData.getGpsMode() == 6)
			{
				// The distance counts down on every update while an OS point is pending, inside or
				// outside the tunnel.
				value = getDistanceFromSpeed(gpsData);
				
				// On the first in-tunnel update the item is re-inserted so the loaded map holds a
				// fresh copy with the current distance.
				if(m_isTnInside == false)
				{
		            // 터널 내부로 진입한 경우에 처리
		            m_isTnInside = true;
					// 알림 리스트, 맵에서 OS 아이템을 삭제한 후 다시 추가
		            BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB(TN_INSIDE_ITEM_KEY);
					BgAlertManager.getSingleton().getAlertData().getAlertList().insertToMapLoadedDB(TN_INSIDE_ITEM_KEY,getAlertItem());
				}

				// 터널내부에서는 터널 나오는 카운트를 0으로 해준다.
				m_iExitTnInsideCount=0;
			}
			else
			{
				// 속도 정보를 거리로 환산한다.
				value = getDistanceFromSpeed(gpsData);
				
				if(m_isTnInside == true)
				{
					// 터널안에 있는것으로 판단되었던 상태에서 터널 밖 수신 횟수를 센다.
					m_iExitTnInsideCount++;
				}	
				// Needs 11 consecutive non-tunnel updates, since the count must exceed 10. Any
				// mode-6 update resets the count to 0.
				if(m_iExitTnInsideCount > MAX_EXIT_TN_INSIDE_COUNT)
				{
					// 현재 위치가 정상 수신이 되지만 이전 위치가 터널안이였던 경우 터널 DB를 초기화 한다. 
					m_iExitTnInsideCount=0; 
					
					m_isTnInside = false;
					// 터널 밖으로 나왔으므로, 터널안에서 통과했던 정지감시 접근지점과 알림 DB를 초기화한다.
					m_isPassedOsPoint = false;
					m_isAlertedOsPoint = false;
					
					if(BgAlertManager.getSingleton().getCurrentAlertIndex().isEqual(tnItem))
					{
						BgAlertManager.getSingleton().stopAlert();
					}
					// 알림 리스트, 맵에서 OS 아이템을 삭제
										
					BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB(TN_INSIDE_ITEM_KEY);							
				}
			}

			// 남은 거리 갱신
			m_param.distance = value;

			// 알림이 아직 울리지 않았다면 알림준다
			if(value > 1250 && !m_isAlertedOsPoint && bIsCfg == true)
			{
	            // 정지 감시가 켜져있더라도 현재 도로가 본선일때만 울려주도록 한다.
	            int iRoadType = BgSystemConfigData.getSingleton().getLastRoadType();

	            if(iRoadType == 2 && iRoadType == m_item.roadType)
	            {
	                BgAlertManager.getSingleton().playAlertSound(m_osItem, gpsData.getSpeed(), false, false);

	                // 현재 알림 항목을 정지감시 항목으로 갱신한다.
	                BgAlertManager.getSingleton().getAlertData().getAlertItem().setData(m_osItem);
	                // Set only when the sound actually played. Otherwise the sound is retried on
	                // later updates while the road-type check fails.
	                m_isAlertedOsPoint=true;
	            }
			}

			// A negative distance means the OS point has been passed. Its state is cleared, but
			// the tunnel flag and the map entry stay.
			if(m_isTnInside == true)
			{
				// 터널내부 이면서 정지감시 접근지점을 통과한 후라면
				if(m_param.distance < 0)
				{
					// 정지감시를 통과한 후라면 접근내역 삭제
					m_isPassedOsPoint = false;
					m_isAlertedOsPoint = false;

					// 현재 재생하고 있는 알림과 일치하면 이를 중지
					if(BgAlertManager.getSingleton().getCurrentAlertIndex().isEqual(tnItem))
					{
						BgAlertManager.getSingleton().stopAlert();
					}
				}
				else
				{
					// 정지감시를 통과하지 않았으면 감시카메라를 계속 검사한다.
					// 남은 거리 갱신
					TreeMap<Integer, BgAlertItem> pMapDBList = BgAlertManager.getSingleton().getAlertData().getAlertList().getMapLoadedDB();

					if(pMapDBList.containsKey(BgDBUtils.GetUUID(tnItem)))
						pMapDBList.get(BgDBUtils.GetUUID(tnItem)).setDistance(value);

					boolean bParkingAlert[] = new boolean[1];

					// 알림 타이밍이면 알림 시작
					if(BgDBAlert.CheckGpsAlert(tnItem, gpsData, bParkingAlert) == true && bIsCfg == true)
						pAlertList.add(tnItem);
				}
			}
			else
			{
				if(m_param.distance < 0)
				{
					// 정지감시를 통과한 후라면 접근내역 삭제
					m_isPassedOsPoint = false;
					m_isAlertedOsPoint = false;

					// 현재 재생하고 있는 알림과 일치하면 이를 중지
					if(BgAlertManager.getSingleton().getCurrentAlertIndex().isEqual(tnItem))
					{
						BgAlertManager.getSingleton().stopAlert();
					}
				}
			}
		}
		else
		{
			// With no pending OS point, only modes 1, 4 and 5 count toward leaving the tunnel. Any
			// other mode resets the count.
			m_isAlertedOsPoint = false;

			// 정지 감시 접근지점을 통과하지 않았을 때
			// 터널내 구간인데, 해당 위치에서 정지 감시 접근지점이 없었던 터널
			if(m_isTnInside == true)
			{
				if(gpsData.getGpsMode() == 1 || gpsData.getGpsMode() == 4 || gpsData.getGpsMode() == 5)//1:SATELLITE_FIX, 4:DEAD_RECKONING, 5:GPS_PLUS_DEAD_RECKONING
				{
					// 터널안에 있는것으로 판단되었던 상태에서 MAX_EXIT_TN_INSIDE_COUNT회를 넘게 연속으로 GPS를 수신하면 터널을 나온것으로 판단한다.
					m_iExitTnInsideCount++;
					if(m_iExitTnInsideCount > MAX_EXIT_TN_INSIDE_COUNT)
					{
						// 현재 위치가 정상 수신이 되지만 이전 위치가 터널안이였던 경우 터널 DB를 초기화 한다. 
	                    m_iExitTnInsideCount=0; 
	                    
						m_isTnInside = false;
						// 터널 밖으로 나왔으므로, 터널안에서 통과했던 정지감시 접근지점과 알림 DB를 초기화한다.
						m_isPassedOsPoint = false;
						m_isAlertedOsPoint = false;
						
						if(BgAlertManager.getSingleton().getCurrentAlertIndex().isEqual(tnItem))
						{
							BgAlertManager.getSingleton().stopAlert();
						}
						
						BgAlertManager.getSingleton().getAlertData().getAlertList().removeFromMapLoadedDB(TN_INSIDE_ITEM_KEY);
					}
						
				}				
				else
				{
	                // 아직 터널 안이면 카운트를 초기화한다.
					m_iExitTnInsideCount=0; 
				}									
			}
		}
	}

	/** 현재위치가 변경됐을시 각 DB를 업데이트한다. */
	public void updateDB(BgGpsData gpsData, TreeMap<Integer, BgAlertItem> pMapDBList)
	{
		// Republishes the item only while inside a tunnel. On exit, checkAlert removes the entry.
		if(m_isTnInside == true)
			pMapDBList.put(TN_INSIDE_ITEM_KEY,getAlertItem());
	}

	private BgAlertItem getAlertItem()
	{
		BgAlertItem alertItem = new BgAlertItem();

		alertItem.setAlertItemType(0);
		alertItem.setRoadType(m_item.roadType);
		alertItem.setAlertType(m_item.alert);
		alertItem.setPictureID(m_item.pairId);
		alertItem.setSubType(m_item.subType);
		alertItem.setDistance(m_param.distance);
		alertItem.setSpeedLimit(m_item.speed*10);

		return alertItem;
	}
};
