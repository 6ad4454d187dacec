/*
 * Holds the current position, speed, heading, trip totals, signal level and GPS source mode,
 * starting from a fixed default position with full signal. setData copies another instance field
 * by field, and getGpsCurrentDMS converts the stored decimal degrees into a BgGpsDMSData.
 */
package com.solribex.arlim.smartbrain.AlertData;

public class BgGpsData
{
	/**
	 * Upper bound for m_iRssi; the constructor starts the level at this same value, 255.
	 */
	public static final int MAX_RSSI_VALUE = 255;

	/**
	 * Source modes: 0 to 2 are phone modes and 3 to 6 are unit modes; a new instance starts at
	 * BG_GPS_MODE_PHONE_ERR.
	 */
	public static final int BG_GPS_MODE_PHONE_ERR = 0;
	public static final int BG_GPS_MODE_PHONE_GPS = 1;
	public static final int BG_GPS_MODE_PHONE_LOG = 2;
	public static final int BG_GPS_MODE_UNIT_ERR  = 3;
	public static final int BG_GPS_MODE_UNIT_GPS  = 4;
	public static final int BG_GPS_MODE_UNIT_QZSS = 5;
	public static final int BG_GPS_MODE_UNIT_DR   = 6;

	private double m_dLat = 0.0d;
	private double m_dLon = 0.0d;
	private int m_iSpeed = 0;
	private int m_iHeading = 0;
	private int m_iTopSpeed = 0;
	private int m_iTripMeter = 0;
	private int m_iDrivingTime = 0;
	private int m_iRssi = 0;
	private int m_iGpsMode = BG_GPS_MODE_PHONE_ERR;

	/**
	 * Overrides the field initialisers, so a new instance reports nonzero coordinates rather than
	 * 0.0, 0.0, and an RSSI of 255.
	 */
	public BgGpsData()
	{
		m_dLat = 35.68136596679687500000;
		m_dLon = 139.76608276367187500000;
		m_iSpeed = 0;
		m_iHeading = 0;
		m_iTopSpeed = 0;
		m_iTripMeter = 0;
		m_iDrivingTime = 0;
		m_iRssi = 255;

		m_iGpsMode = BG_GPS_MODE_PHONE_ERR;
	}

	/**
	* set Data.
	*/
	public void setData(BgGpsData data)
	{
		// Copies all nine fields, RSSI and mode included, from data; a null data throws
		// NullPointerException.
		m_dLat = data.getLat();
		m_dLon = data.getLon();
		m_iSpeed = data.getSpeed();
		m_iHeading = data.getHeading();
		m_iTopSpeed = data.getTopSpeed();
		m_iTripMeter = data.getTripMeter();
		m_iDrivingTime = data.getDrivingTime();
		m_iGpsMode = data.getGpsMode();
		m_iRssi = data.getRssi();
	}

	/**
	* Get Lat
	*/
	public double getLat()
	{
		return m_dLat;
	}

	/**
	* Get Lon
	*/
	public double getLon()
	{
		return m_dLon;
	}

	/**
	* Get Speed
	*/
	public int getSpeed()
	{
		return m_iSpeed;
	}

	/**
	* Get Head
	*/
	public int getHeading()
	{
		return m_iHeading;
	}

	/**
	* Get Top Speed
	*/
	public int getTopSpeed()
	{
		return m_iTopSpeed;
	}

	/**
	* Get Trip Meter
	*/
	public int getTripMeter()
	{
		return m_iTripMeter;
	}

	/**
	* Get Driving Time
	*/
	public int getDrivingTime()
	{
		return m_iDrivingTime;
	}

	/**
	* Get RSSI Level
	*/
	public int getRssi()
	{
		return m_iRssi;
	}

	/**
	* Get Gps Mode
	*/
	public int getGpsMode()
	{
		return m_iGpsMode;
	}

	/**
	* Set Lat
	*/
	public void setLat(double dLat)
	{
		m_dLat = dLat;
	}

	/**
	* Set Lon
	*/
	public void setLon(double dLon)
	{
		m_dLon = dLon;
	}

	/**
	* Set Speed
	*/
	public void setSpeed(int iSpeed)
	{
		m_iSpeed = iSpeed;
	}

	/**
	* Set Head
	*/
	public void setHeading(int iHeading)
	{
		m_iHeading = iHeading;
	}

	/**
	* Set Top Speed
	*/
	public void setTopSpeed(int iTopSpeed)
	{
		m_iTopSpeed = iTopSpeed;
	}

	/**
	* Set Trip Meter
	*/
	public void setTripMeter(int iTripMeter)
	{
		m_iTripMeter = iTripMeter;
	}

	/**
	* Set Driving Time
	*/
	public void setDrivingTime(int iDrivingTime)
	{
		m_iDrivingTime = iDrivingTime;
	}

	/**
	* Set RSSI Level
	*/
	public void setRssi(int iRssi)
	{
		m_iRssi = iRssi;
	}

	/**
	* Set Gps Mode
	*/
	public void setGpsMode(int iGpsMode)
	{
		m_iGpsMode = iGpsMode;
	}

	/**
	 * Splits each coordinate by truncating toward zero. For 35.5125, the degrees are 35, the
	 * remainder 0.5125 times 60 gives 30.75, so the minutes are 30, and 0.75 times 60 gives about
	 * 45.0 seconds. A negative coordinate such as -35.5 gives -35 degrees and -30 minutes, so the
	 * sign carries into each part.
	 */
	public BgGpsDMSData getGpsCurrentDMS()
	{
		BgGpsDMSData dms = new BgGpsDMSData();

		double dLat = m_dLat;
		double dLon = m_dLon;

		dms.setLatDD( (int)dLat );
		double dLat_MM = ( dLat - dms.getLatDD() ) * 60.0d;
		dms.setLatMM( (int)dLat_MM );
		dms.setLatSS( ( dLat_MM - dms.getLatMM() ) * 60.0d );

		dms.setLonDD( (int)dLon );
		double dLon_MM = ( dLon - dms.getLonDD() ) * 60.0d;
		dms.setLonMM( (int)dLon_MM );
		dms.setLonSS( ( dLon_MM - dms.getLonMM() ) * 60.0d );

		return dms;
	}

}
