/*
 * Holds one alert entry as plain mutable fields: item kind, road type, alert and sub type, speed
 * limit, distance, angle, picture, level, camera type and a position. Callers fill an item through
 * its setters or copy a whole item with setData, and no setter checks ranges, so values outside
 * the listed constants are stored as given.
 */
package com.solribex.arlim.smartbrain.AlertData;

public class BgAlertItem
{
	/**
	 * Show-state codes 0 to 2; they are plain ints and nothing in this class reads them.
	 */
	public static final int ALERT_SHOW_STATE_HIDE = 0;
	public static final int ALERT_SHOW_STATE_SHOW = 1;
	public static final int ALERT_SHOW_STATE_UPDATE = 2;
	/**
	 * Item kinds for m_iAlertItemType; a new item starts as GPS (0), and -1 marks an unknown kind.
	 */
	public static final int BG_ALERT_ITEM_TYPE_GPS = 0;
	public static final int BG_ALERT_ITEM_TYPE_RADAR = 1;
	public static final int BG_ALERT_ITEM_TYPE_WIRELESS = 2;
	public static final int BG_ALERT_ITEM_TYPE_UNKNOWN = -1;
	/**
	 * Default for m_iPictureID, so a fresh item reports -1 until a picture is assigned.
	 */
	public static final int PICTURE_ID_NOT_FOUNDED = -1;

	private int m_iAlertItemType = BG_ALERT_ITEM_TYPE_GPS;
	private int m_iRoadType = 0;
	private int m_iAlertType = 0;
	private int m_iSubType = 0;
	private int m_iSpeedLimit = 0;
	private int m_iDistance = 0;
	private int m_iAngle = 0;
	private int m_iPictureID = PICTURE_ID_NOT_FOUNDED;
	private int m_iLevel = 0;
	private int m_iCameraType = 0;
	/**
	 * The position stays at 0.0, 0.0 until setLat and setLon are called.
	 */
	private double m_dLat = 0.0d;
	private double m_dLon = 0.0d;

	public BgAlertItem()
	{
	}

	// get
	public int getAlertItemType()
	{
		return m_iAlertItemType;
	}

	public int getRoadType()
	{
		return m_iRoadType;
	}

	public int getAlertType()
	{
		return m_iAlertType;
	}

	public int getSubType()
	{
		return m_iSubType;
	}

	public int getSpeedLimit()
	{
		return m_iSpeedLimit;
	}

	public int getDistance()
	{
		return m_iDistance;
	}

	public int getAngle()
	{
		return m_iAngle;
	}

	public int getPictureID()
	{
		return m_iPictureID;
	}

	public int getLevel()
	{
		return m_iLevel;
	}

	public int getCameraType()
	{
		return m_iCameraType;
	}

	public double getLat()
	{
		return m_dLat;
	}

	public double getLon()
	{
		return m_dLon;
	}

	// set
	public void setAlertItemType(int iAlertItemType)
	{
		m_iAlertItemType = iAlertItemType;
	}

	public void setRoadType(int iRoadType)
	{
		m_iRoadType = iRoadType;
	}

	public void setAlertType(int iAlertType)
	{
		m_iAlertType = iAlertType;
	}

	public void setSubType(int iSubType)
	{
		m_iSubType = iSubType;
	}

	public void setSpeedLimit(int iSpeedLimit)
	{
		m_iSpeedLimit = iSpeedLimit;
	}

	public void setDistance(int iDistance)
	{
		m_iDistance = iDistance;
	}

	public void setAngle(int iAngle)
	{
		m_iAngle = iAngle;
	}

	public void setPictureID(int iPictureID)
	{
		m_iPictureID = iPictureID;
	}

	public void setLevel(int iLevel)
	{
		m_iLevel = iLevel;
	}

	public void setCameraType(int iCameraType)
	{
		m_iCameraType = iCameraType;
	}

	public void setLat(double dLat)
	{
		m_dLat = dLat;
	}

	public void setLon(double dLon)
	{
		m_dLon = dLon;
	}

	/**
	 * Copies all twelve fields from data. Every field is a primitive, so later changes to data do
	 * not reach this item. A null data throws NullPointerException on the first getter.
	 */
	public void setData(BgAlertItem data)
	{
		m_iAlertItemType = data.getAlertItemType();
		m_iRoadType = data.getRoadType();
		m_iAlertType = data.getAlertType();
		m_iSubType = data.getSubType();
		m_iSpeedLimit = data.getSpeedLimit();
		m_iDistance = data.getDistance();
		m_iAngle = data.getAngle();
		m_iPictureID = data.getPictureID();
		m_iLevel = data.getLevel();
		m_iCameraType = data.getCameraType();
		m_dLat = data.getLat();
		m_dLon = data.getLon();
	}
}
