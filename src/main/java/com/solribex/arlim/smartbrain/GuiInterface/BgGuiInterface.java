package com.solribex.arlim.smartbrain.GuiInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBWriter;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.BluetoothManager.BgProtocolExtension;
import com.solribex.arlim.smartbrain.Dialog.BgNotifyDialog;
import com.solribex.arlim.smartbrain.Dialog.BgResetDataDialog;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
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
	/**
	 * Server folders of the GPS DB sources 0 cb_data, 1 cb_data_t, 2 cb_data_k, and of the PInfo
	 * data. Each holds its version file (BgDownloadManager.VERSION_FILE_NAME) beside the data.
	 */
	private static final String[] GPS_DB_URL = {
		"http://www.maker.example/cb_data/",
		"http://www.maker.example/cb_data_t/",
		"http://www.maker.example/cb_data_k/"
	};
	private static final String PINFO_URL = "http://www.maker.example/pinfo/320x176/";
	
	/**
	 * publishProgress codes of the download tasks: show the progress dialog (title, message),
	 * reload the GPS DB in the alert manager.
	 */
	private static final int PROGRESS_SHOW		= 0;
	private static final int PROGRESS_RELOAD	= 1;
	
	public boolean isDownloadMode() {
		return m_bIsDownloadMode;
	}
	
	/**
	 * GPS DB check and update. source: 0 cb_data, 1 cb_data_t, 2 cb_data_k. The server's version is
	 * compared with the stored one unless bForce is set; a newer one is downloaded once the user
	 * agrees, MyDB.bin is built from it and reloaded, then the alert photos follow. No version
	 * answer: "can't connect"; nothing newer, or the data file missing: "not found".
	 * bFromScreen is true from the driving screens (options menu, start-up check, debug menu) and
	 * false from manage data; the GPS DB check runs the same for both. The handler, if any, is told
	 * when the check ends.
	 */
	public void checkGpsDB(final Activity activity, boolean bFromScreen, final Handler handler, int source, final boolean bForce) {
		final String strUrl = GPS_DB_URL[source];
		
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return BgDownloadManager.getVersionFromServer(strUrl + BgDownloadManager.VERSION_FILE_NAME);
			}
			
			@Override
			protected void onPostExecute(String strVersion) {
				if (strVersion == null) {
					endDownload(activity, R.string.popup_gps_db_title, R.string.popup_gps_db_can_not_connect, handler);
					return;
				}
				// The server's answer ends in a '\0'
				final String strNewVersion = strVersion.trim();
				
				if (bForce || BgSystemConfigData.getSingleton().getDataConfigSetting().isNewGpsDbVersion(strNewVersion)) {
					confirmDownload(activity, R.string.popup_gps_db_title, R.string.popup_gps_db_confirm_download, new Runnable() {
						@Override
						public void run() {
							downloadGpsDB(activity, handler, strUrl, strNewVersion);
						}
					}, new Runnable() {
						@Override
						public void run() {
							endDownload(activity, R.string.popup_gps_db_title, R.string.popup_gps_db_download_cancel, handler);
						}
					});
				}
				else {
					endDownload(activity, R.string.popup_gps_db_title, R.string.popup_gps_db_new_db_not_found, handler);
				}
			}
		}.execute();
	}
	
	private void downloadGpsDB(final Activity activity, final Handler handler, final String strUrl, final String strVersion) {
		m_bIsDownloadMode = true;
		
		new BgDownloadTask(activity) {
			@Override
			protected int[] doInBackground(Void... params) {
				BgDataConfigSetting pCfg = BgSystemConfigData.getSingleton().getDataConfigSetting();
				
				publishProgress(PROGRESS_SHOW, R.string.popup_gps_db_title, R.string.popup_gps_db_now_updating);
				if (!BgDownloadManager.getDataFromServer(strUrl + "cb_data_02.dat", "cb_data_02.dat", m_hProgress)) {
					return new int[] {R.string.popup_gps_db_title, R.string.popup_gps_db_new_db_not_found};
				}
				
				// WriteDB puts the stored version into the header of MyDB.bin
				String strOldVersion = pCfg.getGpsDbVersionString();
				pCfg.setGpsDbVersion(strVersion);
				publishProgress(PROGRESS_SHOW, R.string.popup_gps_db_title, R.string.popup_gps_db_remake);
				if (!BgDBWriter.WriteDB(BgDownloadManager.getFilePath("cb_data_02.dat"), BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.GPS_DB.getName()), m_hProgress)) {
					pCfg.setGpsDbVersion(strOldVersion);
					return new int[] {R.string.popup_gps_db_title, R.string.popup_gps_db_new_db_not_found};
				}
				publishProgress(PROGRESS_RELOAD);
				
				publishProgress(PROGRESS_SHOW, R.string.popup_photo_data_title, R.string.popup_photo_data_now_updating);
				if (!BgDownloadManager.getDataFromServer(strUrl + "cb_phot_02.dat", "cb_phot_02.dat", m_hProgress)) {
					return new int[] {R.string.popup_photo_data_title, R.string.popup_photo_data_can_not_connect};
				}
				publishProgress(PROGRESS_SHOW, R.string.popup_gps_db_title, R.string.popup_gps_db_photo_unzip);
				if (!BgDownloadManager.unzipFile("cb_phot_02.dat", "cb_phot_02", m_hProgress)) {
					return new int[] {R.string.popup_photo_data_title, R.string.popup_photo_data_can_not_connect};
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(int[] notice) {
				endDownload(activity, notice, handler);
				// A model 2 unit is then offered the new DB when its own is older
				BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
				if (notice == null && btMgr != null) {
					btMgr.sendMsgBtCheckGpsDbS02();
				}
			}
		}.execute();
	}
	
	/**
	 * PInfo check and update: the same steps as the GPS DB for pinfo.zip, unzipped under
	 * files/pinfo/. bShowPInfo is true from the driving screens (PInfo button, the start-up status
	 * check): the check then ends in the PInfo dialog for the current area and date, without a
	 * "not found" when nothing is newer; when there is no dialog to show, the status check goes on
	 * at once (the dialog moves it on when it closes). From manage data (false) only the data is
	 * updated. The handler, if any, is told when the check ends.
	 */
	public void checkPInfoDB(final Activity activity, final boolean bShowPInfo, final Handler handler) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return BgDownloadManager.getVersionFromServer(PINFO_URL + BgDownloadManager.VERSION_FILE_NAME);
			}
			
			@Override
			protected void onPostExecute(String strVersion) {
				if (strVersion == null) {
					endPInfoDownload(activity, bShowPInfo, new int[] {R.string.popup_pinfo_db_title, R.string.popup_pinfo_db_can_not_connect}, handler);
					return;
				}
				final String strNewVersion = strVersion.trim();
				
				if (BgSystemConfigData.getSingleton().getDataConfigSetting().isNewPinfoVersion(strNewVersion)) {
					confirmDownload(activity, R.string.popup_pinfo_db_title, R.string.popup_pinfo_db_confirm_download, new Runnable() {
						@Override
						public void run() {
							downloadPInfoDB(activity, bShowPInfo, handler, strNewVersion);
						}
					}, new Runnable() {
						@Override
						public void run() {
							endPInfoDownload(activity, bShowPInfo, new int[] {R.string.popup_pinfo_db_title, R.string.popup_pinfo_db_download_cancel}, handler);
						}
					});
				}
				else if (bShowPInfo) {
					endPInfoDownload(activity, bShowPInfo, null, handler);
				}
				else {
					endDownload(activity, R.string.popup_pinfo_db_title, R.string.popup_pinfo_db_new_db_not_found, handler);
				}
			}
		}.execute();
	}
	
	private void downloadPInfoDB(final Activity activity, final boolean bShowPInfo, final Handler handler, final String strVersion) {
		m_bIsDownloadMode = true;
		
		new BgDownloadTask(activity) {
			@Override
			protected int[] doInBackground(Void... params) {
				publishProgress(PROGRESS_SHOW, R.string.popup_pinfo_db_title, R.string.popup_pinfo_db_now_updating);
				if (!BgDownloadManager.getDataFromServer(PINFO_URL + "pinfo.zip", "pinfo.zip", m_hProgress)
						|| !BgDownloadManager.unzipFile("pinfo.zip", "pinfo", m_hProgress)) {
					return new int[] {R.string.popup_pinfo_db_title, R.string.popup_pinfo_db_new_db_not_found};
				}
				BgSystemConfigData.getSingleton().getDataConfigSetting().setPinfoVersion(strVersion);
				return null;
			}
			
			@Override
			protected void onPostExecute(int[] notice) {
				endPInfoDownload(activity, bShowPInfo, notice, handler);
			}
		}.execute();
	}
	
	/**
	 * The dialog is shown only when there is PInfo data (see BgDefaultFrame.showPInfoDlg).
	 */
	private void endPInfoDownload(Activity activity, boolean bShowPInfo, int[] notice, Handler handler) {
		if (bShowPInfo) {
			if (notice == null && BgSystemConfigData.getSingleton().getDataConfigSetting().getPinfoVersionString().length() > 0) {
				BgGuiManager.sharedManager().showPInfoDialog(false);
			}
			else {
				BgGuiManager.sharedManager().setCheckStatusStep(BgGuiManager.CHECK_STATUS_STEP_FINISHED);
			}
		}
		endDownload(activity, notice, handler);
	}
	
	/**
	 * "Yes" sits on the negative button and "no" on the positive one, as in the other confirmation
	 * dialogs.
	 */
	private void confirmDownload(Activity activity, int title, int message, final Runnable download, final Runnable cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download.run();
			}
		});
		builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancel.run();
			}
		});
		builder.create().show();
	}
	
	private void endDownload(Activity activity, int title, int message, Handler handler) {
		endDownload(activity, new int[] {title, message}, handler);
	}
	
	/**
	 * notice: title and message ids of the notice shown for 3 s, or null for none.
	 */
	private void endDownload(Activity activity, int[] notice, Handler handler) {
		BgGuiManager.sharedManager().getDefaultFrame().dismissProgressDialog();
		m_bIsDownloadMode = false;
		
		if (notice != null) {
			BgNotifyDialog.show(activity, notice[0], notice[1], 3);
		}
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Runs a download in the background with the default frame's progress dialog. Created on the
	 * main thread, so m_hProgress passes the helpers' percentages to the dialog there.
	 */
	private abstract static class BgDownloadTask extends AsyncTask<Void, Integer, int[]> {
		private final Activity m_activity;
		
		protected final Handler m_hProgress = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				BgGuiManager.sharedManager().getDefaultFrame().setProgressValue(msg.what);
				super.handleMessage(msg);
			}
		};
		
		BgDownloadTask(Activity activity) {
			m_activity = activity;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			switch (values[0]) {
			case PROGRESS_SHOW:
				BgGuiManager.sharedManager().getDefaultFrame().showProgressDialog(m_activity, values[1], values[2]);
				break;
			case PROGRESS_RELOAD:
				BgAlertManager.getSingleton().reloadDB();
				break;
			}
			super.onProgressUpdate(values);
		}
	}
}
