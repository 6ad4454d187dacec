/*
 * Builds 32-byte command packets for the connected device and writes them through the connected
 * thread. It also schedules delayed and repeating sends using Handlers bound to the thread that
 * constructs this object. The firmware-version reply sets m_isNeedReqFwVerUnit. That flag decides
 * whether reconnect sends a reconnect command or the default setup, and whether version requests
 * are sent at all. deInit stops all scheduled work, after which the start methods do nothing.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

public class BgProtocol {	
	public static boolean isSentKeepAlive = false;
	private BgConnectedThread m_threadConnected = null;
	private boolean m_isInit;
	/**
	 * Becomes true after a firmware reply with a minor version of 3 or lower, or through
	 * setVersionControl. It gates reqFirmwareVersion and the reconnect path.
	 */
	private boolean m_isNeedReqFwVerUnit;

	public BgProtocol(BgConnectedThread threadConnected) {
		m_threadConnected = threadConnected;
		m_isNeedReqFwVerUnit = false;
		m_isInit = true;
	}

	/**
	 * Drops the packet without error when there is no connected thread or the packet reports
	 * itself as unavailable.
	 */
	private void send(BgPacket packet) {
		if (m_threadConnected != null && packet.isAvailable()) {
			m_threadConnected.write(packet.getPacket());
		}
	}
	
	public void reqBTReconnect() {
		if(m_isNeedReqFwVerUnit) {
			//BT Fw Version Control
			BgPacket packet = new BgPacket(32);
			packet.makePacket(BgPacket.PHONE2BT_RECONNECT, 32);
			packet.setParam(0, (byte)2);// Send BT Reconnect
			packet.makeCheckSum();
			send(packet);
		}
		else {
			// When the version flag is not set, reconnect falls back to sending the default setup
			// packet.
			setDefaultCfg();
		}
	}	

	public void reqBTDisconnect() {
		BgPacket packet = new BgPacket(32);
		packet.makePacket(BgPacket.PHONE2BT_DISCONNECT, 32);
		packet.setParam(0, (byte)1);// Send BT Disconnect
		packet.makeCheckSum();
		send(packet);
	}
			
	public void reqFirmwareVersion() {
		if(m_isNeedReqFwVerUnit) {
			BgPacket packet = new BgPacket(32);
			packet.makePacket(BgPacket.PHONE2BT_FW_VERSION, 32);
			packet.makeCheckSum();
			send(packet);
		}
	}

	public void procFirmwareVersion(BgPacket packet){
		byte fwMajor = packet.getParam(0);
		byte fwMinor = packet.getParam(1);
		
		// Example: version 1.3 sets the flag and 1.4 clears it. The byte is signed, so raw values
		// of 128 and above read as negative and also set the flag.
		if(fwMinor <= 3){
			m_isNeedReqFwVerUnit = true;
		}
		else {
			m_isNeedReqFwVerUnit = false;
		}
		
		BgSystemConfigData.getSingleton().getDataConfigSetting().setFwVersion(fwMajor, fwMinor);		
		// A version reply counts as proof of connection: the phase moves to connected if it is not
		// already.
		if(BgApplication.getBluetoothManager().getBtPhaseEx() != BgBluetoothManager.BT_PHASE_CONNECTED)
			BgApplication.getBluetoothManager().setBtPhaseEx(BgBluetoothManager.BT_PHASE_CONNECTED);		
	}

	public void setVersionControl(boolean bValue) {
		this.m_isNeedReqFwVerUnit = bValue;
	}

	public boolean getVersionControl() {
		return this.m_isNeedReqFwVerUnit;
	}
	
	public void setWirelessCfg(int iType, byte value) {
		BgPacket packet = new BgPacket(32);
		packet.makePacket(BgPacket.PHONE2BT_FUNCTION_SETTING, 32);
		// Both values are sent one higher than given; for example, iType 0 and value 2 go out as 1
		// and 3. Results outside the byte range wrap when cast.
		packet.setParam(0, (byte) (iType + 1));
		packet.setParam(1, (byte) (value + 1));
		packet.makeCheckSum();
		send(packet);
	}

	public void setLedColorCfg(int iColorState) {
		BgPacket packet = new BgPacket(32);
		packet.makePacket(BgPacket.PHONE2BT_LED_COLOR, 32);
		byte[] iRgb = BgPacket.getLedRgbColor(iColorState);
		packet.setParam(0, iRgb[0]);
		packet.setParam(1, iRgb[1]);
		packet.setParam(2, iRgb[2]);
		packet.makeCheckSum();
		send(packet);
	}

	public void setAscCfg(byte value) {
		BgPacket packet = new BgPacket(32);
		packet.makePacket((short) 2054, 32);		
		packet.setParam(0, (byte) (value + 1));
		packet.makeCheckSum();
		send(packet);		
	}
	
	public void setAutoAscMode(int autoAscMode) {
		BgPacket packet = new BgPacket(32);
		packet.makePacket((short) 518, 32);		
		// Mode 4 maps to 0. Other modes go out one higher; for example, 0 becomes 1 and 3 becomes
		// 4.
		if(autoAscMode == 4)
			packet.setParam(0, (byte)0);
		else
			packet.setParam(0,(byte) (autoAscMode+1));
		packet.makeCheckSum();
		send(packet);		
	}
	
	public void setDefaultCfg() {
		BgPacket packet = new BgPacket(32);
		packet.makePacket(BgPacket.PHONE2BT_SETUP_DEFAULT, 32);
		packet.setupDefault();
		send(packet);		
	}
		
	public void setKeepAlive() {
		BgPacket packet = new BgPacket(32);
		packet.makePacket(BgPacket.PHONE2BT_CHECK_CONNECTION, 32);
		
		Time time = new Time();
		time.set(System.currentTimeMillis());		
		// The year is sent as an offset from 2000, and the month is converted from Time's
		// zero-based month to 1-12, so each fits in one byte.
		packet.setParam(0,(byte)(time.year-2000)); 
		packet.setParam(1,(byte)(time.month+1));
		packet.setParam(2,(byte) time.monthDay);
		packet.setParam(3,(byte) time.hour);
		packet.setParam(4,(byte) time.minute);
		packet.setParam(5,(byte) time.second);
		packet.makeCheckSum();
		send(packet);
	}

	public boolean isInit(){
		return m_isInit;
	}	
	public void startKeepAlive(){
		// The first keep-alive goes out after 1 s. The handler then reschedules itself every 10 s
		// until deInit.
		if(mKeepAliveHandler != null)
			mKeepAliveHandler.sendEmptyMessageDelayed(0,1000); // keep alive
	}
	
	/**
	 * Handler() binds to the Looper of the thread that constructs BgProtocol, so that thread must
	 * have one. handleMessage checks the field again because deInit may have set it to null.
	 */
	private Handler mKeepAliveHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mKeepAliveHandler!=null){
				setKeepAlive();
				mKeepAliveHandler.sendEmptyMessageDelayed(0,10000); // keep alive
			}
		}
	};	
	/**
	 * Sends a single version request 3 s later, and only if the version flag is set at that
	 * moment.
	 */
	public void startReqFirmwareVer(){
		if(mRequestFirmVerHandler != null)
			mRequestFirmVerHandler.sendEmptyMessageDelayed(0,3000); // req fw version
	}	
	private Handler mRequestFirmVerHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mRequestFirmVerHandler!=null){
				reqFirmwareVersion();
			}
		}
	};
	/**
	 * Resends the default setup once, 1.5 s later.
	 */
	public void startResendInitData() {
		if(mReSendInitDataHandler != null)
			mReSendInitDataHandler.sendEmptyMessageDelayed(0,1500); // re-try init
	}	
	private Handler mReSendInitDataHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mReSendInitDataHandler!=null){
				setDefaultCfg();
			}
		}
	};	
	public void deInit(){
		// Removes pending messages and sets each handler to null. Start calls then do nothing, the
		// keep-alive loop stops rescheduling, and isInit reports false.
		m_isInit = false;
		if(mKeepAliveHandler!=null){
			mKeepAliveHandler.removeMessages(0);
			mKeepAliveHandler = null;
		}
		if(mRequestFirmVerHandler!=null){
			mRequestFirmVerHandler.removeMessages(0);
			mRequestFirmVerHandler = null;
		}	
		if(mReSendInitDataHandler!=null){
			mReSendInitDataHandler.removeMessages(0);
			mReSendInitDataHandler = null;
		}		
	}	
}
