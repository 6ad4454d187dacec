/*
 * Holds one radar alert reading, made of its radar type, alert type, sub type, level and an
 * alerted flag. setData copies another reading field by field. The type and level start at
 * RADAR_LEVEL_0 and the flag starts true.
 */
package com.solribex.arlim.smartbrain.AlertData;

public class BgRadarData
{
	/**
	 * The level codes start at 1, not 0, so RADAR_LEVEL_0 has the value 1 and a zero level matches
	 * none of them.
	 */
	public static final int RADAR_LEVEL_0 = 1;
	public static final int RADAR_LEVEL_1 = 2;
	public static final int RADAR_LEVEL_2 = 3;
	public static final int RADAR_LEVEL_3 = 4;
	public static final int RADAR_LEVEL_4 = 5;
	public static final int RADAR_LEVEL_STEALTH = 6; // ステルスレーダー.

	/**
	 * The WL_ALERT codes run from 0x00 to 0x05, and nothing in this class checks m_iAlertType
	 * against them.
	 */
	public static final int WL_ALERT_NORMAL			=	0x00;	/* 取締りなし */
	public static final int WL_ALERT_VOICE_START	=	0x01;	/* 音声 STARTのタイミング */
	public static final int WL_ALERT_VOICE_END		=	0x02;	/* 音声 ENDのタイミング */
	public static final int WL_ALERT_CAUTION		=	0x03;
	public static final int WL_ALERT_APPROACH		=	0x04;
	public static final int WL_ALERT_DODGE			=	0x05;	/* 無音 TP回避 */

	private int m_iRadarType = RADAR_LEVEL_0;
	private int m_iAlertType = 0;
	private int m_iSubType = 0;
	private int m_iLevel = RADAR_LEVEL_0;
	/**
	 * Starts true, so a new reading counts as already alerted until setIsAlerted(false) is called.
	 */
	private boolean m_bIsAlerted = true;

	public BgRadarData()
	{
	}

	/**
	* Radar Data <-- Radar Data
	*/
	public void setData(BgRadarData data)
	{
		// Copies all five fields from data; a null data throws NullPointerException.
		m_iRadarType = data.getRadarType();
		m_iAlertType = data.getAlertType();
		m_iSubType = data.getSubType();
		m_iLevel = data.getLevel();
		m_bIsAlerted = data.isAlerted();
	}

	// get
	public int getRadarType()
	{
		return m_iRadarType;
	}

	public int getAlertType()
	{
		return m_iAlertType;
	}

	public int getSubType()
	{
		return m_iSubType;
	}

	public int getLevel()
	{
		return m_iLevel;
	}

	public boolean isAlerted()
	{
		return m_bIsAlerted;
	}

	// set
	public void setRadarType(int iRadarType)
	{
		m_iRadarType = iRadarType;
	}

	public void setAlertType(int iAlertType)
	{
		m_iAlertType = iAlertType;
	}

	public void setSubType(int iSubType)
	{
		m_iSubType = iSubType;
	}

	public void setLevel(int iLevel)
	{
		m_iLevel = iLevel;
	}

	public void setIsAlerted(boolean bIsAlerted)
	{
		m_bIsAlerted = bIsAlerted;
	}
}
