package com.solribex.arlim.smartbrain.AlertData;

/**
 * Holds the current alert state. Every getter returns the live field, not a copy, so a caller that
 * changes a returned object changes what all other callers see.
 */
public class BgAlertData
{
	private BgGpsData m_gpsData = new BgGpsData();
	private BgSensorData m_sensorData = new BgSensorData();
	private BgAlertList m_alertList = new BgAlertList();
	private BgAlertItem m_alertItem = new BgAlertItem();

	private BgUpdateFlag m_updateFlag = new BgUpdateFlag();
	/**
	 * Current and peak readings are separate instances. Nothing here updates the peak from the
	 * current values.
	 */
	private BgOBD2Data m_currentObd2Data = new BgOBD2Data();
	private BgOBD2Data m_peakObd2Data = new BgOBD2Data();

	/**
	 * Values match BgAlertItem.ALERT_SHOW_STATE_HIDE, SHOW and UPDATE. The setter stores any int
	 * without checking it.
	 */
	private int m_iAlertShowStateType = 0; // HIDE : 0, SHOW : 1, UPDATE : 2
	private int m_iCurrentAlertKey = 0;

	/**
	 * The mute and on flags are independent and all start false. Nothing here combines them, so
	 * any rule for which mute wins belongs to the caller.
	 */
	private boolean m_isUserMuteOn = false;
	private boolean m_isSystemMuteOn = false;
	private boolean m_isLscMuteOn = false;
	private boolean m_isOppositeLaneMuteOn = false;
	private boolean m_isSatelliteOn = false;
	private boolean m_isParkingAlertOn = false;
	private boolean m_isTPDodged = false;

	public BgAlertData()
	{
	}

	/**
	* GPS Data.
	*/
	public BgGpsData getGpsData()
	{
		return m_gpsData;
	}
	
	/**
	* Sensor Data.
	*/
	public BgSensorData getSensorData()
	{
		return m_sensorData;
	}
	
	/**
	* Alert List.
	*/
	public BgAlertList getAlertList()
	{
		return m_alertList;
	}
	
	/**
	* Alert Item.
	*/
	public BgAlertItem getAlertItem()
	{
		return m_alertItem;
	}
	
	/**
	* Update Flag.
	*/
	public BgUpdateFlag getUpdateFlag()
	{
		return m_updateFlag;
	}

	/**
	* OBD2.
	*/
	public BgOBD2Data getCurrentOBD2Data()
	{
		return m_currentObd2Data;
	}

	/**
	* PEAK_OBD2.
	*/
	public BgOBD2Data getPeakObd2Data()
	{
		return m_peakObd2Data;
	}

	// Alert Show State Type.
	public int getAlertShowStateType()
	{
		return m_iAlertShowStateType;
	}

	// Alert Show State Type Key.
	public int getCurrentAlertKey()
	{
		return m_iCurrentAlertKey;
	}

	// is User MuteOn.
	public boolean isUserMuteOn()
	{
		return m_isUserMuteOn;
	}

	// is System MuteOn.
	public boolean isSystemMuteOn()
	{
		return m_isSystemMuteOn;
	}

	// is LscServer MuteOn.
	public boolean isLscMuteOn()
	{
		return m_isLscMuteOn;
	}

	// is Opposite Lane MuteOn.
	public boolean isOppositeLaneMuteOn()
	{
		return m_isOppositeLaneMuteOn;
	}

	// is Satellite On.
	public boolean isSatelliteOn()
	{
		return m_isSatelliteOn;
	}

	// is Parking Alert On.
	public boolean isParkingAlertOn()
	{
		return m_isParkingAlertOn;
	}

	public boolean isTPDodged()
	{
		return m_isTPDodged;
	}

	// Alert Show State Type.
	public void setAlertShowStateType(int type)
	{
		m_iAlertShowStateType = type;
	}

	// Alert Show State Type Key.
	public void setCurrentAlertKey(int key)
	{
		m_iCurrentAlertKey = key;
	}

	// set User MuteOn.
	public void setUserMuteOn(boolean bMuteOn)
	{
		m_isUserMuteOn = bMuteOn;
	}

	// set System MuteOn.
	public void setSystemMuteOn(boolean bMuteOn)
	{
		m_isSystemMuteOn = bMuteOn;
	}

	// set LscServer MuteOn.
	public void setLscMuteOn(boolean bMuteOn)
	{
		m_isLscMuteOn = bMuteOn;
	}

	// set Opposite Lane MuteOn.
	public void setOppositeLaneMuteOn(boolean bMuteOn)
	{
		m_isOppositeLaneMuteOn = bMuteOn;
	}

	// set Satellite On.
	public void setSatelliteOn(boolean bSatelliteOn)
	{
		m_isSatelliteOn = bSatelliteOn;
	}

	// set Parking Alert.
	public void setParkingAlertOn(boolean bParkAlertOn)
	{
		m_isParkingAlertOn = bParkAlertOn;
	}

	public void setTPDodged(boolean isDodged)
	{
		m_isTPDodged = isDodged;
	}
}
