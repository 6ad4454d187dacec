package com.solribex.arlim.smartbrain.GuiInterface;

import android.app.Activity;
import android.os.Handler;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.BluetoothManager.BgProtocolExtension;
import com.solribex.arlim.smartbrain.Dialog.BgResetDataDialog;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

/**
 * Facade between the screens and the managers. Most members forward to the manager that holds the
 * work: BgAlertManager, BgGuiManager, BgGpsInfoManager, or the Bluetooth manager, which is null
 * after shutdown.
 */
public class BgGuiInterface {
	
	/**
	 * Indexed by road type: 0 city, 1 highway, 2 all.
	 */
	private static final int[] SND_ROAD_TYPE = {
		BgAlertSoundData.SND_IS_CITY_MODE,
		BgAlertSoundData.SND_IS_HIWAY_MODE,
		BgAlertSoundData.SND_IS_ALL_MODE
	};
	
	private static BgGuiInterface __sharedGuiInterface = null;
	
	/**
	 * Set while a GPS DB or PInfo download runs; MainTask and the radar share download pause then.
	 */
	private boolean m_bIsDownloadMode = false;
	
	/**
	 * Created on the first call, which may come before any screen exists.
	 */
	public static BgGuiInterface sharedInterface() {
		if (__sharedGuiInterface == null) {
			__sharedGuiInterface = new BgGuiInterface();
		}
		return __sharedGuiInterface;
	}
	
	// ++++++++++++++++++++ Alert manager ++++++++++++++++++++
	public BgAlertData getAlertData() {
		return BgAlertManager.getSingleton().getAlertData();
	}
	
	public BgAlertManager.BG_CERT_STATE_TYPE getCertState() {
		return BgAlertManager.getSingleton().getCertState();
	}
	
	public MyIndex getCurrentAlertIndex() {
		return BgAlertManager.getSingleton().getCurrentAlertIndex();
	}
	
	public boolean setAlertMute(boolean bMute) {
		return BgAlertManager.getSingleton().setAlertMute(bMute);
	}
	
	public boolean isPossibleAddUserPoint(BgGpsData gpsData) {
		return BgAlertManager.getSingleton().isPossibleAddUserPoint(gpsData);
	}
	
	public void addUserPoint(BgGpsData gpsData) {
		BgAlertManager.getSingleton().addUserPoint(gpsData);
	}
	
	public void removeUserPoint(MyIndex myIndex) {
		BgAlertManager.getSingleton().removeUserPoint(myIndex);
	}
	
	public void removeAllUserPoint(boolean bPlaySnd) {
		BgAlertManager.getSingleton().removeAllUserPoint(bPlaySnd);
	}
	
	public boolean isPossibleAddRadarCancelPoint(BgGpsData gpsData) {
		return BgAlertManager.getSingleton().isPossibleAddRadarCancelPoint(gpsData);
	}
	
	public void addRadarCancelPoint(BgGpsData gpsData) {
		BgAlertManager.getSingleton().addRadarCancelPoint(gpsData);
	}
	
	public boolean isRadarCancelPoint(BgGpsData gpsData) {
		return BgAlertManager.getSingleton().isRadarCancelPoint(gpsData);
	}
	
	public void removeRadarCancelPoint(BgGpsData gpsData) {
		BgAlertManager.getSingleton().removeRadarCancelPoint(gpsData);
	}
	
	public void removeAllRadarCancelPoint(boolean bPlaySnd) {
		BgAlertManager.getSingleton().removeAllRadarCancelPoint(bPlaySnd);
	}
	
	public boolean isGpsCancelPoint(MyIndex index) {
		return BgAlertManager.getSingleton().isGpsCancelPoint(index);
	}
	
	public boolean isPossibleAddGpsCancelPoint(MyIndex myIndex) {
		return BgAlertManager.getSingleton().isPossibleAddGpsCancelPoint(myIndex);
	}
	
	public void addGpsCancelPoint(MyIndex myIndex) {
		BgAlertManager.getSingleton().addGpsCancelPoint(myIndex);
	}
	
	public void removeGpsCancelPoint(MyIndex myIndex) {
		BgAlertManager.getSingleton().removeGpsCancelPoint(myIndex);
	}
	
	public void removeAllGpsCancelPoint(boolean bPlaySnd) {
		BgAlertManager.getSingleton().removeAllGpsCancelPoint(bPlaySnd);
	}
	
	public boolean isPossibleAddPassMemory() {
		return BgAlertManager.getSingleton().isPossibleAddPassMemory();
	}
	
	/**
	 * The pass memory is kept on the device. Its answer (0x5550) plays the result sound.
	 */
	public void addPassMemory() {
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (btMgr != null) {
			btMgr.sendUserActionEx(0, BgProtocolExtension.UA_TYPE_PASS_MEMORY, null);
		}
	}
	
	public void removePassMemory() {
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (btMgr != null) {
			btMgr.sendUserActionEx(1, BgProtocolExtension.UA_TYPE_PASS_MEMORY, null);
		}
	}
	
