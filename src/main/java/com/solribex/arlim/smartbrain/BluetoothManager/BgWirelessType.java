/*
 * Holds a type, a level and a start time for one wireless event, with setters to change them
 * singly or together and a helper for the time passed since the start.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

public class BgWirelessType 
{
	private int		m_iType;
	private int		m_iLevel;
	private long	m_lStartTime;
	
	/**********************************************************************************
	 * member functions
	 **********************************************************************************/
	public BgWirelessType(int iType, int iLevel, long lStartTime) 
	{
		m_iType = iType;
		m_iLevel = iLevel;
		m_lStartTime = lStartTime;
	}
	
	/**
	 * Plain subtraction with no clamping, so a current time earlier than the start gives a
	 * negative result; the caller must pass the same time base that was used for the start time.
	 */
	public long getElapsedTime(long lCurTime)
	{
		return (lCurTime - m_lStartTime);
	}
	
	/****************************************************************************************************
	 * Interfaces
	 ****************************************************************************************************/
	public long getStartTime()
	{
		return m_lStartTime;
	}
	
	public int getType()
	{
		return m_iType;
	}
	
	public int getLevel()
	{
		return m_iLevel;
	}
	
	public void setType(int iType)
	{
		m_iType = iType;
	}
	
	public void setLevel(int iLevel)
	{
		m_iLevel = iLevel;
	}
	
	public void setStartTime(long lTime)
	{
		m_lStartTime = lTime;
	}
	
	/**
	 * Sets all three fields in one call so an instance can be reused for a new event.
	 */
	public void setParam(int iType, int iLevel, long lTime)
	{
		m_iType = iType;
		m_iLevel = iLevel;
		m_lStartTime = lTime;
	}
}
