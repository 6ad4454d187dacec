/*
 * Keeps the app's system settings and moves them between storage, the sub-setting objects and the
 * Bluetooth manager. A single lazily created instance owns one object per settings group, and
 * Initialize must run before any method that uses them, because they stay null until then. Small
 * scalar values such as the last screen, map modes and last position live in the default
 * SharedPreferences, while getByteStream packs everything into a fixed 249-byte little-endian
 * record that saveConfigData writes to the SYSTEM_CFG file. On load, only the reverse-drive part
 * of that record is read back. The needle, digital-data and OBD2 settings each have a separate
 * file with their own load and save pair.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.BluetoothManager.BgPacket;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgSystemConfigData
{
	/**
	 * Map fallbacks used by setDefaultData and by the latitude, longitude and zoom getters when no
	 * preference has been stored yet.
	 */
	public final static int GPS_DEF_ZOOM = 16;
	public final static float GPS_DEF_LAT = 35.681366F;
	public final static float GPS_DEF_LON = 139.76608F;
	/**
	 * Length of the record built by getByteStream and read by loadConfigData. The fixed fields
	 * take 233 bytes, which leaves 16 bytes for the wireless-alert loop, so adding a field means
	 * raising this value and the offset in setByteStream.
	 */
	public final static int SIZE = 249;

	/**
	 * Values stored under CFG_SYS_SCREEN_ROTATION. getScreenRotation returns ON when nothing has
	 * been saved yet.
	 */
	public final static int SCREEN_ROTATION_OFF = 0;
	public final static int SCREEN_ROTATION_ON = 1;
	
	/**
	 * SharedPreferences keys. The stored strings are the contract with data already saved on a
	 * device, so changing one silently drops that value back to its default.
	 */
	public static final String CFG_SYS_LAST_CONNECTED_MODEL	= "CFG_SYS_LAST_CONNECTED_MODEL";
	public static final String CFG_SYS_MAP_HEADING_UP 		= "CFG_SYS_MAP_HEADING_UP";
	public static final String CFG_SYS_COMPASS_HEADING_UP 	= "CFG_SYS_COMPASS_HEADING_UP";
	public static final String CFG_SYS_RADAR_SCALE_2K 		= "CFG_SYS_RADAR_SCALE_2K";
	public static final String CFG_SYS_SPEED_180KM 			= "CFG_SYS_SPEED_180KM";
	public static final String CFG_SYS_TIME_AMPM 			= "CFG_SYS_TIME_AMPM";
	public static final String CFG_SYS_LAST_TRIP_METER 		= "CFG_SYS_LAST_TRIP_METER";
	public static final String CFG_SYS_LAST_GPS_LAT 		= "CFG_SYS_LAST_GPS_LAT";
	public static final String CFG_SYS_LAST_GPS_LON 		= "CFG_SYS_LAST_GPS_LON";
	public static final String CFG_SYS_LAST_SCREEN_ID 		= "CFG_SYS_LAST_SCREEN_ID";
	public static final String CFG_SYS_LAST_ROAD_TYPE 		= "CFG_SYS_LAST_ROAD_TYPE";
	/**
	 * The key string differs from the constant's name. Existing saved zoom levels are found only
	 * under this exact string.
	 */
	public static final String CFG_SYS_LAST_GPS_ZOOM 		= "CFG_SYS_LAST_ZOOM";
	public static final String CFG_SYS_SCREEN_ROTATION 		= "CFG_SYS_SCREEN_ROTATION";
	public static final String CFG_SYS_APP_CERT_STATE 		= "CFG_SYS_APP_CERT_STATE";

	/**
	 * Codes stored under CFG_SYS_LAST_CONNECTED_MODEL. UNKNOWN is also what getLastConnectedModel
	 * returns before anything has been saved.
	 */
	public final static int BG_CONNECTED_MODEL_UNKNOWN	= 0;
	public final static int BG_CONNECTED_MODEL_A01 		= 1;
	public final static int BG_CONNECTED_MODEL_S02 		= 2;
	
	public static int	baseVolumeValue = 0;
			
	
	/* Singleton member variables */
	private static BgSystemConfigData 				__sharedConfig = null;
	
	/**
	 * 24-byte buffer that getBTConfigData rewrites and returns on each call. Callers get this same
	 * array, not a copy, so a later call changes bytes they still hold.
	 */
	private byte[] m_btConfigData;
	
	/**
	 * Settings groups, all created in Initialize. Every getter and serializer below dereferences
	 * them, so calling those before Initialize throws NullPointerException.
	 */
	private BgFunctionSetting 			m_pFunctionSetting = null;
	private BgGpsAlertSetting 			m_pGpsAlertSetting = null;
	private BgWirelessAlertSetting		m_pWirelessAlertSetting = null;
	private BgObd2Setting				obd2Setting;
	private BgCarSetting 				carSetting;
	private BgAdditionalSetting 		additionalSetting;
	private BgSmartBrainScreenSetting 	smartBrainScreenSetting;
	
	private BgDataConfigSetting			m_pDataConfigSetting = null;
	/**
	 * Reverse-drive state. It is the only part of the SYSTEM_CFG record that setByteStream
	 * restores, and setReverseDriveState can replace the object outright.
	 */
	private BgReverseDriveState         m_reverseDriveState = null;

    /**
     * Seeds the Bluetooth buffer with preset bytes. Unset entries (20 and 21) stay zero, and
     * getBTConfigData overwrites the whole layout it owns before sending.
     */
    public BgSystemConfigData()
    {
        byte[] bytes = new byte[24];
        bytes[0] = 3;bytes[1] = 3;bytes[2] = 3;bytes[3] = 3;bytes[4] = 3;bytes[5] = 3;bytes[6] = 3;bytes[7] = 3;bytes[8] = 2;bytes[9] = 3;
        bytes[10] = 3;bytes[11] = 3;bytes[12] = 3;bytes[13] = 3;bytes[14] = 3;bytes[15] = 3;bytes[16] = 1;bytes[17] = 5;bytes[18] = 1;bytes[19] = 1;
        bytes[22] = (byte)0xff;bytes[23] = 1;

        m_btConfigData = bytes;
    }

    /**
     * Creates the shared instance on first call and returns that same instance afterwards.
     * Creating it does not run Initialize.
     */
    public static BgSystemConfigData getSingleton()
	{
		if( __sharedConfig == null )
		{
			__sharedConfig = new BgSystemConfigData();
		}
		return __sharedConfig;
	}
	
	/**
	 * Builds every settings object, then restores the stored settings or applies defaults for each
	 * file-backed group. The objects must exist before loadConfigData, because setByteStream
	 * writes into m_reverseDriveState.
	 */
	public void Initialize()
	{
		m_pFunctionSetting = new BgFunctionSetting();
		m_pGpsAlertSetting = new BgGpsAlertSetting();
		m_pWirelessAlertSetting = new BgWirelessAlertSetting();
		obd2Setting = new BgObd2Setting();
		carSetting = new BgCarSetting();
		additionalSetting = new BgAdditionalSetting();
		smartBrainScreenSetting = new BgSmartBrainScreenSetting();
		m_pDataConfigSetting = new BgDataConfigSetting();

		m_reverseDriveState = new BgReverseDriveState();
		
		// A missing SYSTEM_CFG file means first run, so full defaults are applied. That path
		// already saves once inside setDefaultData.
		if( !loadConfigData() )
		{
			setDefaultData(true);
		}
		
		// Runs on both paths, so the file is rewritten from current state and the device is sent
		// the extended settings.
		saveConfigData(true);
		
		// Each separate file falls back to that group's defaults only when the file does not
		// exist. An existing but empty file still counts as loaded and leaves the object as
		// constructed.
		if( !loadDualNeedleType() ) 	smartBrainScreenSetting.setDualNeedleDefaultValue();
		if( !loadNeedleType() ) 		smartBrainScreenSetting.setNeedleDefaultValue();
		if( !loadDigitalDataType() ) 	smartBrainScreenSetting.setDigitalDataDefaultValue();
		if( !loadObd2Setting() ) 		obd2Setting.setDefaultValue();
	}
	
	/**
	 * Resets the settings groups. resetFunction is passed to each group, and when true it also
	 * resets the preference-backed values and the reverse-drive state and rewrites the config
	 * file. The Bluetooth messages and the OBD2 and screen defaults apply in both cases.
	 */
	public void setDefaultData(boolean resetFunction)
	{
		m_pFunctionSetting.setDefaultData(resetFunction);
		m_pGpsAlertSetting.setDefaultData(resetFunction);
		m_pWirelessAlertSetting.setDefaultData(resetFunction);
		m_pDataConfigSetting.setDefaultData(resetFunction);
		
		if( resetFunction )
		{
			setLastScreenID(1);
			// Records whatever model the Bluetooth manager currently reports, rather than UNKNOWN,
			// as the last connected model.
			setLastConnectedModel( BgApplication.getBluetoothManager().getConnectedModelType() );
			setLastRoadType(2);
			setMapHeadingUpMode( false );
			setCompassHeadingUpMode( false );
			setRadarScaleIs2KM( true );
			setSpeedMeterIs180KM( true );
			setTimeAmPmMode( false );
			setLastTripMeter( 0 );
			setLastPosition(GPS_DEF_LAT, GPS_DEF_LON);
			setLastZoomLevel(GPS_DEF_ZOOM);
			
			// The reverse-drive state is cleared before the save so that the rewritten file
			// carries the cleared state.
			m_reverseDriveState.clear();
			saveConfigData(true);
		}
			
		// Default and extended settings are pushed only when a Bluetooth manager exists, so
		// defaults applied without one stay local until the next send.
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if( null != btMgr )
		{
			btMgr.sendMsgBtSendDefaultCfg();
			btMgr.sendMsgBtSendSettingEx();
		}
		
		// These defaults and the peak reset change only the in-memory objects. Their files keep
		// the old values until the matching save method is called.
		obd2Setting.setDefaultValue();

		smartBrainScreenSetting.setDualNeedleDefaultValue();
		smartBrainScreenSetting.setNeedleDefaultValue();
		smartBrainScreenSetting.setDigitalDataDefaultValue();
		smartBrainScreenSetting.setPeakReset();
	}
	
	public BgFunctionSetting getFunctionSetting()
	{
		return m_pFunctionSetting;
	}
	
	public BgGpsAlertSetting getGpsAlertSetting()
	{
		return m_pGpsAlertSetting;
	}
	
	public BgWirelessAlertSetting getWirelessAlertSetting()
	{
		return m_pWirelessAlertSetting;
	}

	public BgObd2Setting getObd2Setting()
	{
		return obd2Setting;
	}
	
	public BgCarSetting getCarSetting() { return carSetting; }
	
	public BgAdditionalSetting getAdditionalSetting() { return additionalSetting; }
	
	public BgSmartBrainScreenSetting getSmartBrainScreenSetting() 
	{
		return smartBrainScreenSetting; 
	}
	
	public BgDataConfigSetting getDataConfigSetting()
	{
		return m_pDataConfigSetting;
	}
	
	/**
	 * Writes one value with commit, which writes synchronously, so a following read sees it. Each
	 * call fetches the default preferences from the application instance.
	 */
	private void savePref(String key, int value) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private void savePref(String key, float value) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	/**
	 * Returns the stored value, or nullDefault when the key has never been written. The defaults
	 * chosen by the callers here match the ones setDefaultData writes.
	 */
	private int readPrefInt(String key, int nullDefault)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		int readValue = preferences.getInt(key, nullDefault);
		return readValue;
	}
	
	private float readPrefFloat(String key, float nullDefault)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
		float readValue = preferences.getFloat(key, nullDefault);
		return readValue;
	}
	
	public int getLastConnectedModel() 
	{
		return readPrefInt(CFG_SYS_LAST_CONNECTED_MODEL, BG_CONNECTED_MODEL_UNKNOWN);
	}
	
	/**
	 * Boolean settings are stored as integers. Only 1 reads as true, so any other stored number
	 * counts as false.
	 */
	public boolean isMapHeadingUpMode() 
	{
		int isEnable = readPrefInt(CFG_SYS_MAP_HEADING_UP, 0);
		return (isEnable == 1) ? true : false;
	}
	
	public boolean isCompassHeadingUpMode() 
	{
		int isEnable = readPrefInt(CFG_SYS_COMPASS_HEADING_UP, 0);
		return (isEnable == 1) ? true : false;
	}
	
	public boolean isRadarScale2KM() 
	{
		int isEnable = readPrefInt(CFG_SYS_RADAR_SCALE_2K, 1);
		return (isEnable == 1) ? true : false;
	}
	
	public boolean isSpeedMeter180KM() 
	{
		int isEnable = readPrefInt(CFG_SYS_SPEED_180KM, 1);
		return (isEnable == 1) ? true : false;
	}
	
	public boolean isTimeAmPmMode() 
	{
		int isEnable = readPrefInt(CFG_SYS_TIME_AMPM, 0);
		return (isEnable == 1) ? true : false;
	}

	/* for user & variables setting data */
	public int getLastScreenID() 
	{
		return readPrefInt(CFG_SYS_LAST_SCREEN_ID, 1);
	}
	
	public int getLastTripMeter() 
	{
		return readPrefInt(CFG_SYS_LAST_TRIP_METER, 0);
	}
	
	public int getLastRoadType() 
	{
		return readPrefInt(CFG_SYS_LAST_ROAD_TYPE, 2);
	}
	
	public int getLastZoomLevel()
	{
		return readPrefInt(CFG_SYS_LAST_GPS_ZOOM, GPS_DEF_ZOOM);
	}
	
	public float getLastGpsLat()
	{
		return readPrefFloat(CFG_SYS_LAST_GPS_LAT, GPS_DEF_LAT);
	}
	
	public float getLastGpsLon()
	{
		return readPrefFloat(CFG_SYS_LAST_GPS_LON, GPS_DEF_LON);
	}

	/**
	 * Fixed map span, not stored anywhere. It is written into the config record as a constant.
	 */
	public float getLastSpanLat()
	{
		return 0.02f;
	}
	
	public float getLastSpanLon()
	{
		return 0.02f;
	}
	
	/**
	 * Read and write use the same key, so a value stored by setScreenRoation is returned here.
	 */
	public int getScreenRotation()
	{
		return readPrefInt(CFG_SYS_SCREEN_ROTATION, SCREEN_ROTATION_ON);
	}
	
	public void setLastConnectedModel(int modelType) 
	{
		savePref(CFG_SYS_LAST_CONNECTED_MODEL, modelType);
	}
	
	public void setMapHeadingUpMode(boolean isEnable) 
	{
		savePref(CFG_SYS_MAP_HEADING_UP, isEnable ? 1 : 0);
	}
	
	public void setCompassHeadingUpMode(boolean isEnable) 
	{
		savePref(CFG_SYS_COMPASS_HEADING_UP, isEnable ? 1 : 0);
	}
	
	public void setRadarScaleIs2KM(boolean isEnable) 
	{
		savePref(CFG_SYS_RADAR_SCALE_2K, isEnable ? 1 : 0);
	}
	
	public void setSpeedMeterIs180KM(boolean isEnable) 
	{
		savePref(CFG_SYS_SPEED_180KM, isEnable ? 1 : 0);
	}
	
	public void setTimeAmPmMode(boolean isEnable) 
	{
		savePref(CFG_SYS_TIME_AMPM, isEnable ? 1 : 0);
	}
	
	public void setLastScreenID(int value) 
	{
		savePref(CFG_SYS_LAST_SCREEN_ID, value);
	}
	
	public void setLastTripMeter(int tripMeter) 
	{
		savePref(CFG_SYS_LAST_TRIP_METER, tripMeter);
	}
	
	public void setLastZoomLevel(int zoom)
	{
		savePref(CFG_SYS_LAST_GPS_ZOOM, zoom);
	}
	
	public void setScreenRoation(int screenRotationState)
	{
		savePref(CFG_SYS_SCREEN_ROTATION, screenRotationState);
	}
	
	/**
	 * Once set to true, this flag persists across restarts until it is explicitly cleared, and
	 * setDefaultData never touches it.
	 */
	public boolean isAppCertificatedOnce()
	{
		int isCertificated = readPrefInt(CFG_SYS_APP_CERT_STATE, 0);
		return (isCertificated == 1) ? true : false;
	}
	
	public void setAppCertificated(boolean isEnable)
	{
		savePref(CFG_SYS_APP_CERT_STATE, isEnable ? 1 : 0);
	}
	
	/**
	 * Integer forms of the boolean settings, returning the raw stored number. getByteStream uses
	 * these to write one byte per setting.
	 */
	public int getMapHeadingUpMode() 
	{
		int isEnable = readPrefInt(CFG_SYS_MAP_HEADING_UP, 0);
		return isEnable;
	}
	
	public int getCompassHeadingUpMode() 
	{
		int isEnable = readPrefInt(CFG_SYS_COMPASS_HEADING_UP, 0);
		return isEnable;
	}
	
	public int getRadarScale2KM() 
	{
		int isEnable = readPrefInt(CFG_SYS_RADAR_SCALE_2K, 1);
		return isEnable;
	}
	
	public int getSpeedMeter180KM() 
	{
		int isEnable = readPrefInt(CFG_SYS_SPEED_180KM, 1);
		return isEnable;
	}
	
	public int getTimeAmPmMode() 
	{
		int isEnable = readPrefInt(CFG_SYS_TIME_AMPM, 0);
		return isEnable;
	}
	
	/**
	 * Latitude and longitude are committed one after the other. A reader between the two calls
	 * could see the new latitude with the old longitude.
	 */
	public void setLastPosition(float latitude, float longitude)
	{
		savePref(CFG_SYS_LAST_GPS_LAT, latitude);
		savePref(CFG_SYS_LAST_GPS_LON, longitude);
	}
	
	public void setLastRoadType(int roadType) 
	{
		savePref(CFG_SYS_LAST_ROAD_TYPE, roadType);
	}
	
	/**
	 * Builds the 24-byte packet for the device. Bytes 0 upward carry one wireless-alert state per
	 * CFG_WIRELESS_TYPE value, and bytes 16 to 23 carry the fixed fields.
	 */
	public byte[] getBTConfigData()
	{
		int byte_index= 0;
		CFG_WIRELESS_TYPE[] allWlTypes = CFG_WIRELESS_TYPE.values();
		for( CFG_WIRELESS_TYPE cfgType : allWlTypes )
		{
			// Each state is sent offset by one. For example, a stored state of 0 goes out as 1 and
			// a stored 2 goes out as 3.
			m_btConfigData[byte_index++] = (byte) (m_pWirelessAlertSetting.getWirelessAlertState(cfgType)+1);
		}
		
		// Bytes 16, 18, 19 and 23 are always sent as zero. The ASC mode in byte 17 uses the same
		// plus-one offset as the alert states.
		m_btConfigData[16] = 0;
		m_btConfigData[17] = (byte) (m_pFunctionSetting.getAscMode()+1);
		m_btConfigData[18] = 0;
		m_btConfigData[19] = 0;
		
		// Bytes 20 to 22 carry the red, green and blue values that BgPacket maps from the stored
		// LED colour index.
		byte[] rgbColor = BgPacket.getLedRgbColor(m_pFunctionSetting.getLedColor());
		m_btConfigData[20] = rgbColor[0];						// red
		m_btConfigData[21] = rgbColor[1];						// green
		m_btConfigData[22] = rgbColor[2];						// blue
		m_btConfigData[23] = 0;
		
		// Returns the shared field, so the caller sees exactly the bytes just written.
		return m_btConfigData;
	}

    /**
     * Serializes all settings into a SIZE-byte array. The field order here is the file format, so
     * setByteStream's offset 226 depends on every byte written before the reverse-drive block.
     */
    public byte[] getByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(SIZE);
        // Multi-byte values are written least-significant byte first. For example, putInt(1)
        // produces 01 00 00 00.
        buff.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buff).clear();

        // The 24 function settings take one byte each, at offsets 0 to 23. Each int value is
        // truncated to its low 8 bits.
        buff.put((byte) m_pFunctionSetting.getAudioOutSetting());
        buff.put((byte) m_pFunctionSetting.getLscSetting());
        buff.put((byte) m_pFunctionSetting.getAscSetting());
        buff.put((byte) m_pFunctionSetting.getLiveVoiceSetting());
        buff.put((byte) m_pFunctionSetting.getRoadSelectSetting());
        buff.put((byte) m_pFunctionSetting.getRoadSelectAnnounceSetting());
        buff.put((byte) m_pFunctionSetting.getOrbisCancelSetting());
        buff.put((byte) m_pFunctionSetting.getEffectModeSetting());
        buff.put((byte) m_pFunctionSetting.getElBrightNorSetting());
        buff.put((byte) m_pFunctionSetting.getElBrightDimmerSetting());
        buff.put((byte) m_pFunctionSetting.getAudioAnnnounceGreetingSetting());
        buff.put((byte) m_pFunctionSetting.getAudioAnnnounceSafeModeSetting());
        buff.put((byte) m_pFunctionSetting.getAudioAnnnounceGpsSetting());
        buff.put((byte) m_pFunctionSetting.getOrbisAlarmSetting());
        buff.put((byte) m_pFunctionSetting.getRadarAlarmSetting());
        buff.put((byte) m_pFunctionSetting.getMapSearchSetting());
        buff.put((byte) m_pFunctionSetting.getGpsAlertSetting());
        buff.put((byte) m_pFunctionSetting.getWirelessAlertSetting());
        buff.put((byte) m_pFunctionSetting.getDansokInfoSetting());
        buff.put((byte) m_pFunctionSetting.getRadarInfoSetting());
        buff.put((byte) m_pFunctionSetting.getRadarDistanceSetting());
        buff.put((byte) m_pFunctionSetting.getRadarTimeSetting());
        buff.put((byte) m_pFunctionSetting.getLedColorSetting());
        buff.put((byte) m_pFunctionSetting.getThrottleSetting());
        // The volume is stored as a fraction. For example, 75 becomes 0.75f, in four bytes at
        // offsets 24 to 27.
        buff.putFloat((float) m_pFunctionSetting.getAlertVolume() / 100.f);

        // Most GPS alert entries collapse to a flag: 1 when the state is exactly 2, otherwise 0.
        // Together these entries fill offsets 28 to 52.
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_OB_N, 0) == 2 ? 1 : 0));
        // This entry, like ALERT_CP and ALERT_CR, is written as the raw state instead of a 0/1
        // flag.
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_OB_DO, 0)));
        // ALERT_OB_N is read twice, with second argument 0 and with 4, and the two results take
        // separate bytes.
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_OB_N, 4) == 2 ? 1 : 0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_OB_T,0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_OB_OS, 0) == 2 ? 1 : 0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_N, 0) == 2 ? 1 : 0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_TP, 0) == 2 ? 1 : 0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_AC, 0) == 2 ? 1 : 0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_PO, 0) == 2 ? 1 : 0));

        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_WB, 0) == 2 ? 1 : 0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_HP, 0) == 2 ? 1 : 0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_PB, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_RD,0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_CU,0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_RS, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_HOPA, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_SA, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_TN, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_JCT, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_FS, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_BP, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_CP, 0)));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_CR, 0)));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_RA, 0)==2?1:0));
        buff.put((byte) (m_pGpsAlertSetting.getGpsAlertState(ALERT_TYPE.ALERT_SZ, 0)==2?1:0));

        // One raw state byte per entry of CFG_WIRELESS_TYPE.types, unlike getBTConfigData, which
        // adds one. The total size assumes 16 entries.
        for (CFG_WIRELESS_TYPE cfg : CFG_WIRELESS_TYPE.types)
        {
            buff.put((byte) m_pWirelessAlertSetting.getWirelessAlertState(cfg));
        }

        buff.putInt(m_pDataConfigSetting.getFwVersionMajor());
        buff.putInt(m_pDataConfigSetting.getFwVersionMinor());
        // getBytes uses the platform default charset. Each encoded version string must fit in 50
        // bytes, or arraycopy throws IndexOutOfBoundsException.
        byte[] tmpGpsDbVersion = m_pDataConfigSetting.getGpsDbVersionString().getBytes();
        byte[] tmpPinfoVersion = m_pDataConfigSetting.getPinfoVersionString().getBytes();

        // Fixed 50-byte fields, zero-filled after the copied text, so shorter strings are padded
        // with zero bytes.
        byte[] dbVersion = new byte[50];
        byte[] pinfoVersion = new byte[50];
        System.arraycopy(tmpGpsDbVersion, 0, dbVersion, 0, tmpGpsDbVersion.length);
        System.arraycopy(tmpPinfoVersion, 0, pinfoVersion, 0, tmpPinfoVersion.length);

        buff.put(dbVersion);
        buff.put(pinfoVersion);

        // Both version strings are also written in parsed form by MyVersion: a two-byte year
        // followed by seven one-byte fields, 9 bytes each.
        MyVersion gpsDbVersion = new MyVersion(m_pDataConfigSetting.getGpsDbVersionString());
        buff.putShort((short) gpsDbVersion.year);
        buff.put((byte) gpsDbVersion.month);
        buff.put((byte) gpsDbVersion.day);
        buff.put((byte) gpsDbVersion.hour);
        buff.put((byte) gpsDbVersion.minute);
        buff.put((byte) gpsDbVersion.major);
        buff.put((byte) gpsDbVersion.minor);
        buff.put((byte) gpsDbVersion.patch);

        MyVersion pinfoVersion2 = new MyVersion(m_pDataConfigSetting.getPinfoVersionString());
        buff.putShort((short) pinfoVersion2.year);
        buff.put((byte) pinfoVersion2.month);
        buff.put((byte) pinfoVersion2.day);
        buff.put((byte) pinfoVersion2.hour);
        buff.put((byte) pinfoVersion2.minute);
        buff.put((byte) pinfoVersion2.major);
        buff.put((byte) pinfoVersion2.minor);
        buff.put((byte) pinfoVersion2.patch);

        // Preference-backed values follow. The connected model takes four bytes, and each of the
        // others takes one truncated byte.
        buff.put((byte) getLastScreenID());
        buff.putInt(getLastConnectedModel());
        buff.put((byte) getLastRoadType());
        buff.put((byte) getMapHeadingUpMode());

        buff.put((byte) getCompassHeadingUpMode());
        buff.put((byte) getRadarScale2KM());
        buff.put((byte) getSpeedMeter180KM());
        buff.put((byte) getTimeAmPmMode());

        buff.putInt(getLastTripMeter());
        buff.putFloat(getLastGpsLat());
        buff.putFloat(getLastGpsLon());
        buff.putFloat(getLastSpanLat());
        buff.putFloat(getLastSpanLon());

        // The last 23 bytes hold the reverse-drive state, from offset 226 to 248. setByteStream
        // reads this block back field for field.
        buff.put(m_reverseDriveState.getIndex().dbType);
        // Four zero bytes in the block's layout. setByteStream reads and discards them to keep the
        // later fields aligned.
        buff.putInt(0);
        buff.put(m_reverseDriveState.getIndex().blockIndex);
        buff.putShort(m_reverseDriveState.getIndex().itemIndex);

        buff.putInt(m_reverseDriveState.getKey());
        buff.putInt(m_reverseDriveState.getRaType());
        buff.putInt(m_reverseDriveState.getAngle());

        // The three flags are stored as 1 for true and 0 for false.
        buff.put((byte)(m_reverseDriveState.isAlerted() ? 1: 0));
        buff.put((byte)(m_reverseDriveState.isNeedToAlert() ? 1: 0));
        buff.put((byte)(m_reverseDriveState.isReverseDriveArea() ? 1: 0));

        // Returns the whole backing array. If the writes above fall short of SIZE, the trailing
        // bytes stay zero.
        return buff.array();
    }
	
	/* restores only the reverse drive state stored in the last 23 bytes of the stream */
	public void setByteStream(byte[] configData)
	{
        // Copies bytes 226 to 248, which are SIZE minus 23 onward, of the record. configData must
        // be at least 249 bytes long, or put throws.
        ByteBuffer buff = ByteBuffer.allocate(23);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buff).clear();

        buff.put(configData, 226, 23);
        ((Buffer) buff).flip();

        // Fields are read in the same order and widths getByteStream wrote them, starting from
        // position 0 after the flip.
        m_reverseDriveState.getIndex().dbType = buff.get();
        // Discards the four placeholder bytes written as zero.
        buff.getInt();
        m_reverseDriveState.getIndex().blockIndex = buff.get();
        m_reverseDriveState.getIndex().itemIndex = buff.getShort();

        m_reverseDriveState.setKey(buff.getInt());
        m_reverseDriveState.setRaType(buff.getInt());
        m_reverseDriveState.setAngle(buff.getInt());

        // Only a stored 1 sets a flag. Any other byte, including the zeros of a short read, clears
        // it.
        if (buff.get() == 1)
            m_reverseDriveState.setAlerted(true);
        else
            m_reverseDriveState.setAlerted(false);

        if (buff.get() == 1)
            m_reverseDriveState.setNeedToAlert(true);
        else
            m_reverseDriveState.setNeedToAlert(false);

        if (buff.get() == 1)
            m_reverseDriveState.setReverseDriveArea(true);
        else
            m_reverseDriveState.setReverseDriveArea(false);
	}
	/**
	 * Adopts the caller's object instead of copying it, then rewrites the file without notifying
	 * the device.
	 */
	public void setReverseDriveState(BgReverseDriveState rds)
	{
		m_reverseDriveState = rds;
		saveConfigData(false);
	}

	/**
	 * A zero RA type forces the alerted flag off on the stored object itself before returning it,
	 * so the change persists in this instance.
	 */
	public BgReverseDriveState getReverseDriveState()
	{
		if( m_reverseDriveState.getRaType() == 0 )
		{
			m_reverseDriveState.setAlerted(false);
		}
		
		return m_reverseDriveState;
	}
	

	/**
	 * Returns true whenever the SYSTEM_CFG file exists and opens, even when it is empty and
	 * nothing is restored. False sends Initialize down the full-defaults path.
	 */
	private boolean loadConfigData()
	{
		boolean bResult = false;
		 try
         {
             if (BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.SYSTEM_CFG.getName()))
             {
                 String strPath = BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.SYSTEM_CFG.getName());
                 File f = new File(strPath);
                 FileInputStream fis = new FileInputStream(f);
                 int size = (int) f.length();

                 // An empty file skips setByteStream, so the reverse-drive state keeps its
                 // constructed values.
                 if (size > 0)
                 {
                	 // Always allocates the full record size. A single read may fill fewer bytes
                	 // from a shorter file, leaving zeros that setByteStream then reads as field
                	 // values.
                	 byte[] stream = new byte[BgSystemConfigData.SIZE];
                     fis.read(stream);
                     setByteStream(stream);
                 }
                 fis.close();
                 bResult = true;
             }
         }
         catch (FileNotFoundException e) {
             e.printStackTrace();
         } catch (IOException e) {
             e.printStackTrace();
         }
		return bResult;
	}
	
	/**
	 * Rewrites the whole SYSTEM_CFG file from getByteStream. It returns true only when the write
	 * finishes, and I/O errors are printed, not thrown.
	 */
	public boolean saveConfigData(boolean bSendBt)
	{
		boolean bResult = false;
		// The extended settings are requested from the Bluetooth manager before the file write,
		// and that request does not depend on the write succeeding.
		if( bSendBt )
		{
			BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
			if( null != btMgr )
			{
				btMgr.sendMsgBtSendSettingEx();
			}
		}
		
		try {
			// FileOutputStream truncates any existing file, so a failure midway through the write
			// can leave it shorter than SIZE.
			File f = new File(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.SYSTEM_CFG.getName()));
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(getByteStream());
			fos.close();
			bResult = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	/**
	 * Overwrites the dual-needle file with the screen setting's current bytes. Errors are printed
	 * and otherwise ignored.
	 */
	public void saveDualNeedleType() {
		try {
			File f = new File(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.DUAL_NEEDLE_TYPE.getName()));
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(smartBrainScreenSetting.getDualNeedleByteStream());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same existence and empty-file rules as loadConfigData. Only the first 3 bytes of the file
	 * are used.
	 */
	public boolean loadDualNeedleType()
	{
		boolean bResult = false;
		try
        {
            if (BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.DUAL_NEEDLE_TYPE.getName()))
            {
                String strPath = BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.DUAL_NEEDLE_TYPE.getName());
                File f = new File(strPath);
                FileInputStream fis = new FileInputStream(f);
                int size = (int) f.length();

                if (size > 0)
                {
                	// Fixed 3-byte read. A shorter file leaves the remaining bytes zero before
                	// they reach setDualNeedleByteStream.
                	byte[] stream = new byte[3];
                    fis.read(stream);
                    smartBrainScreenSetting.setDualNeedleByteStream(stream);
                }
                fis.close();
                bResult = true;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return bResult;
	}

	/**
	 * Overwrites the needle file with the screen setting's current bytes. Errors are printed and
	 * otherwise ignored.
	 */
	public void saveNeedleType() {
		try {
			File f = new File(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.NEEDLE_TYPE.getName()));
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(smartBrainScreenSetting.getNeedleByteStream());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same existence and empty-file rules as loadDualNeedleType. The first 3 bytes of the file are
	 * passed to setNeedleByteStream.
	 */
	public boolean loadNeedleType()
	{
		boolean bResult = false;
		try
        {
            if (BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.NEEDLE_TYPE.getName()))
            {
                String strPath = BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.NEEDLE_TYPE.getName());
                File f = new File(strPath);
                FileInputStream fis = new FileInputStream(f);
                int size = (int) f.length();

                if (size > 0)
                {
                	byte[] stream = new byte[3];
                    fis.read(stream);
                    smartBrainScreenSetting.setNeedleByteStream(stream);
                }
                fis.close();
                bResult = true;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return bResult;
	}
	
	/**
	 * Writes two blocks back to back: digital-data bytes first, then peak bytes.
	 * loadDigitalDataType reads them in this same order.
	 */
	public void saveDigitalDataType() {
		try {
			File f = new File(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.DIGITAL_DATA_TYPE.getName()));
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(smartBrainScreenSetting.getDigitalDataByteStream());
			fos.write(smartBrainScreenSetting.getPeakByteStream());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores both blocks from one stream. The first read consumes MAX_DIGIT_AREA bytes, so the
	 * peak bytes start right after them.
	 */
	public boolean loadDigitalDataType()
	{
		boolean bResult = false;
		try
        {
            if (BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.DIGITAL_DATA_TYPE.getName()))
            {
                String strPath = BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.DIGITAL_DATA_TYPE.getName());
                File f = new File(strPath);
                FileInputStream fis = new FileInputStream(f);
                int size = (int) f.length();

                if (size > 0)
                {
                	// The sizes come from BgSmartBrainScreenSetting constants. If the getters
                	// written by saveDigitalDataType return other lengths, the two blocks no
                	// longer line up.
                	byte[] stream = new byte[BgSmartBrainScreenSetting.MAX_DIGIT_AREA];
                    fis.read(stream);
                    smartBrainScreenSetting.setDigitalDataByteStream(stream);
                    
                    stream = new byte[BgSmartBrainScreenSetting.MAX_TYPE];
                    fis.read(stream);
                    smartBrainScreenSetting.setPeakByteStream(stream);
                }
                fis.close();
                bResult = true;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return bResult;
	}
	
	/**
	 * Overwrites the OBD2 file with obd2Setting's byte stream. Errors are printed and otherwise
	 * ignored.
	 */
	public void saveObd2Setting() {
		try {
			File f = new File(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.OBD2_SETTING.getName()));
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(obd2Setting.getByteStream());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same existence and empty-file rules as the other loaders. Initialize applies OBD2 defaults
	 * only when this returns false.
	 */
	public boolean loadObd2Setting()
	{
		boolean bResult = false;
		try
        {
            if (BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.OBD2_SETTING.getName()))
            {
                String strPath = BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.OBD2_SETTING.getName());
                File f = new File(strPath);
                FileInputStream fis = new FileInputStream(f);
                int size = (int) f.length();

                if (size > 0)
                {
                	// Reads at most MAX_SIZE bytes. A shorter file leaves zeros at the end of the
                	// buffer passed to setByteStream.
                	byte[] stream = new byte[BgObd2Setting.MAX_SIZE];
                    fis.read(stream);
                    obd2Setting.setByteStream(stream);
                }
                fis.close();
                bResult = true;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return bResult;
	}
}
