/*
 * Runs the Bluetooth connection lifecycle and turns message codes into device commands. The
 * receiver registered in initRunLoop turns adapter and ACL events into start/stop requests through
 * the manager's sendMsgBtRun* calls. HandleMessage dispatches each msg.what either to
 * runConnectThread/runConnectedThread or to a command on the protocol objects taken from the
 * connected thread. A connect thread searches; when it ends with a socket a connected thread
 * replaces it, and on a null socket the search restarts after one second. While a start, restart
 * or connected phase is set, m_hStartPhase re-runs checkBtPhaseEx every one or two seconds to send
 * setup and keep-alive commands.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.Dialog.BgNotifyDialog;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

public class BgBluetoothManagerEventHandler
{
	/**
	 * Codes matched against msg.what in HandleMessage; the meaning of arg1, arg2 and obj depends
	 * on the code.
	 */
	public static final int MSG_BT_START_CONNECT_THREAD = 1;
	public static final int MSG_BT_STOP_CONNECT_THREAD = 2;
	public static final int MSG_BT_FINISH_CONNECT_THREAD = 3;
	public static final int MSG_BT_START_CONNECTED_THREAD = 4;
	public static final int MSG_BT_STOP_CONNECTED_THREAD = 5;
	public static final int MSG_BT_FINISH_CONNECTED_THREAD = 6;
	public static final int MSG_BT_SEND_DEFAULT_CFG = 7;
	public static final int MSG_BT_SEND_APP_RESTART = 8;
	public static final int MSG_BT_SEND_APP_END = 9;
	public static final int MSG_BT_SEND_CFG_WIRELESS = 10;
	public static final int MSG_BT_SEND_CFG_ASC_MODE = 11;
	public static final int MSG_BT_SEND_CFG_LED_COLOR = 12;
	public static final int MSG_BT_SEND_AUTO_ASC_MODE = 13;
	public static final int MSG_BT_REQ_FW_VERSION = 14;
	public static final int MSG_BT_SEND_GPS_DB_EX = 15;
	public static final int MSG_BT_SEND_USER_POINT_REQUEST_EX = 16;
	public static final int MSG_BT_SEND_DEVICE_INFO_CHECK_EX = 17;
	public static final int MSG_BT_SEND_SETTING_EX = 18;
	public static final int MSG_BT_SEND_USER_ACTION = 19;
	public static final int MSG_BT_SEND_AUDIO_LINE_IN_ENABLE = 20;
	public static final int MSG_BT_SEND_APP_STATE_START_EX = 21;
	public static final int MSG_BT_SEND_APP_STATE_RESTART_EX = 22;
	public static final int MSG_BT_SEND_APP_STATE_HIDE_EX = 23;
	public static final int MSG_BT_SEND_APP_STATE_END_EX = 24;
	public static final int MSG_BT_SEND_APP_ALL_RESET_EX = 25;
	public static final int MSG_BT_SEND_ACK_OBD2GPS_EX = 26;
	public static final int MSG_BT_CHECK_GPS_DB_S02 = 27;
	public static final int MSG_BT_SEND_DIAGNOSTIC_LOG_EX = 28;
	public static final int MSG_BT_SEND_DIAGNOSTIC_DR_EX = 29;
	public static final int MSG_BT_SEND_DIAGNOSTIC_OBD2_EX = 30;
	public static final int MSG_SET_BT_PHASE_EX = 31;
	public static final int MSG_SB_SEND_LOG_STATE = 32;
	public static final int MSG_SB_SEND_OBD_SETTING = 33;
	public static final int MSG_SB_SEND_ALL_OBD_SETTING = 34;
	public static final int MSG_SB_QUERY_CAR_INFO = 35;
	public static final int MSG_SB_SEND_CAR_WEIGHT = 36;
	public static final int MSG_SB_SEND_CAR_DISPLACEMENT = 37;
	public static final int MSG_SB_SEND_CAR_LOSS = 38;
	public static final int MSG_SB_SEND_DISTANCE_REVISION = 39;
	public static final int MSG_SB_SEND_GAS_MILEAGE_REVISION = 40;
	public static final int MSG_SB_SEND_GASOLINE_PRICE = 41;
	public static final int MSG_SB_REQUEST_TROUBLE_CNT = 42;
	public static final int MSG_SB_REQUEST_TROUBLE_CNT_STATE = 43;
	public static final int MSG_SB_CLEAR_TROUBLE_CNT = 44;
	public static final int MSG_SB_SEND_INFO_FREQUENCY = 45;
	public static final int MSG_SB_SEND_PEAK_SETTING = 46;
	
	/**
	 * Static, flipped on every start/restart check for non-2 models so setDefaultCfg and
	 * reqFirmwareVersion alternate: false becomes true and sends the config, the next tick becomes
	 * false and requests the version.
	 */
	private static boolean m_toggleFlag = false;
	/**
	 * Static; cleared on each model-2 start or restart check and set once the user point DB send
	 * has been started in the connected phase, so that send starts once per start/restart.
	 */
	private static boolean isSentUserPointDb = false;
	/**
	 * A non-null thread field means that thread is running; the run* methods check it so they
	 * never start a second instance.
	 */
	private BgConnectThread mConnectThread = null;
	private BgConnectedThread mConnectedThread = null;
	/**
	 * Written only by MSG_SET_BT_PHASE_EX and read by checkBtPhaseEx on each timer tick.
	 */
	private int m_currentBtPhase;
	/**
	 * Both protocol objects are taken from the connected thread when it starts and are not cleared
	 * when it stops, so the null checks in HandleMessage only hold back commands until the first
	 * connection.
	 */
	private BgProtocol m_protocol = null;
	private BgProtocolExtension m_protocol_ex = null;
	/**
	 * Cached model number; 2 and 1 get separate handling, and any other value takes the non-2
	 * paths in checkBtPhaseEx and nothing in the hide case.
	 */
	private int m_iConnectedModelType = 0;
	/**
	 * Milliseconds from System.currentTimeMillis while a connected thread runs, 0 otherwise.
	 */
	private long m_lastDrivingTime = 0;
	
	public BgBluetoothManagerEventHandler()
	{}
	
	/**
	 * Must be paired with deinitRunLoop, which unregisters the receiver and stops both threads.
	 */
	public void initRunLoop()
	{
		/* Register reciver class to get bluetooth events */
		IntentFilter btif = new IntentFilter();
		btif.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		btif.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		btif.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		btif.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		btif.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		btif.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		BgApplication.getInstance().registerReceiver(mBluetoothEventReceiver, btif);
		
		runConnectThread(true);
	}
	
	/**
	 * Runs on whatever thread delivers the message; the joins inside the stop paths and the
	 * one-second sleep below block that thread until they finish.
	 */
	public void HandleMessage(Message msg)
	{
		switch (msg.what) {
		case MSG_BT_START_CONNECT_THREAD:
			// The connected thread is stopped first, so a search never runs next to a live
			// connection.
			runConnectedThread(false, null);
			runConnectThread(true);
			break;
		case MSG_BT_STOP_CONNECT_THREAD:
			runConnectThread(false);
			break;
		case MSG_BT_FINISH_CONNECT_THREAD: {
			// obj carries the socket found by the connect thread, or null when the attempt failed.
			BluetoothSocket socket = (BluetoothSocket) msg.obj;
			if (socket != null) {
				// The connected thread starts before the connect thread is stopped because
				// runConnectedThread calls getConnectedModelType, which reads the model type from
				// mConnectThread only while that field is still non-null.
				runConnectedThread(true, socket);
				runConnectThread(false);
			} else {
				runConnectThread(false);
				try {
					// The pause between a failed attempt and the next search keeps retries about
					// one second apart.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runConnectThread(true);
			}
		} break;
		case MSG_BT_START_CONNECTED_THREAD:
			runConnectedThread(true, null);
			break;
		case MSG_BT_STOP_CONNECTED_THREAD:
			runConnectedThread(false, null);
			break;
		case MSG_BT_FINISH_CONNECTED_THREAD: {
			BgGpsData gpsData = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
			// The last GPS position is stored (narrowed to float) before teardown, then searching
			// starts again.
			BgSystemConfigData.getSingleton().setLastPosition((float)gpsData.getLat(), (float)gpsData.getLon());
			runConnectedThread(false, null);
			runConnectThread(true);
		} break;
		case MSG_BT_SEND_DEFAULT_CFG:
			if (m_protocol != null)
			{
				m_protocol.setDefaultCfg();
			}
			break;
		case MSG_BT_SEND_APP_RESTART:
			if (m_protocol != null) {
				m_protocol.reqBTReconnect();
			}
			break;
		case MSG_BT_SEND_APP_END:
			if (m_protocol != null) {
				m_protocol.reqBTDisconnect();
			}
			break;
		case MSG_BT_SEND_CFG_WIRELESS:
			if (m_protocol != null) {
				// arg2 is truncated to its low byte, so 300 arrives as 44.
				m_protocol.setWirelessCfg(msg.arg1, (byte) msg.arg2);
			}
			break;
		case MSG_BT_SEND_CFG_ASC_MODE:
			if (m_protocol != null) {
				m_protocol.setAscCfg((byte) msg.arg1);
			}
			break;
		case MSG_BT_SEND_AUTO_ASC_MODE:
			if (m_protocol != null) {
				m_protocol.setAutoAscMode(msg.arg1);
			}
			break;
		case MSG_BT_SEND_CFG_LED_COLOR:
			if (m_protocol != null) {
				m_protocol.setLedColorCfg(msg.arg1);
			}
			break;
		case MSG_BT_REQ_FW_VERSION:
			if (m_protocol != null) {
				m_protocol.reqFirmwareVersion();
			}
			break;
		case MSG_BT_SEND_GPS_DB_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.sendGpsDB(BgGuiManager.sharedManager().getCurrentActivity());
			}
			break;
		case MSG_BT_SEND_USER_POINT_REQUEST_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.startUserPointDBAfter1000msEx();
			}
			break;
		case MSG_BT_SEND_DEVICE_INFO_CHECK_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.reqDeviceInfo();
			}
			break;
		case MSG_BT_SEND_SETTING_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.setSettingEx();
			}
			break;
		case MSG_BT_SEND_USER_ACTION:
			if (m_protocol_ex != null) {
				m_protocol_ex.setUserAction(msg.arg1, msg.arg2, (BgUserData)msg.obj);
			}
			break;
		case MSG_BT_SEND_AUDIO_LINE_IN_ENABLE:
			if (m_protocol_ex != null) {
				// Only arg1 == 1 enables; any other value disables.
				m_protocol_ex.setAudioLineInEnable((msg.arg1 == 1) ? true : false);
			}
			break;
		case MSG_BT_SEND_APP_STATE_START_EX:
			// Skipped while m_protocol_ex reports sending mode, so the state message does not
			// interleave with that transfer.
			if (m_protocol_ex != null && m_protocol_ex.isBtSendingMode() == false) {
				m_protocol_ex.sendAppStateStart();
			}
			break;
		case MSG_BT_SEND_APP_STATE_RESTART_EX:
			if (m_protocol_ex != null && m_protocol_ex.isBtSendingMode() == false) {
				m_protocol_ex.sendAppStateRestart();
			}
			break;
		case MSG_BT_SEND_APP_STATE_HIDE_EX:
			// Model 2 gets a hide-state message; model 1 is asked to disconnect instead; any other
			// model gets nothing.
			if (getConnectedModelType() == 2) {
				if (m_protocol_ex != null && m_protocol_ex.isBtSendingMode() == false) {
					m_protocol_ex.sendAppStateHide();
				}
			} else if (getConnectedModelType() == 1) {
				if (m_protocol != null)
					m_protocol.reqBTDisconnect();
			}
			break;
		case MSG_BT_SEND_APP_STATE_END_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.sendAppStateEnd();
			}
			break;
		case MSG_BT_SEND_APP_ALL_RESET_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.setAppAllReset();
			}
			break;
		case MSG_BT_SEND_ACK_OBD2GPS_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.setAckOBD2GPS();
			}
			break;
		case MSG_BT_CHECK_GPS_DB_S02:
			if (m_protocol_ex != null) {
				m_protocol_ex.checkGpsDB(BgGuiManager.sharedManager().getCurrentActivityInterface().getActivity());
			}
			break;
		case MSG_BT_SEND_DIAGNOSTIC_LOG_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.setDiagLog(msg.arg1, msg.arg2);
			}
			break;
		case MSG_BT_SEND_DIAGNOSTIC_DR_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.setDiagDR(msg.arg1);
			}
			break;
		case MSG_BT_SEND_DIAGNOSTIC_OBD2_EX:
			if (m_protocol_ex != null) {
				m_protocol_ex.setDiagOBD2(msg.arg1);
			}
			break;
		case MSG_SET_BT_PHASE_EX:
			// Every phase value is stored, but only start and restart trigger an immediate check;
			// the pending message 0 is removed first so only one periodic chain runs. A connected
			// phase is picked up by the next tick of an existing chain.
			m_currentBtPhase = msg.arg1;
			switch(m_currentBtPhase)
			{
			case BgBluetoothManager.BT_PHASE_START:
			case BgBluetoothManager.BT_PHASE_RESTART:
				m_hStartPhase.removeMessages(0);
				checkBtPhaseEx();
				break;
			default:
				break;
			}
			break;
		case MSG_SB_SEND_LOG_STATE:
			if (m_protocol_ex != null)
				m_protocol_ex.additionalSettingLogState(msg.arg1);
			break;
		case MSG_SB_SEND_OBD_SETTING:
			if (m_protocol_ex != null)
				m_protocol_ex.sendObdSetting(msg.arg1, msg.arg2);
			break;
		case MSG_SB_SEND_ALL_OBD_SETTING:
			if (m_protocol_ex != null)
				m_protocol_ex.sendAllObdSetting();
			break;
		case MSG_SB_QUERY_CAR_INFO:
			if (m_protocol_ex != null)
				m_protocol_ex.queryCarInfo(msg.arg1);
			break;
		case MSG_SB_SEND_CAR_WEIGHT:
			if (m_protocol_ex != null)
				m_protocol_ex.sendCarWeight();
			break;
		case MSG_SB_SEND_CAR_DISPLACEMENT:
			if (m_protocol_ex != null)
				m_protocol_ex.sendCarDisplacement();
			break;
		case MSG_SB_SEND_CAR_LOSS:
			if (m_protocol_ex != null)
				m_protocol_ex.sendCarLoss();
			break;
		case MSG_SB_SEND_DISTANCE_REVISION:
			if (m_protocol_ex != null)
				m_protocol_ex.sendDistanceRevision();
			break;
		case MSG_SB_SEND_INFO_FREQUENCY:
			if (m_protocol_ex != null)
				m_protocol_ex.sendObdSetting(100, 2);
			break;
		case MSG_SB_SEND_GAS_MILEAGE_REVISION:
			if (m_protocol_ex != null)
				m_protocol_ex.sendGasMileageRevision();
			break;
		case MSG_SB_SEND_GASOLINE_PRICE:
			if (m_protocol_ex != null)
				m_protocol_ex.sendGasolinePrice();
			break;
		case MSG_SB_REQUEST_TROUBLE_CNT:
			if (m_protocol_ex != null)
				m_protocol_ex.requestTroubleCnt();
			break;
		case MSG_SB_REQUEST_TROUBLE_CNT_STATE:
			if (m_protocol_ex != null)
				m_protocol_ex.requestTroubleCntState();
			break;
		case MSG_SB_CLEAR_TROUBLE_CNT:
			if (m_protocol_ex != null)
				m_protocol_ex.clearTroubleCnt();
			break;
		case MSG_SB_SEND_PEAK_SETTING:
			// No break here; it falls into default, which only breaks.
			if (m_protocol_ex != null)
				m_protocol_ex.sendPeakSetting();
		default:
			break;
		}
	}
	
	public int getBtPhaseEx()
	{
		return m_currentBtPhase;
	}

	/**
	 * Called directly on a phase change and again by each m_hStartPhase tick; each branch that
	 * re-arms the timer keeps the chain alive, and any other branch lets it end. For model 2
	 * nothing happens while the app is in the background, so the chain stops there. For model 2 in
	 * the foreground, start and restart resend the full setup batch every 2000 ms until the phase
	 * changes, and connected sends a keep-alive every 2000 ms. For other models, start and restart
	 * repeat every 1000 ms; connected may request a reconnect and does not re-arm.
	 */
	public void checkBtPhaseEx() {
		if (m_iConnectedModelType == 2) { // S02
			if (BgApplication.getInstance().isAppInBackground() == false) {
				if (m_currentBtPhase == BgBluetoothManager.BT_PHASE_START) { // Discovery Phase
					isSentUserPointDb = false;
					m_protocol_ex.stopUserPointDBAfter1000msEx();
					m_protocol_ex.setSettingEx();
					m_protocol_ex.sendAppStateStart();
					m_protocol_ex.sendAllObdSetting();
					m_protocol_ex.sendPeakSetting();
					m_hStartPhase.sendEmptyMessageDelayed(0, 2000);
				} else if (m_currentBtPhase == BgBluetoothManager.BT_PHASE_RESTART) { // Restart Phase
					isSentUserPointDb = false;
					m_protocol_ex.stopUserPointDBAfter1000msEx();
					m_protocol_ex.setSettingEx();
					m_protocol_ex.sendAppStateRestart();
					m_protocol_ex.sendAllObdSetting();
					m_protocol_ex.sendPeakSetting();
					m_hStartPhase.sendEmptyMessageDelayed(0, 2000);
				} else if (m_currentBtPhase == BgBluetoothManager.BT_PHASE_CONNECTED) { // Normal Phase
					// The flag limits the user point DB start to the first connected tick after a
					// start or restart.
					if (!isSentUserPointDb) {
						m_protocol_ex.startUserPointDBAfter1000msEx();
						isSentUserPointDb = true;
					}
					
					m_protocol.setKeepAlive();
					m_hStartPhase.sendEmptyMessageDelayed(0, 2000);
				}
			}
		} else {
			// Non-2 models, including a model type still 0 before any connection, take this path.
			if(m_currentBtPhase == BgBluetoothManager.BT_PHASE_START || m_currentBtPhase == BgBluetoothManager.BT_PHASE_RESTART)
			{
				m_toggleFlag = !m_toggleFlag;
				if(m_toggleFlag)
				{
					m_protocol.setDefaultCfg();
				}
				else
				{
					m_protocol.reqFirmwareVersion();
				}
			
				m_protocol.startKeepAlive();
			
				m_hStartPhase.sendEmptyMessageDelayed(0, 1000);
			}
			else if(m_currentBtPhase == BgBluetoothManager.BT_PHASE_CONNECTED)
			{
				// Version control is set true for model 1 and false for model 2 when the connected
				// thread starts, so only model 1 gets a reconnect request here.
				if(m_protocol.getVersionControl())
				{
					m_protocol.reqBTReconnect();
				}
			}
		}
	}

	public void deinitRunLoop()
	{
		/* Cancel Bluetooth device discovery */
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Discovery is cancelled only if an adapter exists and is discovering.
		if (btAdapter != null && btAdapter.isDiscovering() == true) {
			btAdapter.cancelDiscovery();
		}
		
		try
		{
			/* unregister callback methods */
			BgApplication.getInstance().unregisterReceiver(mBluetoothEventReceiver);
		} catch ( IllegalArgumentException iae ) {
			iae.printStackTrace();
		}
		
		runConnectThread(false);
		runConnectedThread(false, null);
	}
	
	/**
	 * true starts the search thread once; false stops it and blocks until it has ended.
	 */
	private void runConnectThread(boolean isRun)
	{
		if (isRun) {			
			// The certificate state goes back to search-map even when a thread is already running,
			// as long as the app was certified once.
			boolean isAuthenEnabled = BgSystemConfigData.getSingleton().isAppCertificatedOnce();
			BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
			if (isAuthenEnabled == true && btMgr != null){
				btMgr.setCertState(BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP);
			}
			
			if (mConnectThread != null) {
				return;
			}

			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			// With no adapter or a disabled one nothing starts; the STATE_ON broadcast later asks
			// for the search again.
			if (btAdapter != null) {
				boolean enBtAdapter = btAdapter.isEnabled();
				if (enBtAdapter == true) {
					mConnectThread = new BgConnectThread("ConnectThread", btAdapter);
					mConnectThread.setDaemon(true);
					mConnectThread.setRunning(true);
					mConnectThread.start();
				}
			}
		} else {
			if (mConnectThread == null) { return; }
			
			mConnectThread.setRunning(false);
			// Running is cleared and the pending wait is cancelled so the thread can leave a
			// blocking connect and finish its loop; otherwise the join below could wait
			// indefinitely.
			mConnectThread.cancelWaitingConnect();

			boolean bRetry = true;
			// The join is repeated after an interrupt, so this returns only once the thread has
			// ended.
			while (bRetry == true) {
				try {
					mConnectThread.join();
					bRetry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			mConnectThread = null;
		}
	}
	
	/**
	 * true starts the connected thread on the given socket and adopts its protocol objects; false
	 * stops it, cancels the phase timer and blocks until it ends. The driving time is 0 on every
	 * path except a successful start.
	 */
	private void runConnectedThread(boolean bRunning, BluetoothSocket socket)
	{
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (bRunning) {
			if(mConnectedThread != null) { return; }
			
			// Cleared first so an early return for a missing or disabled adapter leaves the time
			// at 0.
			m_lastDrivingTime = 0;
			
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter == null) { return; }

			boolean enBtAdapter = btAdapter.isEnabled();
			if (enBtAdapter == true) {
				mConnectedThread = new BgConnectedThread("ConnectedThread", socket);
				mConnectedThread.setDaemon(true);
				mConnectedThread.setRunning(true);
				mConnectedThread.start();
				m_protocol = mConnectedThread.getProtocol();
				m_protocol_ex = mConnectedThread.getProtocolEx();
				m_lastDrivingTime = System.currentTimeMillis();
				// CERTIFICATED
				BgSystemConfigData.getSingleton().setAppCertificated(true);
				// The model type is read here while mConnectThread is still set by HandleMessage,
				// so the value stored is the one from the connect thread that produced the socket.
				BgSystemConfigData.getSingleton().setLastConnectedModel(getConnectedModelType());
				if (getConnectedModelType() == 2) { // S02
					m_protocol.setVersionControl(false);
				} else if (getConnectedModelType() == 1) { // S01
					m_protocol.setVersionControl(true);
					// Model 1 starts with OBD2 data marked unavailable.
					BgAlertManager.getSingleton().getAlertData().getCurrentOBD2Data().setAvailable(false);
				}
				if (btMgr != null){
					btMgr.setCertState(BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE);
				}
			}
		} else {
			// The phase timer is cancelled first so no tick sends commands while the thread is
			// being torn down.
			m_hStartPhase.removeMessages(0);
			if(mConnectedThread != null) {
				
				mConnectedThread.setRunning(false);
				// disconnect lets the thread's blocking read end so the join below can return.
				mConnectedThread.disconnect();

				boolean bRetry = true;
				while (bRetry == true) {
					try {
						mConnectedThread.join();
						bRetry = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mConnectedThread = null;
				m_lastDrivingTime = 0;
				if (btMgr != null){
					btMgr.setCertState(BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP);
				}
			} else {
				m_lastDrivingTime = 0;
			}
		}
	}
	
	/**
	 * The cache is refreshed only while a connect thread exists; once it is nulled the last value
	 * read is returned, and before any search it is 0.
	 */
	public int getConnectedModelType()
	{
		if (mConnectThread != null) {
			m_iConnectedModelType = mConnectThread.getConnectedModelType();
		}
		
		// s01, s02 중 최종적으로 접속을 진행한 기기의 번호를 리턴함
		return m_iConnectedModelType;
	}
	
	public long getLastDrivingTime()
	{
		return m_lastDrivingTime;
	}
	
	/**
	 * Restarts the driving clock to now while connected; with no connected thread it stays 0.
	 */
	public void resetDrivingTime()
	{
		if (mConnectedThread != null) {
			m_lastDrivingTime = System.currentTimeMillis();
		} else {
			m_lastDrivingTime = 0;
		}
	}
	
	/**
	 * False until the first connected thread has supplied m_protocol_ex.
	 */
	public boolean isBtSendingMode()
	{
		boolean bRet = false;
		if (m_protocol_ex != null) {
			bRet = m_protocol_ex.isBtSendingMode();
		}
		return bRet;
	}
	
	private final BroadcastReceiver mBluetoothEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Events are ignored entirely until the application's Bluetooth manager exists.
			BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
			
			if (btMgr == null) return;
			
			String strEvent = intent.getAction();
			if (strEvent.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			} else if (strEvent.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
				BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				//ACL Disconnect Request Intent
				if (btDevice != null) {
					String strDeviceName = btDevice.getName();
					// Only an exact name match with one of three unit names stops both threads;
					// devices with a null name are skipped.
					if (strDeviceName != null && (strDeviceName.equals(BgBluetoothManager.BT_RD_UNIT_NAME) || strDeviceName.equals(BgBluetoothManager.BT_RD_UNIT_NAME_S02) || strDeviceName.equals(BgBluetoothManager.BT_RD_UNIT_NAME_SMARTBRAIN))) {
						btMgr.sendMsgBtRunConnectThread(false);
						btMgr.sendMsgBtRunConnectedThread(false);
					}
				}
			} else if (strEvent.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (btDevice != null) {
					// This branch has no name filter: any device's disconnect ends sending mode,
					// closes the progress dialog and shows the update-failed popup, but only when
					// a transfer was in progress.
					if (m_protocol_ex != null) {
						if (m_protocol_ex.isBtSendingMode() == true) {
							m_protocol_ex.setBtSendingMode(false);
							BgGuiManager.sharedManager().getDefaultFrame().dismissProgressDialog();
							BgNotifyDialog.show(BgGuiManager.sharedManager().getCurrentActivityInterface().getActivity(), R.string.popup_failed_update_s02_gps_db_title, R.string.popup_failed_update_s02_gps_db, -1);
						}
					}
				}
			} else if (strEvent.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
				int intBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
				
				switch (intBondState) {
				case BluetoothDevice.BOND_BONDING:
					//Pairing in progress
					break;
				case BluetoothDevice.BOND_BONDED:
					//Pairing, Done
					BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (btDevice != null) {
						// A newly bonded device restarts the search only when no connection is
						// running.
						if (mConnectedThread == null) {
							btMgr.sendMsgBtRunConnectThread(true);
						}
					}
					break;
				case BluetoothDevice.BOND_NONE:
					//Pairing, None
					break;
				default:
					break;
				}
			} else if (strEvent.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) {
				intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.SCAN_MODE_NONE);
			} else if (strEvent.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra is read as STATE_OFF, which stops both threads.
				int intBluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				if (intBluetoothState == BluetoothAdapter.STATE_ON) {
					//Bt Adapter ON
					if (mConnectedThread == null) {
						btMgr.sendMsgBtRunConnectThread(true);
					}
				} else if (intBluetoothState == BluetoothAdapter.STATE_OFF) {
					//Bt Adapter OFF
					btMgr.sendMsgBtRunConnectThread(false);
					btMgr.sendMsgBtRunConnectedThread(false);
				} else if (intBluetoothState == BluetoothAdapter.STATE_TURNING_ON) {
					//Bt Adapter Starting
					btMgr.sendMsgBtRunConnectThread(false);
					btMgr.sendMsgBtRunConnectedThread(false);
				} else if (intBluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
					//Bt Adapter Turning off
					btMgr.sendMsgBtRunConnectThread(false);
					btMgr.sendMsgBtRunConnectedThread(false); 
				}
			}
		}
	};
	
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * this object; message 0 marks the phase chain and removeMessages(0) cancels it.
	 */
	private Handler m_hStartPhase = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			checkBtPhaseEx();
			super.handleMessage(msg);
		}
	};
}
