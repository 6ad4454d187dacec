/*
 * Tracks points for an alert that fires when the driver moves 500 m or more away within 300
 * seconds of coming within 200 m. addPoint queues an entry, and checkAlert, run with each GPS fix,
 * updates every entry, drops stale ones and adds at most one qualifying index to the caller's
 * list. isExistPoint marks a matching entry as alerted, and the next checkAlert removes it. deInit
 * clears the list and sets it to null only when it was non-empty.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBAlert;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;

import java.util.ArrayList;
import java.util.Iterator;

public class BgDBTpDodgePoint extends BgDBVirtualPoint
{
	private ArrayList <PointList> m_pAlertedTPList = new ArrayList<PointList>();


	public BgDBTpDodgePoint()
	{
	}

	public void deInit()
	{
		if(!m_pAlertedTPList.isEmpty())
		{
			removeAllPoint();
			m_pAlertedTPList = null;
		}
	}

	/** 목록에 있는 포인트면 alerted로 표시하고 true 반환 */
	public boolean isExistPoint(MyIndex index)
	{
		boolean isTpDodged = false;
		if(!m_pAlertedTPList.isEmpty() && m_pAlertedTPList.size() > 0)
		{
			PointList pPoint;			

			for(Iterator<PointList> iter = m_pAlertedTPList.iterator(); iter.hasNext();)
			{
				pPoint = iter.next();

				if(pPoint.index.isEqual(index))
				{
					isTpDodged = true;
					// An alerted entry fails the first test in checkAlert, so the next call
					// removes it.
					pPoint.isAlerted = true;
					break;
				}

			}
		}

		return isTpDodged;
	}

	public boolean addPoint(MyIndex index, long time)
	{
		PointList pPoint = new PointList();
		int ptDist = BgDBUtils.GetDistance(index);

		pPoint.index.setIndex(index);
		pPoint.key = BgDBUtils.GetKey(index);
		// A point found farther than 200 m starts with time 0, and its 300 second window starts
		// only when checkAlert first sees it within 200 m.
		if(ptDist > 200)
		{
			pPoint.time = 0;
			pPoint.isInside200m = false;
		}
		else
		{
			pPoint.time = time;
			pPoint.isInside200m = true;
		}
		pPoint.isAlerted = false;
		m_pAlertedTPList.add(pPoint);

		return true;
	}

	public boolean removeAllPoint()
	{
		if(m_pAlertedTPList.size() > 0)
		{
			m_pAlertedTPList.clear();
		}
		return true;
	}


	public void checkAlert(BgGpsData gpsData, ArrayList <MyIndex> alertList, long time)
	{
		if(m_pAlertedTPList.size() > 0)
		{
			PointList pPoint;
			
			for(Iterator<PointList> iter = m_pAlertedTPList.iterator(); iter.hasNext();)
			{
				pPoint = iter.next();

				int currKey = BgDBUtils.GetKey(pPoint.index);
				// The entry is kept only while it is not alerted, its index is still available and
				// its key still equals the key stored by addPoint; in any other case the else
				// branch removes it.
				if(!pPoint.isAlerted && BgDBUtils.IsAvailableIndex(pPoint.index) && pPoint.key == currKey)
				{
					int[] params = new int[2];
					BgDBUtils.DistanceToPoint(params, BgDBUtils.GetLongitude(pPoint.index), BgDBUtils.GetLatitude(pPoint.index), gpsData.getLon(), gpsData.getLat());

					// Milliseconds since the entry entered 200 m; for entries still outside 200 m
					// this counts from time 0.
					int elapsedTime = (int) (System.currentTimeMillis() - pPoint.time);
					if(params[0] >= 500)
					{
						if(pPoint.isInside200m)
						{
							// 200m 안에 들어온 뒤 300초 이내에 500m 이상 멀어진 경우 알림
							if(elapsedTime <= 300000)
							{
								alertList.add(pPoint.index);
								// The loop stops at the first alert, so entries after it are not
								// updated in this call.
								break;
							}
							else
							{
								iter.remove();
							}
						}
						else
						{
							// 거리가 늘었거나 방향이 맞지 않으면 제거, 아니면 더 지켜봄.
							if(BgDBUtils.GetDistance(pPoint.index) < params[0] || !BgDBAlert.CheckAngle(pPoint.index, gpsData))
							{
								iter.remove();
							}
						}
					}
					else
					{
						// Between 200 and 500 a point already inside changes nothing; for example,
						// entering at 150 sets the time, and a later reading of 520 after 120 s
						// alerts, while the same reading after 400 s removes the entry.
						if(!pPoint.isInside200m && params[0] <= 200)
						{
							pPoint.isInside200m = true;
							pPoint.time = System.currentTimeMillis();
						}
					}


				}
				else
				{
					iter.remove();
				}
			}
		}
	}
}
