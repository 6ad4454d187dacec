/*
 * Tracks one level episode: the first level above 2 starts it and snapshots the current alert GPS
 * data and the start time. Later levels raise the peak, and the first drop below the peak
 * refreshes the GPS snapshot and records how long the rise lasted. getItemLevel maps the peak and
 * that duration onto BgRadarPool.UPLOAD_LEVEL_TABLE. resetItem ends the episode so the next level
 * above 2 can start a new one.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;

public class BgRdShareItem 
{
	private boolean m_isStarted;
	private int m_iPeakLevel;
	private int m_iLastLevel;
	private long m_lStartTime;
	private long m_lElapsedTime;
	private BgGpsData m_gpsData;
	
	public BgRdShareItem() 
	{
		m_isStarted = false;
		m_iPeakLevel = 0;
		m_iLastLevel = 0;
		m_lStartTime = 0;
		m_lElapsedTime = 0;
		
		m_gpsData = new BgGpsData();
	}
	
	public boolean isStarted()
	{
		return m_isStarted;
	}
	
	public BgGpsData getGpsData()
	{
		return m_gpsData;
	}
	
	public void setLevel(int iLevel)
	{
		if (m_isStarted == false)
		{
			if (iLevel > 2)
			{
				m_isStarted = true;
				m_iPeakLevel = iLevel;
				m_iLastLevel = iLevel;
				m_gpsData.setData(BgAlertManager.getSingleton().getAlertData().getGpsData());
				m_lStartTime = System.currentTimeMillis();
				m_lElapsedTime = 0;
			}
		}
		else
		{
			if (m_iPeakLevel < iLevel)
			{
				m_iPeakLevel = iLevel;
			}
			// The peak equals the previous level only when the last call set or reached the peak,
			// so this fires on the first drop: levels 3, 5, 4 record the elapsed time at the 4.
			if (m_iPeakLevel == m_iLastLevel)
			{
				if (m_iPeakLevel > iLevel)
				{
					m_gpsData.setData(BgAlertManager.getSingleton().getAlertData().getGpsData());
					m_lElapsedTime = System.currentTimeMillis() - m_lStartTime;
				}
			}
			m_iLastLevel = iLevel;
		}
	}
	
	public int getItemLevel() 
	{
		// The peak is shifted by 3 and clamped to 0..3, and the elapsed time falls into under 5 s,
		// 5 to 10 s, or longer; for example, peak 5 and 7000 ms give indices 2 and 1.
		int iLevelAdjust = m_iPeakLevel - 3;
		
		int iPeakIndex = 0;
		int iElapsedIndex = 0;
		
		if (iLevelAdjust < 0)
		{
			iPeakIndex = 0;
		}
		else if (iLevelAdjust > 3)
		{
			iPeakIndex = 3;
		}
		else
		{
			iPeakIndex = iLevelAdjust;
		}
		
		if (m_lElapsedTime < 5000)
		{
			iElapsedIndex = 0;
		}
		else if ((5000 <= m_lElapsedTime) && (m_lElapsedTime < 10000))
		{
			iElapsedIndex = 1;
		}
		else
		{
			iElapsedIndex = 2;
		}
		
		return BgRadarPool.UPLOAD_LEVEL_TABLE[iPeakIndex][iElapsedIndex];
	}
	
	public void resetItem()
	{
		m_isStarted = false;
		m_iPeakLevel = 0;
		m_iLastLevel = 0;
	}
}
