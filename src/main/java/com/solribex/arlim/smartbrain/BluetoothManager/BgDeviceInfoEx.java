/*
 * Holds a fixed 112-byte device-info record made of boot, OS, app and unit versions, a GPS
 * database version and a model name. getByteStream joins the six arrays in order, and
 * setByteStream reads them back from a received packet and stores every non-empty value in the
 * shared data config.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgDeviceInfoEx 
{
	/**
	 * 16 × 4 + 32 + 16 = 112 bytes.
	 */
	public final static int SIZE = 16 + 16 + 16 + 16 + 32 + 16;

	private byte [] m_bootVersion = new byte[16];
	private byte [] m_osVersion = new byte[16];
	private byte [] m_appVersion = new byte[16];
	private byte [] m_rdUnitVersion = new byte[16];
	private byte [] m_gpsDBVersion = new byte[32];
	private byte [] m_modelName = new byte[16];
		
		
	public byte[] getByteStream()
	{
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
		
		buff.put(m_bootVersion);
		buff.put(m_osVersion);
		buff.put(m_appVersion);
		buff.put(m_rdUnitVersion);
		buff.put(m_gpsDBVersion);
		buff.put(m_modelName);
		
		return buff.array();
	}

	public BgDeviceInfoEx setByteStream(byte[] data)
	{
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();

		// The record starts at byte 9 of data, so data needs at least 121 bytes or put throws
		// IndexOutOfBoundsException.
		buff.put(data, 9, SIZE);
		buff.flip();
		
		buff.get(m_bootVersion);
		buff.get(m_osVersion);
		buff.get(m_appVersion);
		buff.get(m_rdUnitVersion);
		buff.get(m_gpsDBVersion);
		buff.get(m_modelName);
		
		
		String bootVer = new String(m_bootVersion).trim();
		String osVer = new String(m_osVersion).trim();
		String appVer = new String(m_appVersion).trim();
		String rdUnitVer = new String(m_rdUnitVersion).trim();
		String modelName = new String(m_modelName).trim();
		
		
		// The GPS version is not trimmed and is used only when the string has at least 19
		// characters, in which case its first 19 are kept.
		String s02GpsDBVerTemp = new String(m_gpsDBVersion);
		
		String s02GpsDBVer	= "";
		
		if(s02GpsDBVerTemp.length() >= 19)
			s02GpsDBVer = s02GpsDBVerTemp.substring(0, 19);
	
		BgDataConfigSetting pCfg = BgSystemConfigData.getSingleton().getDataConfigSetting();
		
		// Empty fields leave the earlier config values in place.
		if(bootVer.length()>0)
			pCfg.setBootVersion(bootVer);
		
		if(osVer.length()>0)
			pCfg.setOSVersion(osVer);
		
		if(appVer.length()>0)
			pCfg.setAppVersion(appVer);
		
		if(rdUnitVer.length()>0)
			pCfg.setRdUnitVersion(rdUnitVer);

		if(s02GpsDBVer.length()>0)
			pCfg.setS02GpsDBVersion(s02GpsDBVer);
		
		if(modelName.length()>0)
			pCfg.setModelName(modelName);
		
		return this;
	}
	
	

}