	/**
	 * type: 0 city, 1 highway, 2 all. Stores it, re-arms the road type announcement, updates the
	 * auto road type image, announces the type when bPlaySound is set and sends the settings to
	 * the device.
	 */
	public void setRoadType(int type, boolean bPlaySound) {
		BgSystemConfigData.getSingleton().setLastRoadType(type);
		BgAlertManager.getSingleton().resetRoadTypeCheckAnnounce();
		BgGuiManager.sharedManager().getDefaultFrame().setAutoRoadType(type);
		
		if (bPlaySound) {
			BgSoundList sound = new BgSoundList();
			sound.pushSound(SND_ROAD_TYPE[type]);
			BgSoundManager.sharedManager().sendMsgPlaySound(sound);
		}
		
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (btMgr != null) {
			btMgr.sendMsgBtSendSettingEx();
		}
	}
	
	/**
	 * Settings back to their defaults, every point file emptied, then the device is told.
	 */
	public void appAllReset() {
		BgSystemConfigData.getSingleton().setDefaultData(true);
		
		BgAlertManager.getSingleton().removeAllUserPoint(false);
		BgAlertManager.getSingleton().removeAllRadarCancelPoint(false);
		BgAlertManager.getSingleton().removeAllGpsCancelPoint(false);
		
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (btMgr != null) {
			btMgr.sendMsgBtSendAppAllResetEx();
		}
	}
	
	/**
	 * The handler is told only after a confirmed reset.
	 */
	public void resetConfigData(Activity activity, Handler handler) {
		BgResetDataDialog.showResetAllSettingDialog(activity, handler);
	}
	
	// ++++++++++++++++++++ Gui manager ++++++++++++++++++++
	public void notifyCertificationState(BgAlertManager.BG_CERT_STATE_TYPE state) {
		BgGuiManager.sharedManager().notifyCertificationState(state);
	}
	
	public void notifyAlertData(BgAlertData data) {
		BgGuiManager.sharedManager().notifyAlertData(data);
	}
	
	// ++++++++++++++++++++ Gps info manager ++++++++++++++++++++
	public boolean isObdLogPlaying() {
		return BgGpsInfoManager.sharedManager().isObdLogPlaying();
	}
	
	public void startObdLogPlay(Activity activity) {
		BgGpsInfoManager.sharedManager().startObdLogPlay(activity);
	}
	
	public void stopObdLogPlay() {
		BgGpsInfoManager.sharedManager().stopObdLogPlay();
	}
	
	public void startGpsLogPlay(Activity activity) {
		BgGpsInfoManager.sharedManager().startGpsLogPlay(activity);
	}
	
	public void stopGpsLogPlay() {
		BgGpsInfoManager.sharedManager().stopGpsLogPlay();
	}
	
	public void startPlayLog(String logFileName) {
		BgGpsInfoManager.sharedManager().startPlayLog(logFileName);
	}
	
	public void stopPlayLog() {
		BgGpsInfoManager.sharedManager().stopPlayLog();
	}
	
	public void startSaveLog() {
		BgGpsInfoManager.sharedManager().startSaveLog();
	}
	
	public void stopSaveLog() {
		BgGpsInfoManager.sharedManager().stopSaveLog();
	}
	
	public void registerSensor() {
		BgGpsInfoManager.sharedManager().registerSensor();
	}
	
	public void unregisterSensor() {
		BgGpsInfoManager.sharedManager().unregisterSensor();
	}
	
	public void sensorCalibration() {
		BgGpsInfoManager.sharedManager().setCalibration();
	}
	
	public void resetTripMeter() {
		BgGpsInfoManager.sharedManager().resetTripMeter();
	}
	
	public void resetTopSpeed() {
		BgGpsInfoManager.sharedManager().resetTopSpeed();
	}
	
	// ++++++++++++++++++++ Bluetooth manager ++++++++++++++++++++
	/**
	 * 0 once the Bluetooth manager is gone.
	 */
	public int getConnectedModelType() {
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (btMgr != null) {
			return btMgr.getConnectedModelType();
		}
		return 0;
	}
	
	public void resetDrivingTime() {
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (btMgr != null) {
			btMgr.resetDrivingTime();
		}
	}
	
	/**
	 * Model 1 answers with its firmware version (0x0908), model 2 with its device info (0x4900).
	 */
	public void checkFirmwareVersion() {
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if (btMgr != null) {
			if (btMgr.getConnectedModelType() == 1) {
				btMgr.sendMsgBtReqFwVersion();
			}
			else if (btMgr.getConnectedModelType() == 2) {
				btMgr.sendMsgBtDeviceInfoCheckEx();
			}
		}
	}
	
	// ++++++++++++++++++++ Downloads ++++++++++++++++++++
	public boolean isDownloadMode() {
		return m_bIsDownloadMode;
	}
	
	/**
	 * GPS DB check and update. source: 0 cb_data, 1 cb_data_t, 2 cb_data_k. The download itself is
	 * not written yet: the handler, if any, is told at once that the check ended.
	 */
	public void checkGpsDB(Activity activity, boolean bInteractive, Handler handler, int source, boolean bForce) {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * PInfo download. Not written yet: the handler, if any, is told at once that the check ended.
	 */
	public void checkPInfoDB(Activity activity, boolean bInteractive, Handler handler) {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
