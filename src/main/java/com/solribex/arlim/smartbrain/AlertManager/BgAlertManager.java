/*
 * Turns GPS position, database points and radar or wireless reports from the Bluetooth unit into
 * one active alert, its sound and its display state, through a single shared instance. Initialize
 * must run first: it opens the database reader, registers the delayed-work Handlers and creates
 * the point sets that CheckGpsAlert, updateDB and the user-point methods use. MainTask is the
 * per-tick entry: it refreshes sensor, GPS and database data, asks CheckGpsAlert for the best GPS
 * candidate, ranks it against radar data, and passes the winning state to SetSendingAlertState,
 * which starts, keeps, stops or mutes alerts and calls playAlertSound. The sound manager reports
 * back through notifyPlayListFinished and notifyPlayerStoped, which schedule hide, skip and expiry
 * work that later runs on the registered Handlers. Every tick ends by handing m_alertData to the
 * GUI interface.
 */
package com.solribex.arlim.smartbrain.AlertManager;

import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgRadarData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBAlert;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBReader;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBList;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.BluetoothManager.BgRadarPool;
import com.solribex.arlim.smartbrain.Dialog.BgRadarShareInfoDialog;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.RadarShareInfo.BgDownloadRadarShareInfo;
import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgFunctionSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgGpsAlertSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgReverseDriveState;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.TimeScheduler.BgDelayedWork;
import com.solribex.arlim.smartbrain.TimeScheduler.BgWorkProcedures;
import com.solribex.arlim.smartbrain.UserPoint.BgDBDoubleOrbis;
import com.solribex.arlim.smartbrain.UserPoint.BgDBGpsCancelPoint;
import com.solribex.arlim.smartbrain.UserPoint.BgDBRadarCancelPoint;
import com.solribex.arlim.smartbrain.UserPoint.BgDBRadarSharePoint;
import com.solribex.arlim.smartbrain.UserPoint.BgDBTnInsidePoint;
import com.solribex.arlim.smartbrain.UserPoint.BgDBTpDodgePoint;
import com.solribex.arlim.smartbrain.UserPoint.BgDBUserPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * All alert state lives in instance fields of one shared object. The Handler fields are built when
 * the object is constructed, so the thread that first calls getSingleton must have a Looper, and
 * their messages run on that Looper.
 */
public class BgAlertManager {
	
	/**
	 * MainTask runs its GPS and radar logic only in AVAILABLE. In SEARCH_MAP it still refreshes
	 * update flags and notifies the GUI. In the other two states it clears both mutes and returns
	 * early.
	 */
	public enum BG_CERT_STATE_TYPE {
		BG_CERT_STATE_UNKNOWN,
		BG_CERT_STATE_LIMIT_SCREEN,
		BG_CERT_STATE_SEARCH_MAP,
		BG_CERT_STATE_AVAILABLE
	}
	
	/**
	 * The numeric order is a priority: MainTask compares candidates with "<", so OFF < RADAR < GPS
	 * < WIRELESS < GPS_STRONG, and a lower state never replaces a higher one within a tick.
	 */
	public static final int ALERT_SENDING_STATE_OFF = 0;
	public static final int ALERT_SENDING_STATE_RADAR = 1;
	public static final int ALERT_SENDING_STATE_GPS = 2;
	public static final int ALERT_SENDING_STATE_WIRELESS = 3;
	public static final int ALERT_SENDING_STATE_GPS_STRONG = 4;

	/**
	 * Each ID is bound to one Handler in Initialize and then used with pushWork and
	 * removeWorkGroup to schedule or cancel that work.
	 */
	public static final int DELAYED_WORK_ID_HIDE_ALERT = 0;
	public static final int DELAYED_WORK_ID_VOL_DN = 1;
	public static final int DELAYED_WORK_ID_SKIP_ALERT_TYPE_3MINUTE = 2;
	public static final int DELAYED_WORK_ID_SKIP_ALERT_ITEM_3MINUTE = 3;
	public static final int DELAYED_WORK_ID_RADAR_CANCEL = 4;
	
	/**
	 * Selects which BgDBList updateDB refreshes: the list near the vehicle used for alert checks,
	 * or the list for the screen position.
	 */
	public static final int LOADED_DB = 0;
	public static final int SCREEN_DB = 1;

	/**
	 * Message codes understood by downloadRadarShareInfoHandler while share points are reloaded.
	 */
	public static final int PROGRESS_SHOW = 0;
	public static final int PROGRESS_UPDATE = 1;
	public static final int PROGRESS_HIDE = 2;
	public static final int NOTIFY_SHOW = 3;
	
	/**
	 * Radius in the distance unit that BgDBUtils.DistanceToPoint produces; ORBIS_TYPE_O and
	 * ORBIS_TYPE_H items closer than this are checked for opposite-lane cancel and reported by
	 * isNearbyExistRadarPoint.
	 */
	public static final int H_SYSTEM_CHECK_RANGE = 1000;
	
	/**
	 * Sending state of the alert now shown or played. It is set only when an alert actually
	 * starts, and it is reset to OFF by stopAlert and by the hide-alert Handler.
	 */
	private int m_alertSendingState = ALERT_SENDING_STATE_OFF;
	/**
	 * Database item behind the active GPS alert. It is cleared for radar, wireless or no alert, so
	 * "empty" also means the active alert is not a GPS one.
	 */
	private MyIndex m_currentAlertIndex = new MyIndex();
	/**
	 * Highest-priority candidate found by the last CheckGpsAlert, or cleared when there was none.
	 */
	private MyIndex m_newAlertIndex = new MyIndex();
	/**
	 * Last OB_N or OB_2K item the user muted. SetSendingAlertState keeps it only while it stays in
	 * the loaded list, within 2200 and at a matching angle, so the mute carries over to later
	 * plays of that item.
	 */
	private MyIndex m_lastOrbisIndex = new MyIndex();
	/**
	 * Snapshot passed to the GUI every tick. It also carries the user, system, LSC and
	 * opposite-lane mute flags that the methods below read and write.
	 */
	private BgAlertData m_alertData = new BgAlertData();
	
	/**
	 * Position of the last screen list update, kept so reloads can rebuild the screen list around
	 * the same spot.
	 */
	private BgGpsData m_lastScreenGpsData = new BgGpsData();
	
	/**
	 * Both lists hold 9 blocks of items. The loaded list is scanned for alerts; the screen list
	 * only feeds the map of displayed items.
	 */
	private BgDBList m_loadedDB = new BgDBList();
	private BgDBList m_screenDB = new BgDBList();
	private BgDBReader m_reader = new BgDBReader();
	private BgDBUserPoint		m_pUserPoint;
	private BgDBRadarCancelPoint m_pRadarCancelPoint;
	private BgDBGpsCancelPoint	m_pGpsCancelPoint;
	private BgDBTnInsidePoint	m_pTnInsidePoint;
	private BgDBRadarSharePoint m_pRadarSharePoint;
	private BgDBTpDodgePoint	m_pTpDodgePoint;
	private BgDBDoubleOrbis		m_pDoubleOrbis;
	
	/**
	 * Set when a CP alert finishes or is stopped. While set, CheckGpsAlert drops CP candidates; it
	 * is cleared by the CP skip work or when the cert state becomes AVAILABLE again.
	 */
	private boolean m_bIsGpsAlerted_ALERT_CP = false;
	/**
	 * Latched by checkOppositeLaneRadarCancel once a matching opposite-lane item is found, so
	 * later calls skip the search. It is released by delayed work or when the setting is turned
	 * off.
	 */
	private boolean m_bIsRadarCancel_Released = false;
	/**
	 * Becomes true when the user unmutes a radar alert, so a radar cancel area no longer re-mutes
	 * it. startRadarAlert and a new user mute reset it.
	 */
	private boolean m_bIsRadarCancel_User = false;
	/**
	 * Keys of SZ and CR items that have already sounded; CheckGpsAlert skips these until delayed
	 * work removes them.
	 */
	private HashSet<Integer> m_pSkipPointList;
	/**
	 * Set by the forced updates in UpdateLoadedDB and UpdateScreenDB so the next MainTask reports
	 * the lists as updated instead of running updateDB again. MainTask clears both after reading
	 * them.
	 */
	private boolean m_bRequestedUpdateLoadedDB = false;
	private boolean m_bRequestedUpdateScreenDB = false;
	private int m_iDetectedRoadChangeType = 3;				// 3: no road change detected
	/**
	 * Speed at or below which checkAutoRoadChange switches a HI road to ALL; it drops to 39 after
	 * an HD item is detected and returns to 49 on reset.
	 */
	private int m_iHighwaySpeedCheckValue = 49;
	/**
	 * Passed with the new road type to the GUI so it knows whether to announce the change; set
	 * from the sub type of AD, CD or HD items.
	 */
	private boolean m_isNeedRoadChangeSound= false;
	/**
	 * Keeps the road-type check announcement in checkRoadTypeCheckAnnounce from repeating until
	 * its re-arm condition is met.
	 */
	private boolean m_isRoadTypeCheckAnnouncePlayed = false;
	/**
	 * Remembers that a wireless alert of sub type 1 was muted, so a following sub type 2 alert
	 * starts muted as well.
	 */
	private boolean m_isWirelessVoiceAlertMuted = false;
	/**
	 * Reverse-drive area state. Every change that must persist is copied to
	 * BgSystemConfigData.setReverseDriveState, and CheckGpsAlert can restore it from there.
	 */
	private BgReverseDriveState m_reverseDriveState;
	private BG_CERT_STATE_TYPE		m_certState = BG_CERT_STATE_TYPE.BG_CERT_STATE_UNKNOWN;
	
	
	private static BgAlertManager __sharedAlertManager = null;
	
	
	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards; there
	 * is no locking.
	 */
	public static BgAlertManager getSingleton() {
		if (__sharedAlertManager == null) {
			__sharedAlertManager = new BgAlertManager();
		}
		return __sharedAlertManager;
	}

	public BgAlertData getAlertData() {
		
		return m_alertData;
	}
	
	public BG_CERT_STATE_TYPE getCertState() {
		return m_certState;
	}
	
	public BgGpsData getLastScreenGpsData() {
		return m_lastScreenGpsData;
	}
	
	public MyIndex getCurrentAlertIndex() {
		return m_currentAlertIndex;
	}
	
	
	/**
	 * Must be called once before MainTask or any point method, since the point sets, skip list and
	 * reverse-drive state are null until then. Calling it again replaces them and loses their
	 * contents.
	 */
	public void Initialize()
	{
		m_reader.Init();
		// Binds each delayed-work ID to the Handler that runs when work with that ID becomes due.
		BgWorkProcedures.getSingleton().addProcedures(delayedWorkProc_hideAlert, DELAYED_WORK_ID_HIDE_ALERT);
		BgWorkProcedures.getSingleton().addProcedures(delayedWorkProc_volumeDown, DELAYED_WORK_ID_VOL_DN);
		BgWorkProcedures.getSingleton().addProcedures(delayedWorkProc_SkipAlertType3Minute, DELAYED_WORK_ID_SKIP_ALERT_TYPE_3MINUTE);
		BgWorkProcedures.getSingleton().addProcedures(delayedWorkProc_SkipAlertItem3Minute, DELAYED_WORK_ID_SKIP_ALERT_ITEM_3MINUTE);
		BgWorkProcedures.getSingleton().addProcedures(delayedWorkProc_RadarCancelRelease, DELAYED_WORK_ID_RADAR_CANCEL);
		
		m_pUserPoint = new BgDBUserPoint();
		m_pRadarCancelPoint = new BgDBRadarCancelPoint();
		m_pGpsCancelPoint	= new BgDBGpsCancelPoint();
		m_pTnInsidePoint	= new BgDBTnInsidePoint();
		m_pRadarSharePoint = new BgDBRadarSharePoint();
		m_pTpDodgePoint		= new BgDBTpDodgePoint();
		m_pDoubleOrbis		= new BgDBDoubleOrbis();
		
		m_pSkipPointList	= new HashSet<Integer>();
		
		m_reverseDriveState = new BgReverseDriveState();
	}
	
	/**
	 * Restarts the reader and empties both lists before forcing updates, so the lists are rebuilt
	 * from scratch around the current GPS position and the last screen position.
	 */
	public void reloadDB()
	{
		m_reader.Deinit();
		m_reader.Init();
		m_loadedDB.clearList();
		m_screenDB.clearList();
		UpdateLoadedDB(m_alertData.getGpsData(), true);
		UpdateScreenDB(m_lastScreenGpsData, true);
	}
	
	/**
	 * Forces a reload around the given position and flags it, so MainTask does not call updateDB
	 * for the loaded list again in the same cycle.
	 */
	public void UpdateLoadedDB(BgGpsData data, boolean forceUpdate)
	{
		updateDB(LOADED_DB, m_alertData.getAlertList().getMapLoadedDB(), data, forceUpdate);
		
		m_bRequestedUpdateLoadedDB = true;
	}
	

	public void UpdateScreenDB(BgGpsData data, boolean forceUpdate)
	{
		// Stored first so that later forced reloads, such as reloadDB or the point edits, rebuild
		// the screen list around this same position.
		m_lastScreenGpsData.setData(data);
		updateDB(SCREEN_DB, m_alertData.getAlertList().getMapScreenDB(), data, forceUpdate);
		
		m_bRequestedUpdateScreenDB = true;
	}
	
	/**
	 * Order matters within a tick: the cert state gates everything, the GPS candidate must be
	 * computed before radar data is ranked, and SetSendingAlertState sees the final choice only
	 * after the reverse-drive filter.
	 */
	public void MainTask()
	{
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		// Gives the delayed-work scheduler a fresh time stamp at the start of each tick.
		BgWorkProcedures.getSingleton().updateTimeStamp();
		
		if (btMgr != null) {
			BG_CERT_STATE_TYPE state = btMgr.getCertState();
			// During OBD log playback the cert state is treated as AVAILABLE whatever the
			// Bluetooth manager reports.
			if (BgGuiInterface.sharedInterface().isObdLogPlaying() == true) {
				state = BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE;
			}
			
			if (m_certState != state) {

				m_certState = state;
				BgGuiInterface.sharedInterface().notifyCertificationState(m_certState);
				// On entering AVAILABLE, a type 0 reverse-drive area is re-armed so it can alert
				// again, and CP suppression is lifted.
				if (m_certState == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
					if (m_reverseDriveState.isReverseDriveArea() == true && m_reverseDriveState.getRaType() == 0) {
						m_reverseDriveState.setAlerted(false);
					}
					
					m_bIsGpsAlerted_ALERT_CP = false;
				}
			}
		}
		
		// Other states clear both mutes and return before the update flags are touched and before
		// the GUI is notified.
		if (m_certState != BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE &&
			m_certState != BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP) {
			m_alertData.setUserMuteOn(false);
			m_alertData.setSystemMuteOn(false);
			return;
		}
		
		int alertSendingState = ALERT_SENDING_STATE_OFF;
		boolean isNearbyExistHSystem = false;
		
		if (BgGpsInfoManager.sharedManager().getSensorData(m_alertData.getSensorData()) == true) {
			m_alertData.getUpdateFlag().setUpdateSensor(true);
		}
		else {
			m_alertData.getUpdateFlag().setUpdateSensor(false);
		}
		
		if (m_alertData.getCurrentOBD2Data().isAvailable()) {
			m_alertData.getUpdateFlag().setUpdateOBD2(true);
		}
		else {
			m_alertData.getUpdateFlag().setUpdateOBD2(false);
		}
		
		// Inside a tunnel the tick counts as a GPS update even when no new fix arrived, so the
		// tunnel point logic keeps running.
		if(BgGpsInfoManager.sharedManager().getGpsData(m_alertData.getGpsData()) == true ||
			m_pTnInsidePoint.isTunnelInside()) {
			m_alertData.getUpdateFlag().setUpdateGps(true);
			
			if (m_certState == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
				checkRoadTypeCheckAnnounce();
				
				// A forced update from UpdateLoadedDB already rebuilt the list, so only the flag
				// is set. Otherwise updateDB runs without forcing and reports whether anything
				// changed.
				if (m_bRequestedUpdateLoadedDB == true) {
					m_alertData.getUpdateFlag().setUpdateLoadedList(true);
				}
				else {
					if (updateDB(LOADED_DB, m_alertData.getAlertList().getMapLoadedDB(), m_alertData.getGpsData(), false) == true) {
						m_alertData.getUpdateFlag().setUpdateLoadedList(true);
					}
					else {
						m_alertData.getUpdateFlag().setUpdateLoadedList(false);
					}
				}
				
				// A GPS candidate becomes GPS_STRONG only for OB_N at level 4 or more, which
				// outranks wireless. For example, level 3 gives GPS (2) and level 5 gives
				// GPS_STRONG (4).
				if (CheckGpsAlert(m_alertData.getGpsData(), isNearbyExistHSystem) == true) {
					ALERT_TYPE alertType = BgDBUtils.GetAlertType(m_newAlertIndex);
					int level = BgDBAlert.DistanceToLevel(m_newAlertIndex);
					if (alertType == ALERT_TYPE.ALERT_OB_N && level >= 4) {
						alertSendingState = ALERT_SENDING_STATE_GPS_STRONG;
					}
					else {
						alertSendingState = ALERT_SENDING_STATE_GPS;
					}
				}
			}
		}
		else {
			m_alertData.getUpdateFlag().setUpdateGps(false);
		}
		
		if (m_bRequestedUpdateScreenDB == true) {
			m_alertData.getUpdateFlag().setUpdateScreenList(true);
		}
		else {
			m_alertData.getUpdateFlag().setUpdateScreenList(false);
		}
		
		m_bRequestedUpdateLoadedDB = false;
		m_bRequestedUpdateScreenDB = false;
		
		if (m_certState == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
			// Radar data can only raise the state. A WL report becomes WIRELESS if nothing higher
			// was chosen; any other report becomes RADAR if nothing was chosen and its level is
			// above 1, or a radar alert is already running so that SetSendingAlertState can end it
			// at level 1. An active GPS_STRONG alert blocks both.
			BgRadarData radarData = new BgRadarData();
			if(btMgr != null && btMgr.getRadarData(radarData)) {
				if (radarData.getRadarType() == BgRadarPool.RADAR_STATE_WL) {
					if (alertSendingState < ALERT_SENDING_STATE_WIRELESS &&
						m_alertSendingState < ALERT_SENDING_STATE_GPS_STRONG) {
						alertSendingState = ALERT_SENDING_STATE_WIRELESS;
					}
				}
				else {
					if (alertSendingState < ALERT_SENDING_STATE_RADAR &&
						m_alertSendingState < ALERT_SENDING_STATE_GPS_STRONG) {
						if(radarData.getLevel() > 1 || m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
							alertSendingState = ALERT_SENDING_STATE_RADAR;
						}
					}
				}
			}
			
			// While a wireless alert of sub type 1 is active, GPS candidates are dropped to OFF so
			// they do not interrupt it.
			if(m_alertData.getAlertItem().getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_WIRELESS && m_alertData.getAlertItem().getSubType() == 1) {
				if(alertSendingState == ALERT_SENDING_STATE_GPS || alertSendingState == ALERT_SENDING_STATE_GPS_STRONG) {
					alertSendingState = ALERT_SENDING_STATE_OFF;
				}
			}
			
			// Once a type 0 reverse-drive area has alerted, turning the RA alert setting off
			// clears the area. Otherwise only an RA sub type 0 GPS candidate reaches
			// SetSendingAlertState, and on other ticks it is not called at all.
			if (m_reverseDriveState.isReverseDriveArea() == true && m_reverseDriveState.getRaType() == 0 && 
				m_reverseDriveState.isAlerted() == true) {
				if (BgSystemConfigData.getSingleton().getGpsAlertSetting().getGpsAlertState(ALERT_TYPE.ALERT_RA, 0) == 0) {
					m_reverseDriveState.clear();
					
					if (!BgSoundManager.sharedManager().isPlaying()) {
						stopAlert();
					}
					
					BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
				}
				else {
					if (alertSendingState == ALERT_SENDING_STATE_GPS) {
						if(m_newAlertIndex.isEmpty() == false) {
							if(BgDBUtils.GetAlertType(m_newAlertIndex) == ALERT_TYPE.ALERT_RA) {
								if(BgDBUtils.GetOptionSubType(m_newAlertIndex) == 0) {
									SetSendingAlertState(alertSendingState, radarData);
								}
							}
						}
						
					}
				}
			}
			else {
				SetSendingAlertState(alertSendingState, radarData);
			}

			// A GPS alert without a GPS update this tick is stopped, because its distance and
			// angle can no longer be checked.
			if((m_alertSendingState == ALERT_SENDING_STATE_GPS || m_alertSendingState == ALERT_SENDING_STATE_GPS_STRONG) && 
				m_alertData.getUpdateFlag().getUpdatedGps() == false) {
				stopAlert();
			}
			
			if (m_alertData.getUpdateFlag().getUpdatedGps() == true) {
				if (BgSystemConfigData.getSingleton().getFunctionSetting().isAutoRoadSelectMode()) {
					checkAutoRoadChange();
				}
			}
			else {
				// Without GPS the road-change detection is reset to "none" and the highway
				// threshold to 49.
				m_iDetectedRoadChangeType = 3;
				m_iHighwaySpeedCheckValue = 49;
				m_isNeedRoadChangeSound = false;
			}
		}
		else {
			// SEARCH_MAP: no alert may stay active, so mutes are cleared and any running alert is
			// stopped.
			m_alertData.setUserMuteOn(false);
			m_alertData.setSystemMuteOn(false);
			if (m_alertSendingState != ALERT_SENDING_STATE_OFF) {
				stopAlert();
			}
		}
		
		// The LSC and opposite-lane flags are only refreshed while the system mute is on, since
		// they explain why it is on.
		if(m_alertData.isSystemMuteOn() == true) {
			m_alertData.setLscMuteOn(checkLsc());
			
			m_alertData.setOppositeLaneMuteOn(checkOppositeLaneRadarCancel());
		}
		
		BgGuiInterface.sharedInterface().notifyAlertData(m_alertData);
	}
	
	/**
	 * Scans every item of the 9 loaded blocks, writes each item's distance and bearing into the
	 * database, and collects the items that pass BgDBAlert.CheckGpsAlert and the skip rules. The
	 * point sets then add their own candidates. Returns true and sets m_newAlertIndex to the
	 * prioritized choice when any candidate remains; otherwise it clears it. It also tracks the
	 * parking-area flag. The second parameter is not read.
	 */
	boolean CheckGpsAlert(BgGpsData data, boolean isExistHSystem)
	{
		boolean bResult = false;
		boolean bIsParkingArea = false;
		ArrayList<MyIndex> alertList = new ArrayList<MyIndex>();
		alertList.clear();
		
		int i;
		int j;
		int size;
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_YEAR);
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// Minutes since midnight; for example 13:30 gives 810.
		int time = hour * 60 + minute;
		for (i = 0; i < 9; i++) {
			size = m_loadedDB.blocks[i].length;
			if(size != 0) {
				for(j = 0; j < size; j++) {
					int params[] = new int[2];
					boolean bParkingAlert[] = new boolean[1];
					MyIndex index = BgDBUtils.GetDBIndex(BgDBUtils.DB_TYPE_GPS, m_loadedDB, i, j);
					BgDBUtils.DistanceToPoint(params,
							 				  BgDBUtils.GetLongitude(index),
							 				  BgDBUtils.GetLatitude(index),
							 				  data.getLon(),
							 				  data.getLat());
					// Stored in the item so later calls such as SetSendingAlertState and
					// checkOppositeLaneRadarCancel read the distances of this scan through
					// BgDBUtils.GetDistance.
					BgDBUtils.SetDistance(index, params[0]);
					BgDBUtils.SetBearing(index, params[1]);
					
					if(BgDBAlert.CheckGpsAlert(index, data, bParkingAlert) == true) {
						boolean bSkipPushAlert = false;
						ALERT_TYPE type = BgDBUtils.GetAlertType(index);
						// SZ and CR items are skipped while their key is in the skip list; CP
						// items are skipped while the CP flag is set.
						if(type == ALERT_TYPE.ALERT_SZ || type == ALERT_TYPE.ALERT_CR) {
							if(m_pSkipPointList.contains(BgDBUtils.GetKey(index)) == true) {
								bSkipPushAlert = true;
							}
						}
						else if(m_bIsGpsAlerted_ALERT_CP == true) {
							if(type == ALERT_TYPE.ALERT_CP) {
								bSkipPushAlert = true;
							}
						}
						
						// SZ alerts are allowed only Monday to Friday, between minutes 420 and 540
						// or 720 and 1080 inclusive, so 08:15 (495) passes while 10:00 (600) and
						// any weekend time are skipped.
						if(type == ALERT_TYPE.ALERT_SZ && bSkipPushAlert == false) {
							boolean bEnableTime_ALERT_SZ = false;
							if (weekday >= Calendar.MONDAY && weekday <= Calendar.FRIDAY) {
								if((time >= 420 && time <= 540) || (time >= 720 && time <= 1080)) {
									bEnableTime_ALERT_SZ = true;
								}
							}
					
							if(bEnableTime_ALERT_SZ == false) {
								bSkipPushAlert = true;
							}
						}
						
						// On entering an RA item, the saved state is reused when it has the same
						// key and is still an area. Otherwise a fresh state records the sub type,
						// key and current heading. The item itself is never pushed here;
						// checkAlertReverseDrive decides when it alerts.
						if(type == ALERT_TYPE.ALERT_RA) {
							if(m_reverseDriveState.isReverseDriveArea() == false) {
								BgReverseDriveState tempState = BgSystemConfigData.getSingleton().getReverseDriveState();
								if(tempState.getKey() == BgDBUtils.GetKey(index) && 
									tempState.isReverseDriveArea() == true) {
									m_reverseDriveState = tempState;
								}
								else {
									m_reverseDriveState.setReverseDriveArea(true);
									m_reverseDriveState.setAlerted(false);
									m_reverseDriveState.setRaType(BgDBUtils.GetOptionSubType(index));
									m_reverseDriveState.setKey(BgDBUtils.GetKey(index));
									m_reverseDriveState.setAngle(m_alertData.getGpsData().getHeading());
								}
								
								m_reverseDriveState.setIndex(index);
								BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
								bSkipPushAlert = true;
							}
						}
						else if (type == ALERT_TYPE.ALERT_OB_OS){
							m_pTnInsidePoint.setPassedOsPoint(index);
							int cfgRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
							if (cfgRoadType == BgDBUtils.ROAD_TYPE_ALL) {
								if (cfgRoadType == BgDBUtils.GetRoadType(index)) {
									bSkipPushAlert = true;
								}
							}
						}
							
						if(bSkipPushAlert == false) {
							alertList.add(index);
						}
					}
					
					if(bParkingAlert[0]) {
						bIsParkingArea = true;
					}
					
					// Keeps the distance shown for this item in the displayed map in step with the
					// scan.
					TreeMap<Integer, BgAlertItem> pList = m_alertData.getAlertList().getMapLoadedDB();
					
					if(pList.containsKey(BgDBUtils.GetUUID(index))) {
						pList.get(BgDBUtils.GetUUID(index)).setDistance(params[0]);
					}
				}
			}
		}
		
		// Outside a tunnel, the user, share, dodge, double and reverse-drive checks may add
		// candidates. Inside a tunnel all candidates are dropped, and only the tunnel check below
		// may add one.
		if(m_pTnInsidePoint.isTunnelInside() == false) {
			m_pUserPoint.checkAlert(data, alertList);
			
			if (BgSystemConfigData.getSingleton().getFunctionSetting().isShareRadarEnabled() == true) {
				// A last update time of 0 means "never updated", so midnight is stored as 1 to
				// keep a real update from looking like none.
				if (time == 0)
					time = 1;
				// When the clock wrapped past midnight the difference goes negative and is rebuilt
				// across the day end; for example last 1430 and now 10 give 1440 - 1430 + 10 = 20
				// minutes.
				int elapsedDay = Math.abs(day - m_pRadarSharePoint.getLastUpdateDay());
				int elapsedTime = time - m_pRadarSharePoint.getLastUpdateTime();
				if (elapsedTime < 0)
					elapsedTime = 1440 - m_pRadarSharePoint.getLastUpdateTime() + time;
				
				// Allowed data age in minutes; a setting of 0 gives 60 and a setting of 2 gives
				// 180.
				int requireTime = (BgSystemConfigData.getSingleton().getFunctionSetting().getShareRdUpdateTime() + 1) * 60;
				// Fresh share data is checked. While Bluetooth sending or download mode is on
				// nothing happens. Otherwise a download starts and the time is stamped at once, so
				// the download is not requested again on every tick.
				if ((m_pRadarSharePoint.getLastUpdateTime() != 0) && (elapsedTime <= requireTime) && elapsedDay <= 1) {
					m_pRadarSharePoint.checkAlert(data, alertList);
					
				}
				else if (BgApplication.getBluetoothManager().isBtSendingMode() || BgGuiInterface.sharedInterface().isDownloadMode()) {
					
				}
				else {
					BgDownloadRadarShareInfo.sharedClass().setDownload(true);
					BgDownloadRadarShareInfo.sharedClass().download(0, data);
					m_pRadarSharePoint.setLastUpdateTime(time);
					m_pRadarSharePoint.setLastUpdateDay(day);
				}
	
			}
			else {
				// Resetting to 0 makes the next tick with sharing enabled start a download at
				// once.
				m_pRadarSharePoint.setLastUpdateTime(0);
			}
			m_pTpDodgePoint.checkAlert(data, alertList, System.currentTimeMillis());
			m_pDoubleOrbis.checkAlert(data, alertList);
			checkAlertReverseDrive(data, alertList);
		}
		else {
			alertList.clear();
		}
			
		// Runs even inside a tunnel, with the loaded list, so tunnel points can alert when
		// everything else is dropped.
		m_pTnInsidePoint.checkAlert(data, alertList, m_loadedDB);
		
		if(alertList.size() > 0) {
			m_newAlertIndex.setIndex(BgDBAlert.CheckAlertPrioty(alertList));
			bResult = true;
		}
		else {
			m_newAlertIndex.clear();
		}
		
		// Leaving a parking area while its alert was on schedules the CP skip work in 180000 ms (3
		// minutes). Being inside an area cancels that work, so CP suppression lasts until 3
		// minutes after the area is left.
		if(m_alertData.isParkingAlertOn() == true && bIsParkingArea == false) {
			BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_SKIP_ALERT_TYPE_3MINUTE, ALERT_TYPE.ALERT_CP.ordinal(), 0, 180000, false);
		}
		else if (bIsParkingArea == true) {
			BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_SKIP_ALERT_TYPE_3MINUTE);
		}

		m_alertData.setParkingAlertOn(bIsParkingArea);
		
		return bResult;
	}
	
	/**
	 * Searches the loaded list for an OB_N item of sub type O or H within H_SYSTEM_CHECK_RANGE
	 * that faces the opposite way and lies ahead. The result is latched until released, and the
	 * return value tells callers whether to mute a radar alert.
	 */
	boolean checkOppositeLaneRadarCancel() {
		if (BgSystemConfigData.getSingleton().getFunctionSetting().isRadarCancelEnabled() == true) {
			if (m_bIsRadarCancel_Released == false) {
				int i;
				int j;
				int size;

				for (i = 0; i < 9; i++) {
					size = m_loadedDB.blocks[i].length;
					if(size != 0) {
						for(j = 0; j < size; j++) {
							MyIndex index = BgDBUtils.GetDBIndex(BgDBUtils.DB_TYPE_GPS, m_loadedDB, i, j);
							if(BgDBUtils.GetAlertType(index) != ALERT_TYPE.ALERT_OB_N)
								continue;
							
							int subType = BgDBUtils.GetOptionSubType(index);
							
							if(subType == BgDBUtils.ORBIS_TYPE_O || subType == BgDBUtils.ORBIS_TYPE_H) {
								int distance = BgDBUtils.GetDistance(index);
								
								if (distance < H_SYSTEM_CHECK_RANGE) {
									int currentHeading = m_alertData.getGpsData().getHeading();
									
									// The item's heading is turned by 180 and compared with the
									// vehicle heading, folded to 0..180. For example, item heading
									// 90 gives 270, and a vehicle heading of 265 differs by 5,
									// which passes any margin of 5 or more.
									int carHeading = (BgDBUtils.GetAlertHeading(index) + 180) % 360;
									
									int carMargin = BgDBUtils.GetAlertHeadingMargin(index);
									
									int carRet = Math.abs(currentHeading - carHeading);
									
									if (carRet > 180) {
										carRet = 360 - carRet;
									}
									
									if (carRet > carMargin && carRet < 360 - carMargin) {
										continue;
									}
									
									int currentBearing = BgDBUtils.GetBearing(index);
									
									int alertHeading = (BgDBUtils.GetAlertBearing(index) + 180) % 360;
									
									int alertMargin = BgDBUtils.GetAlertBearingMargin(index);

									int alertRet = Math.abs(currentBearing - alertHeading);
									
									if (alertRet > 180) {
										alertRet = 360 - alertRet;
									}
									
									// The item also matches when its reversed bearing lies within
									// its margin of the bearing from the scan, or when it is 200
									// or closer regardless of bearing.
									if (alertRet <= alertMargin || alertRet >= 360 - alertMargin || distance <= 200) {
										m_bIsRadarCancel_Released = true;
										break;
									}
								}
							}
						}
						
						if (m_bIsRadarCancel_Released == true) {
							break;
						}
					}
				}
			}
		}
		else {
			m_bIsRadarCancel_Released = false;
			BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_RADAR_CANCEL);
		}
		
		// While latched during a radar alert, release work is scheduled in 5000 ms so the search
		// can run again.
		if(m_bIsRadarCancel_Released) {
			if (m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
				BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_RADAR_CANCEL, 0, 0, 5000 ,false);
			}
		}
		
		return m_bIsRadarCancel_Released;
	}
	
	/**
	 * Decides whether a radar alert at its level should start muted. Mode 4 picks a mode from
	 * speed: under 30 gives 0, 30 to 59 gives 1, 60 to 79 gives 2, and 80 or more gives 3. GPS
	 * error or DR modes force 3, which never mutes. For example, mode 4 at speed 45 becomes mode
	 * 1, so level 3 returns true and level 4 returns false.
	 */
	private boolean checkAsc() {
		boolean result = false;
		
		int autoAscValue = BgSystemConfigData.getSingleton().getFunctionSetting().getAscMode();
		
		int level = m_alertData.getAlertItem().getLevel();
		
		int currentGpsMode = m_alertData.getGpsData().getGpsMode();
		
		if (autoAscValue == 4) {
			int currentSpeed = m_alertData.getGpsData().getSpeed();
			if (currentSpeed < 30)
				autoAscValue = 0;
			else if (currentSpeed >= 30 && currentSpeed < 60)
				autoAscValue = 1;
			else if (currentSpeed >= 60 && currentSpeed < 80)
				autoAscValue = 2;
			else
				autoAscValue = 3;
		}

		if (currentGpsMode == BgGpsData.BG_GPS_MODE_PHONE_ERR || currentGpsMode == BgGpsData.BG_GPS_MODE_UNIT_ERR || currentGpsMode == BgGpsData.BG_GPS_MODE_UNIT_DR)	{
			autoAscValue = 3;
		}
		
		if (autoAscValue == 0 && level < 5) {
			result = true;
		}
		else if (autoAscValue == 1 && level < 4) {
			result = true;
		}
		else if (autoAscValue == 2 && level < 3) {
			result = true;
		}
	
		
		return result;
	}
	
	/**
	 * True only when LSC is enabled, speed is below 30 and the GPS mode is not an error or DR
	 * mode.
	 */
	private boolean checkLsc() {
		boolean bResult = false;
		
		boolean isGpsAvailable = true;
		
		int currentGpsMode = m_alertData.getGpsData().getGpsMode();
		
		if (currentGpsMode == BgGpsData.BG_GPS_MODE_PHONE_ERR || currentGpsMode == BgGpsData.BG_GPS_MODE_UNIT_ERR || currentGpsMode == BgGpsData.BG_GPS_MODE_UNIT_DR)	{
			isGpsAvailable = false;
		}
		
		if(BgSystemConfigData.getSingleton().getFunctionSetting().isLscEnabled() == true && 
			m_alertData.getGpsData().getSpeed() < 30 && isGpsAvailable == true) {
			bResult = true;
		}
		
		return bResult;
	}
	
	public boolean checkRadarCancelPoint(BgGpsData pGpsData) {
		return m_pRadarCancelPoint.isRadarCancelArea(pGpsData);
	}
	
	public boolean checkGpsCancelPoint(MyIndex index) {
		return m_pGpsCancelPoint.isGpsCancelPoint(index);
	}

	/**
	 * Applies only with manual road selection and valid GPS. On a CI road, reaching speed 80 plays
	 * the announcement once, and it re-arms only after a stop. On a HI road, going 30 or faster
	 * re-arms it, and the next stop plays it. Auto road mode keeps it armed. The flag is set even
	 * when the sound is skipped because something is playing.
	 */
	boolean checkRoadTypeCheckAnnounce() {
		BgFunctionSetting pCfg = BgSystemConfigData.getSingleton().getFunctionSetting();
		int gpsMode = m_alertData.getGpsData().getGpsMode();
		
		if (!pCfg.isAutoRoadSelectMode()) {
			if (gpsMode != BgGpsData.BG_GPS_MODE_PHONE_ERR && gpsMode != BgGpsData.BG_GPS_MODE_UNIT_ERR && gpsMode != BgGpsData.BG_GPS_MODE_UNIT_DR) {
				if (BgSystemConfigData.getSingleton().getLastRoadType() == BgDBUtils.ROAD_TYPE_CI) {
					if (m_alertData.getGpsData().getSpeed()>= 80 && m_isRoadTypeCheckAnnouncePlayed == false) {
						if (!BgSoundManager.sharedManager().isPlaying()) {
						
							BgSoundList sndList = new BgSoundList();
							sndList.pushSound(R.raw.se_008a);
							sndList.pushSound(R.raw.voice_124);
							sndList.pushSound(R.raw.voice_123);
							BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sndList);
						}
						
						m_isRoadTypeCheckAnnouncePlayed = true;
					}
					
					if (m_alertData.getGpsData().getSpeed() <= 0) {
						m_isRoadTypeCheckAnnouncePlayed = false;
					}
					
				}
				else if (BgSystemConfigData.getSingleton().getLastRoadType() == BgDBUtils.ROAD_TYPE_HI) {
					if (m_alertData.getGpsData().getSpeed()>= 30 && m_isRoadTypeCheckAnnouncePlayed == true) {
						m_isRoadTypeCheckAnnouncePlayed = false;
					}
					if (m_alertData.getGpsData().getSpeed() <= 0 && m_isRoadTypeCheckAnnouncePlayed == false) {
						if (!BgSoundManager.sharedManager().isPlaying()) {
							
							BgSoundList sndList = new BgSoundList();
							sndList.pushSound(R.raw.se_008a);
							sndList.pushSound(R.raw.voice_124);
							sndList.pushSound(R.raw.voice_122);
							BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sndList);
						}
						m_isRoadTypeCheckAnnouncePlayed = true;

					}
					
				}
			}
		
		}
		else {
			m_isRoadTypeCheckAnnouncePlayed = false;
		}
		
		return m_isRoadTypeCheckAnnouncePlayed;
	}
	
	/**
	 * Acts on the state MainTask chose. It first checks the remembered muted item, then fixes the
	 * mutes of a sound already playing, then starts, keeps or stops the alert for the state,
	 * refreshes what is displayed, and finally plays a new sound with the mute and repeat it
	 * needs.
	 */
	void SetSendingAlertState(int state, BgRadarData radarData)
	{
		boolean bPlaySndFlag = false;
		boolean bMute = false;
		
		// The remembered muted item is forgotten once it leaves the loaded list, is not OB_N or
		// OB_2K, is farther than 2200, or no longer matches the driving angle.
		if(m_lastOrbisIndex.isEmpty() == false) {
			if(m_loadedDB.isExist(m_lastOrbisIndex) == true) {
				ALERT_TYPE type = BgDBUtils.GetAlertType(m_lastOrbisIndex);
				if(type != ALERT_TYPE.ALERT_OB_N && type != ALERT_TYPE.ALERT_OB_2K ) {
					m_lastOrbisIndex.clear();
				}
				
				if(BgDBUtils.GetDistance(m_lastOrbisIndex) > 2200) {
					m_lastOrbisIndex.clear();
				}
				else if(BgDBAlert.CheckAngle(m_lastOrbisIndex, m_alertData.getGpsData()) == false) {
					m_lastOrbisIndex.clear();
				}
			}
			else {
				m_lastOrbisIndex.clear();
			}
		}
		
		BgSoundManager pPlayer = BgSoundManager.sharedManager();

		// The system mute ends once neither opposite-lane cancel nor LSC applies. A repeating
		// sound is unmuted unless the user muted it, but CP and CR alerts configured as silent
		// (setting 1) keep the system mute.
		if (pPlayer.isPlaying() == true) {
			if (m_alertData.isSystemMuteOn() == true) {
				if (checkOppositeLaneRadarCancel() == false && checkLsc() == false) {
					if(m_alertData.isUserMuteOn() == false) {
						if(pPlayer.isRepeatSound()) {
							pPlayer.sendMsgMuteSound(false);
						}
					}
					
					boolean bIsSilent = false;
					if (m_alertSendingState == ALERT_SENDING_STATE_GPS || m_alertSendingState == ALERT_SENDING_STATE_GPS_STRONG) {
						ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
						if (type == ALERT_TYPE.ALERT_CP || type == ALERT_TYPE.ALERT_CR) {
							BgGpsAlertSetting pCfg = BgSystemConfigData.getSingleton().getGpsAlertSetting();
							if (pCfg.getGpsAlertState(type, 0) == 1)
								bIsSilent = true;
						}
					}
					
					if (bIsSilent == false) {
						m_alertData.setSystemMuteOn(false);
					}
				}
			}
			else {
				// With no system mute, a repeating sound is muted when a radar alert meets an
				// opposite-lane item or when LSC applies.
				if(pPlayer.isRepeatSound() && ((checkOppositeLaneRadarCancel() == true && m_alertSendingState == ALERT_SENDING_STATE_RADAR ) || checkLsc() == true)) {
					if(m_alertData.isUserMuteOn() == false) {
						pPlayer.sendMsgMuteSound(true);
					}
					
					m_alertData.setSystemMuteOn(true);
				}
			}
			
			// A radar alert is user-muted inside a radar cancel area, unless the user already
			// unmuted it, or when checkAsc says its level is too low.
			if (m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
				if((checkRadarCancelPoint(m_alertData.getGpsData()) == true && m_bIsRadarCancel_User == false) || checkAsc() == true) {
					if(m_alertData.isSystemMuteOn() == false) {
						pPlayer.sendMsgMuteSound(true);
					}
					
					m_alertData.setUserMuteOn(true);
				}
			}
		}
		else {
			m_alertData.setSystemMuteOn(false);
		}
		
		switch(state) {
			// OFF: a passed OB_N item ends once its sound finished or is a repeating one, and
			// level 6 items are recorded for the double check. An item not yet passed stays active
			// while road type, alert setting and angle still fit. A GPS alert with no item is
			// stopped.
			case ALERT_SENDING_STATE_OFF: {
				if(m_currentAlertIndex.isEmpty() == false) {
					if(BgDBUtils.GetAlertState(m_currentAlertIndex) == BgDBAlert.ALERT_STATE_PASSED) {
						if (pPlayer.isPlaying() == false || pPlayer.isRepeatSound()) {
							ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
							if(type == ALERT_TYPE.ALERT_OB_N) {
								if(BgDBUtils.GetAlertLevel(m_currentAlertIndex) == 6) {
									m_pDoubleOrbis.setPassedOrbisPoint(m_alertData.getGpsData(), m_currentAlertIndex);
								}
								stopAlert();
								BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_HIDE_ALERT);
								BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_VOL_DN);
							}
						}
						
					}
					else {
						ALERT_TYPE mainType = BgDBUtils.GetAlertType(m_currentAlertIndex);
						int subType = BgDBUtils.GetOptionSubType(m_currentAlertIndex);
						
						int cfgRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
						int itemRoadType = BgDBUtils.GetRoadType(m_currentAlertIndex);
						BgGpsAlertSetting pCfg = BgSystemConfigData.getSingleton().getGpsAlertSetting();
						int alertState = pCfg.getGpsAlertState(mainType, subType);
						boolean isRoadTypeAvailable = false;
						
						if (cfgRoadType == itemRoadType || cfgRoadType == BgDBUtils.ROAD_TYPE_ALL || itemRoadType == BgDBUtils.ROAD_TYPE_ALL) {
							isRoadTypeAvailable = true;
						}
						
						if (isRoadTypeAvailable == true && alertState != 0 && BgDBAlert.CheckAngle(m_currentAlertIndex, m_alertData.getGpsData()) == true) {
						}
						else {
							stopAlert();
							BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_HIDE_ALERT);
							BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_VOL_DN);
						}
					}
				}
				else {
					if (m_alertSendingState == ALERT_SENDING_STATE_GPS || m_alertSendingState == ALERT_SENDING_STATE_GPS_STRONG) {
						stopAlert();
					}
				}
			}
			break;
			
			// A level 1 radar report ends a radar alert and is acknowledged to the Bluetooth
			// manager. Other levels start or restart the radar alert only when nothing is playing
			// or radar is already active, and only when the level changed.
			case ALERT_SENDING_STATE_RADAR: {
				if(radarData.getLevel() == 1) {
					if (m_alertSendingState == ALERT_SENDING_STATE_RADAR || m_alertSendingState == ALERT_SENDING_STATE_OFF) {
						stopAlert();
					}
					
					BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
					if(btMgr != null)
						btMgr.setRadarAlerted();
				}
				else if (pPlayer.isPlaying() == false || m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
					if (m_alertSendingState != ALERT_SENDING_STATE_RADAR ||
						radarData.getLevel() != m_alertData.getAlertItem().getLevel() ) {
						startRadarAlert(radarData);
						m_alertSendingState = state;
						bPlaySndFlag = true;
					}
				}
			}
			break;
			
			// An active item that no longer matches the angle is stopped, except RA items. While a
			// GPS_STRONG alert is still valid, a different candidate is ignored.
			case ALERT_SENDING_STATE_GPS:
			case ALERT_SENDING_STATE_GPS_STRONG:{
				if(m_currentAlertIndex.isEmpty() == false) {
					ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
					if(BgDBAlert.CheckAngle(m_currentAlertIndex, m_alertData.getGpsData()) == false && type != ALERT_TYPE.ALERT_RA) {
						if(type == ALERT_TYPE.ALERT_OB_N) {
							if(BgDBUtils.GetAlertLevel(m_currentAlertIndex) == 6) {
								m_pDoubleOrbis.setPassedOrbisPoint(m_alertData.getGpsData(), m_currentAlertIndex);
							}
						}
						
						stopAlert();
					}
					else {
						if(m_currentAlertIndex.isEqual(m_newAlertIndex) == false && m_alertSendingState == ALERT_SENDING_STATE_GPS_STRONG) {

							break;
						}
					}
				}
				
				// A new GPS alert starts only when nothing is playing or a radar alert can be
				// replaced. OB_2K shows its paired OB_N item at level 1. If the displayed map
				// lacks the item's UUID, nothing starts and no sound plays.
				if (m_alertSendingState == ALERT_SENDING_STATE_RADAR || pPlayer.isPlaying() == false) {
					MyIndex alertIndex = new MyIndex();
					
					BgDBAlert.SetItemToAlert(m_newAlertIndex);
					
					int alertLevel;
					if(BgDBUtils.GetAlertType(m_newAlertIndex) == ALERT_TYPE.ALERT_OB_2K) {
						alertIndex.setIndex(GetPairItemIndex(m_newAlertIndex));
						alertLevel = 1;
					}
					else {
						alertIndex.setIndex(m_newAlertIndex);
						alertLevel = BgDBUtils.GetAlertLevel(alertIndex);
					}
					
					TreeMap<Integer, BgAlertItem> pList = m_alertData.getAlertList().getMapLoadedDB();
					
					if(pList.containsKey(BgDBUtils.GetUUID(alertIndex))) {
						BgAlertItem alertItem = pList.get(BgDBUtils.GetUUID(alertIndex));
						m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_SHOW);
						ALERT_TYPE type = ALERT_TYPE.types[alertItem.getAlertType()];
						// BO, BP, AD, CD and HD items are tracked but never displayed.
						if(type == ALERT_TYPE.ALERT_BO || type == ALERT_TYPE.ALERT_BP ||
							type == ALERT_TYPE.ALERT_AD || type == ALERT_TYPE.ALERT_CD ||
							type == ALERT_TYPE.ALERT_HD ) {
							m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_HIDE);
						}
						m_alertData.setCurrentAlertKey(BgDBUtils.GetUUID(alertIndex));
						m_currentAlertIndex.setIndex(m_newAlertIndex);
						m_alertData.getAlertItem().setData(alertItem);
						m_alertData.getAlertItem().setLevel(alertLevel);
						
						if(type == ALERT_TYPE.ALERT_OB_N) {
							m_alertData.getAlertItem().setCameraType(BgDBUtils.GetOptionCameraType(alertIndex));
						}
						
						if (m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
							pPlayer.sendMsgStopSound();
						}
						
						bPlaySndFlag = true;
						m_alertSendingState = state;
						if (type == ALERT_TYPE.ALERT_BO || type == ALERT_TYPE.ALERT_BP) {
							// The dialog opens only when a non-empty version string is configured.
							if(BgSystemConfigData.getSingleton().getDataConfigSetting().getPinfoVersionString().length() > 0) {
								BgGuiManager.sharedManager().showPInfoDialog(true);
							}
						}
						else if(type == ALERT_TYPE.ALERT_AD || type == ALERT_TYPE.ALERT_CD ||
								type == ALERT_TYPE.ALERT_HD ) {
							// AD, CD and HD only record the detected road type for
							// checkAutoRoadChange and then end the alert without sound.
							switch(type) {
								case ALERT_HD: {
									m_iDetectedRoadChangeType = BgDBUtils.ROAD_TYPE_HI;
								}
								break;
								
								case ALERT_CD: {
									m_iDetectedRoadChangeType = BgDBUtils.ROAD_TYPE_CI;
								}
								break;
								
								case ALERT_AD: {
									m_iDetectedRoadChangeType = BgDBUtils.ROAD_TYPE_ALL;
								}
								break;
							}
							m_isNeedRoadChangeSound = (alertItem.getSubType() == 0);
							
							bPlaySndFlag = false;
							stopAlert();
						}
						else if (type == ALERT_TYPE.ALERT_TP) {
							// A TP item that is already a dodge point gets sub type 8 for its
							// sound. Otherwise an item marked with a dodge is added as a dodge
							// point with the current time.
							if (m_pTpDodgePoint.isExistPoint(m_currentAlertIndex) == true) {
								m_alertData.getAlertItem().setSubType(8);
							}
							else if (BgDBUtils.GetOptionDodge(m_currentAlertIndex) == BgDBUtils.TP_EXIST_DODGE) {
								m_pTpDodgePoint.addPoint(m_currentAlertIndex, System.currentTimeMillis());
							}
						}
						else if (type == ALERT_TYPE.ALERT_RA) {
							// RA plays only when checkAlertReverseDrive asked for it. A type 1
							// area that already alerted is left, and a type 0 area that already
							// alerted is shown again without sound. The state is then marked
							// alerted and saved.
							if(m_reverseDriveState.isNeedToAlert() == false) {
								bPlaySndFlag = false;
								stopAlert();
							}
							else {
								if(m_reverseDriveState.getRaType() == 1 && m_reverseDriveState.isAlerted() == true) {
									m_reverseDriveState.setReverseDriveArea(false);
								}
								else if(m_reverseDriveState.getRaType() == 0 && m_reverseDriveState.isAlerted() == true) {
									bPlaySndFlag = false;
								}
								
								m_reverseDriveState.setAlerted(true);
								
								BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
							}
						}
						else if (type == ALERT_TYPE.ALERT_OB_OS) {
							m_pTnInsidePoint.setAlertedOsPoint(m_currentAlertIndex);
						}
						else if (type == ALERT_TYPE.ALERT_OB_DO) {
							m_pDoubleOrbis.setAlertedDoubleOrbis(m_alertData.getGpsData());
						}
					
						
					}

				}
			}
			break;
			
			// Wireless alerts start when nothing is playing or a radar alert can be replaced.
			case ALERT_SENDING_STATE_WIRELESS: {
				if (pPlayer.isPlaying() == false || m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
					startWirelessAlert(radarData);
					m_alertSendingState = state;
					bPlaySndFlag = true;
				}
			}
			break;
		}
		
		int alertShowState = m_alertData.getAlertShowStateType();
		// Evaluated as (SHOW and no new sound) or UPDATE. A shown alert thus moves to UPDATE and
		// refreshes its distance, and tracked-only types fall back to hidden. In the other branch,
		// a new or hidden alert clears the mutes, except that a wireless sub type 2 alert keeps a
		// user or wireless voice mute.
		if (alertShowState == BgAlertItem.ALERT_SHOW_STATE_SHOW && bPlaySndFlag == false || alertShowState == BgAlertItem.ALERT_SHOW_STATE_UPDATE) {
			m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_UPDATE);
			if(m_currentAlertIndex.isEmpty() == false) {
				MyIndex alertIndex = new MyIndex();
				ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
				if(type == ALERT_TYPE.ALERT_OB_2K) {
					alertIndex.setIndex(GetPairItemIndex(m_currentAlertIndex));
				}
				else {
					alertIndex.setIndex(m_currentAlertIndex);
				}
				m_alertData.getAlertItem().setDistance(BgDBUtils.GetDistance(alertIndex));
				if(type == ALERT_TYPE.ALERT_BO || type == ALERT_TYPE.ALERT_BP ||
					type == ALERT_TYPE.ALERT_AD || type == ALERT_TYPE.ALERT_CD ||
					type == ALERT_TYPE.ALERT_HD ) {
					m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_HIDE);
				}
			}
		}
		else {
			if (m_alertSendingState == ALERT_SENDING_STATE_WIRELESS &&
				m_alertData.getAlertItem().getSubType() == 2) {
				if (m_alertData.isUserMuteOn() == true || m_isWirelessVoiceAlertMuted == true) {
					bMute = true;
				}
				else {
					m_alertData.setUserMuteOn(false);
				}
			}
			else {
				m_alertData.setUserMuteOn(false);
			}
			
			m_alertData.setSystemMuteOn(false);
		}
		
		if (bPlaySndFlag == true) {
			// Repeats only for radar alerts and for GPS_STRONG items at level 6.
			boolean bRepeat = false;
			if (m_alertSendingState == ALERT_SENDING_STATE_GPS_STRONG && BgDBUtils.GetAlertLevel(m_currentAlertIndex) == 6) {
				bRepeat = true;
			}
			else if(m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
				bRepeat = true;
			}
			
			if(m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
				if (checkOppositeLaneRadarCancel() == true) {
					m_alertData.setSystemMuteOn(true);
					bMute = true;
				}
				
				if(checkRadarCancelPoint(m_alertData.getGpsData()) == true) {
					m_alertData.setUserMuteOn(true);
					bMute = true;
				}
				
				if(checkAsc() == true) {
					m_alertData.setUserMuteOn(true);
					bMute = true;
				}
			}
			
			if(m_alertSendingState == ALERT_SENDING_STATE_GPS || m_alertSendingState == ALERT_SENDING_STATE_GPS_STRONG) {
				if (checkGpsCancelPoint(m_currentAlertIndex) == true) {
					// A GPS cancel point mutes the alert unless it is the remembered item and that
					// item was unmuted by the user.
					if(m_lastOrbisIndex.isEqual(m_currentAlertIndex) == false ||
						BgDBUtils.GetAlertMute(m_lastOrbisIndex) == true) {
						m_alertData.setUserMuteOn(true);
						bMute = true;
					}
				}
				
				if(BgDBUtils.GetAlertMute(m_currentAlertIndex) == true) {
					m_alertData.setUserMuteOn(true);
					bMute = true;
				}
				
				ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
				// A user mute on an OB_N or OB_2K item is stored on the item, and on its pair for
				// OB_2K, and the item is remembered so later plays stay muted.
				if (type == ALERT_TYPE.ALERT_OB_N || type == ALERT_TYPE.ALERT_OB_2K) {
					if (m_alertData.isUserMuteOn() == true) {
						BgDBUtils.SetAlertMute(m_currentAlertIndex, true);
						m_lastOrbisIndex.setIndex(m_currentAlertIndex);
						
						if(type == ALERT_TYPE.ALERT_OB_2K) {
							BgDBUtils.SetAlertMute(GetPairItemIndex(m_currentAlertIndex), true);
						}
					}
				}
				
				BgGpsAlertSetting pCfg = BgSystemConfigData.getSingleton().getGpsAlertSetting();
				if (type == ALERT_TYPE.ALERT_CP || type == ALERT_TYPE.ALERT_CR) {
					if (pCfg.getGpsAlertState(type, 0) == 1) {
						m_alertData.setSystemMuteOn(true);
						bMute = true;
					}
				}
				
			}
			
			if(checkLsc() == true ) {
				// LSC mutes every new sound except a GPS RA alert.
				if(m_alertData.getAlertItem().getAlertItemType() != BgAlertItem.BG_ALERT_ITEM_TYPE_GPS || m_alertData.getAlertItem().getAlertType() != ALERT_TYPE.ALERT_RA.ordinal()) {
					m_alertData.setSystemMuteOn(true);
					bMute = true;
				}
			}
			
			if(m_lastOrbisIndex.isEmpty() == false) {
				if(BgDBUtils.GetAlertMute(m_lastOrbisIndex) == true) {
					m_alertData.setUserMuteOn(true);
					bMute = true;
				}
			}
			
			// Audio line-in is turned off before the new sound; playAlertSound and
			// notifyPlayListFinished may turn it back on for wireless sub type 1.
			BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
			if(btMgr != null)
				btMgr.sendAudioLineInEnableEx(false);
				
			// Remembered so a following wireless sub type 2 alert starts muted.
			if (m_alertSendingState == ALERT_SENDING_STATE_WIRELESS && m_alertData.getAlertItem().getSubType() == 1 && bMute) {
				m_isWirelessVoiceAlertMuted = true;
			}
			else {
				m_isWirelessVoiceAlertMuted = false;
			}
			
			playAlertSound(m_alertData.getAlertItem(), m_alertData.getGpsData().getSpeed(), bRepeat, bMute);
		}
	}
	
	void startGpsAlert() {
		
	}
	
	/**
	 * Replaces any GPS alert on display with a radar item of the reported level, acknowledges the
	 * report to the Bluetooth manager, and re-arms radar-cancel muting for the new alert.
	 */
	void startRadarAlert(BgRadarData data) {
		m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_SHOW);
		m_alertData.setCurrentAlertKey(0);
		m_currentAlertIndex.clear();
		m_alertData.getAlertItem().setAlertItemType(BgAlertItem.BG_ALERT_ITEM_TYPE_RADAR);
		m_alertData.getAlertItem().setLevel(data.getLevel());
		m_alertData.getAlertItem().setPictureID(BgAlertItem.PICTURE_ID_NOT_FOUNDED);
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if(btMgr != null) {
			btMgr.setRadarAlerted();
		}
		
		m_bIsRadarCancel_User = false;
	}
	
	/**
	 * Like startRadarAlert, but copies the alert type and sub type from the report so
	 * playAlertSound can choose the wireless sounds.
	 */
	void startWirelessAlert(BgRadarData data) {
		m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_SHOW);
		m_alertData.setCurrentAlertKey(0);
		m_currentAlertIndex.clear();
		m_alertData.getAlertItem().setAlertItemType(BgAlertItem.BG_ALERT_ITEM_TYPE_WIRELESS);
		m_alertData.getAlertItem().setAlertType(data.getAlertType());
		m_alertData.getAlertItem().setSubType(data.getSubType());
		m_alertData.getAlertItem().setLevel(data.getLevel());
		m_alertData.getAlertItem().setPictureID(BgAlertItem.PICTURE_ID_NOT_FOUNDED);
		
		BgBluetoothManager btMgr = BgApplication.getBluetoothManager();
		if(btMgr != null) {
			btMgr.setRadarAlerted();
		}
	}

	/**
	 * Hides the alert and returns to OFF. A one-shot sound is left to finish, and only a repeating
	 * one is stopped.
	 */
	public void stopAlert() {
		m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_HIDE);
		m_alertData.setCurrentAlertKey(0);
		m_currentAlertIndex.clear();
		
		m_alertSendingState = ALERT_SENDING_STATE_OFF;
		
		BgSoundManager sndManager = BgSoundManager.sharedManager();
		if(sndManager.isRepeatSound()) {
			sndManager.sendMsgStopSound();
		}
	}
	
	/**
	 * Builds the play list from indexes derived from the item, speed and distance, stops any
	 * repeating sound, and plays the list in the given repeat and mute mode. Pending hide and
	 * volume-down work is cancelled first so it cannot act on the new alert.
	 */
	public void playAlertSound(BgAlertItem pItem, int iSpeed, boolean bRepeat, boolean bMute) {
		BgSoundManager pSndMgr = BgSoundManager.sharedManager();
		
		BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_HIDE_ALERT);
		BgWorkProcedures.getSingleton().removeWorkGroup(DELAYED_WORK_ID_VOL_DN);
		
		
		// Speed limit 60 gives index 3; no clamping is applied.
		int speedLimitIndex = pItem.getSpeedLimit() / 10 - 3;
		
		// Speed is rounded to tens and clamped to 0..18; for example, 67 gives 72 / 10 - 2 = 5.
		int speedIndex = (iSpeed + 5) / 10 - 2;
		if (speedIndex < 0) {
			speedIndex = 0;
		} 
		else if (speedIndex > 18) {
			speedIndex = 18;
		}
		// Seconds to arrival, rounded, taking speed as km/h and distance as meters, then turned
		// into tens minus 2. For example, 1000 at 60 gives 60 s and index 4. At speed 0 the float
		// division gives infinity, the cast gives Integer.MAX_VALUE, and the clamp yields 18.
		int arrivalTimeIndex = (int)((pItem.getDistance() / (iSpeed * (1000.0f) / (3600.0f))) + 0.5f) / 10 - 2;
		
		if (arrivalTimeIndex < 0) {
			arrivalTimeIndex = 0;
		}
		else if (arrivalTimeIndex > 18) {
			arrivalTimeIndex = 18;
		}
		
		// For OB_N, OB_T and OB_OS GPS items, a limit above the current speed is passed as -1.
		if (pItem.getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_GPS && (pItem.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal() || 
			pItem.getAlertType() == ALERT_TYPE.ALERT_OB_T.ordinal() || 
			pItem.getAlertType() == ALERT_TYPE.ALERT_OB_OS.ordinal()) && pItem.getSpeedLimit() > iSpeed) {
			speedLimitIndex = -1;
		}
		
		BgFunctionSetting pCfg = BgSystemConfigData.getSingleton().getFunctionSetting();
		
		BgSoundList pSounList = pSndMgr.makePlayList(pItem.getAlertItemType(), 
													  pItem.getRoadType(),
													  pItem.getAlertType(),
													  pItem.getSubType(),
													  speedLimitIndex,
													  arrivalTimeIndex,
													  speedIndex,
													  pItem.getLevel(),
													  pItem.getCameraType(),
													  pCfg.getOrbisAlarmMode(),
													  pCfg.getRadarAlarmMode(),
													  pCfg.getEffectMode());
		if(pSndMgr.isRepeatSound()) {
			pSndMgr.sendMsgStopSound();
		}
		
		// Repeating sounds get volume-down work after 10000 ms.
		if (bRepeat) {
			BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_VOL_DN, 0, 0, 10000 ,false);
		}
		
		pSounList.setRepeatMode(bRepeat);
		// The mute state is sent before the list, so a muted alert starts silent.
		pSndMgr.sendMsgMuteSound(bMute);
		pSndMgr.sendMsgPlaySound(pSounList);
		
		// Wireless sub type 1 enables line-in when the effect mode is 2; sub type 2 schedules
		// hiding after 5000 ms when the effect mode is 1.
		if (pItem.getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_WIRELESS) {
			if(pItem.getSubType() == 1) {
				if(BgSystemConfigData.getSingleton().getFunctionSetting().getEffectMode() == 2) {
					BgApplication.getBluetoothManager().sendAudioLineInEnableEx(true);
				}
			}
			else if(pItem.getSubType() == 2) {
				if(BgSystemConfigData.getSingleton().getFunctionSetting().getEffectMode() == 1) {
					BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_HIDE_ALERT, 0, 0, 5000 ,false);
				}
			}
		}
	}
	
	/**
	 * Same as stopAlert except the sound is not touched; used to clear the display a few seconds
	 * after an alert sounded.
	 */
	Handler delayedWorkProc_hideAlert = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_alertData.setAlertShowStateType(BgAlertItem.ALERT_SHOW_STATE_HIDE);
			m_alertData.setCurrentAlertKey(0);
			m_currentAlertIndex.clear();
			m_alertSendingState = ALERT_SENDING_STATE_OFF;
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Turns the volume down only if the repeating sound is still playing when the work fires.
	 */
	Handler delayedWorkProc_volumeDown = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(BgSoundManager.sharedManager().isRepeatSound()) {
				BgSoundManager.sharedManager().sendMsgSetVolumeDownMode(true);
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Only work tagged with the CP type ends CP suppression; other types are ignored.
	 */
	Handler delayedWorkProc_SkipAlertType3Minute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			BgDelayedWork pWork = (BgDelayedWork)msg.obj;
			
			if(pWork.getAlertType() == ALERT_TYPE.ALERT_CP.ordinal()) {
				m_bIsGpsAlerted_ALERT_CP = false;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each firing drops one key, the first the set's iterator yields; an empty set is left as is.
	 */
	Handler delayedWorkProc_SkipAlertItem3Minute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Iterator<Integer> iter = m_pSkipPointList.iterator();
			
			if(iter.hasNext()) {
				m_pSkipPointList.remove(iter.next());
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Lets checkOppositeLaneRadarCancel search again on its next call.
	 */
	Handler delayedWorkProc_RadarCancelRelease = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_bIsRadarCancel_Released = false;
			super.handleMessage(msg);
		}
	};
	
	public double tokenToPos(String temp) {
		double result = 0.0;
		
		if(temp != null) {
			String[] pack = temp.split("\\.");
			double dd = Double.parseDouble(pack[0]);
			double mm = Double.parseDouble(pack[1]);
			double ss = Double.parseDouble(pack[2] + "." + pack[3]);
			
			result = mm / 60.0 + dd + ss / 3600.0;
		}
		
		return result;
	}
	
	/**
	 * Drives the download progress dialog and the success notice on this Handler's Looper, so
	 * reloadRdSharePoint only posts messages to it.
	 */
	private Handler downloadRadarShareInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PROGRESS_SHOW:
					BgGuiManager.sharedManager().getDefaultFrame().showProgressDialog(BgGuiManager.sharedManager().getCurrentActivityInterface().getActivity(), R.string.popup_radar_share_info_title, R.string.popup_radarshareinfo_downloading);
					break;
	
				case PROGRESS_UPDATE:
					BgGuiManager.sharedManager().getDefaultFrame().setProgressValue(msg.arg1);
					break;
				case PROGRESS_HIDE:
					BgGuiManager.sharedManager().getDefaultFrame().dismissProgressDialog();
					break;
	
				case NOTIFY_SHOW:
					BgRadarShareInfoDialog.showDownloadSuccessDlg(BgRadarShareInfoDialog.TIMEOUT_HIDE);
					break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Replaces all share points with those parsed from the text. An alert coming from the share
	 * point set is stopped first because its points are about to disappear.
	 */
	public void reloadRdSharePoint(String temp) {
		if(m_currentAlertIndex.pList == m_pRadarSharePoint) {
			stopAlert();
		}
		String[] line;

		m_pRadarSharePoint.removeAllPoint();
		downloadRadarShareInfoHandler.sendEmptyMessage(PROGRESS_SHOW);
		if(temp != null) {
			line = temp.split("\n");
			
			// The first line is skipped. Each following line gives latitude, longitude and a
			// one-character hex level in fields 2, 3 and 4.
			for(int i=1;i<line.length;i++) {
				String[] pack = line[i].split(",");
				double lat = tokenToPos(pack[2]);
				double lon = tokenToPos(pack[3]);
				int level;
				// "a"/"A" and "b"/"B" map to 10 and 11. Other characters are decoded as hex after
				// the "0x0" prefix, so "7" gives 7.
				String levelTemp = "0x0" + pack[4];
				
				if(pack[4].equals("a") || pack[4].equals("A")) {
					level = 10;
				}
				else if(pack[4].equals("b") || pack[4].equals("B")) {
					level = 11;
				}
				else {
					level = Integer.decode(levelTemp);
				}
				
				m_pRadarSharePoint.addPoint(lat, lon, level);
				
				Message msg = Message.obtain();
				msg.what = PROGRESS_UPDATE;
				msg.arg1 = (100 * i) / line.length;
				downloadRadarShareInfoHandler.sendMessage(msg);
			}
		
			
			downloadRadarShareInfoHandler.sendEmptyMessage(PROGRESS_HIDE);
			downloadRadarShareInfoHandler.sendEmptyMessage(NOTIFY_SHOW);
			// Forced updates merge the new points into both displayed maps.
			UpdateLoadedDB(m_alertData.getGpsData(), true);
			UpdateScreenDB(m_lastScreenGpsData, true);
			BgDownloadRadarShareInfo.sharedClass().setDownload(false);
		}
		
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int time = hour * 60 + minute;
		
		// Stamped even when no text was given, so CheckGpsAlert waits the full interval before
		// requesting another download.
		m_pRadarSharePoint.setLastUpdateTime(time);
	}
	
	/**
	 * Stops an active OB_N alert whose sub type is not ORBIS_TYPE_USER, reloads the user, GPS
	 * cancel and radar cancel point lists, and forces both lists to rebuild.
	 */
	public void reloadUserPT() {
		if(m_currentAlertIndex.isEmpty() == false) {
			if(BgDBUtils.GetAlertType(m_currentAlertIndex) == ALERT_TYPE.ALERT_OB_N) {
				if(BgDBUtils.GetOptionSubType(m_currentAlertIndex) != BgDBUtils.ORBIS_TYPE_USER)
					stopAlert();
			}
		}
		
		m_pUserPoint.loadPointList();
		m_pGpsCancelPoint.loadPointList();
		m_pRadarCancelPoint.loadPointList();
		
		UpdateLoadedDB(m_alertData.getGpsData(), true);
		UpdateScreenDB(m_lastScreenGpsData, true);
	}
	
	/**
	 * Computes a fresh distance from the given position instead of the stored one, and stops at
	 * the first OB_N item of sub type H or O within H_SYSTEM_CHECK_RANGE.
	 */
	public boolean isNearbyExistRadarPoint(BgGpsData gpsData) {
		boolean isExist = false;
		for(int i=0;i<9;i++) {
			int size = m_loadedDB.blocks[i].length;
			if(size != 0) {
				for(int j=0;j<size;j++) {
					MyIndex index = BgDBUtils.GetDBIndex(BgDBUtils.DB_TYPE_GPS, m_loadedDB, i, j);
					if(BgDBUtils.GetAlertType(index) != ALERT_TYPE.ALERT_OB_N) {
						continue;
					}
					
					int subType = BgDBUtils.GetOptionSubType(index);
					
					if(subType == BgDBUtils.ORBIS_TYPE_H || subType == BgDBUtils.ORBIS_TYPE_O) {
						int[] params = new int[2];
						BgDBUtils.DistanceToPoint(params, 
												  gpsData.getLon(), 
												  gpsData.getLat(),
												  BgDBUtils.GetLongitude(index), 
												  BgDBUtils.GetLatitude(index));
						
						if(params[0] < H_SYSTEM_CHECK_RANGE) {
							isExist = true;
							break;
						}
					}
				}
				
				if (isExist == true) {
					break;
				}
			}
		}
		return isExist;
	}
	
	/**
	 * For an OB_2K item, returns another OB_N item in the loaded list with the same pair id. The
	 * result is cleared when there is no pair or the input is not OB_2K.
	 */
	MyIndex GetPairItemIndex(MyIndex index)
	{
		MyIndex pairIndex = new MyIndex();
		boolean bIsExistPairItem = false;
		if(BgDBUtils.GetAlertType(index) == ALERT_TYPE.ALERT_OB_2K) {
			int i;
			int j;
			int size;
			int pairID = BgDBUtils.GetOptionPairId(index);
			
			for (i = 0; i < 9; i++) {
				size = m_loadedDB.blocks[i].length;
				if(size != 0) {
					for(j = 0; j < size; j++) {
						pairIndex = BgDBUtils.GetDBIndex(BgDBUtils.DB_TYPE_GPS, m_loadedDB, i, j);
						ALERT_TYPE pairType = BgDBUtils.GetAlertType(pairIndex);
						if(pairIndex.isEqual(index) == false && 
							pairType == ALERT_TYPE.ALERT_OB_N) {
							if(BgDBUtils.GetOptionPairId(pairIndex) == pairID) {
								bIsExistPairItem = true;
								break;
							}
						}
					}
					
					if (bIsExistPairItem)
						break;
				}
			}
		}
		
		if(bIsExistPairItem == false) {
			pairIndex.clear();
		}
			
		return pairIndex;
	}
	
	void notifySoundListFinished() {
	
	}
	
	/**
	 * Runs after a play list ends. GPS alerts get hide work in 5000 ms, but OB_N only at level 1.
	 * SZ and CR keys go into the skip list for 180000 ms, CP sets its suppression, and RA type 0
	 * cancels the hide so the alert stays displayed. Wireless sub type 1 restores line-in if not
	 * muted; other wireless alerts hide after 5000 ms. Radar alerts are left running.
	 */
	public void notifyPlayListFinished() {
		if(m_alertSendingState != ALERT_SENDING_STATE_OFF) {
			switch (m_alertSendingState) {
			
			case ALERT_SENDING_STATE_GPS_STRONG:
			case ALERT_SENDING_STATE_GPS: {
				if(m_currentAlertIndex.isEmpty() == false) {
					ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
					int level = BgDBUtils.GetAlertLevel(m_currentAlertIndex);
					int uuid = BgDBUtils.GetUUID(m_currentAlertIndex);
					int key = BgDBUtils.GetKey(m_currentAlertIndex);
					
					if(type == ALERT_TYPE.ALERT_OB_N) {
						if(level == 1) {
							BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_HIDE_ALERT,
											type.ordinal(), uuid, 5000, false);
						}
					}
					else {
						BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_HIDE_ALERT,
								type.ordinal(), uuid, 5000, false);
						
						if(type == ALERT_TYPE.ALERT_SZ || type == ALERT_TYPE.ALERT_CR) {
							m_pSkipPointList.add(key);
							BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_SKIP_ALERT_ITEM_3MINUTE,
									type.ordinal(), key, 180000, true);
						}else if(type == ALERT_TYPE.ALERT_CP) {
							m_bIsGpsAlerted_ALERT_CP = true;
						}

						else if (type == ALERT_TYPE.ALERT_RA) {
							if (m_reverseDriveState.getRaType() == 0) {
								BgWorkProcedures.getSingleton().removeWorkGroup(BgAlertManager.DELAYED_WORK_ID_HIDE_ALERT);
							}
						}
					}
				}

			}
			break;
			
			case ALERT_SENDING_STATE_WIRELESS: {
				if (m_alertData.getAlertItem().getSubType() == 1) {
					if (!m_alertData.isUserMuteOn() && !m_alertData.isSystemMuteOn()) {
						BgApplication.getBluetoothManager().sendAudioLineInEnableEx(true);
					}
				}
				else {
					BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_HIDE_ALERT, 
							0, 0, 5000, false);
				}
			}
			break;
		}
		}
	}
	
	/**
	 * Applies the same skip and CP suppression as notifyPlayListFinished to the current GPS item,
	 * but schedules no hiding.
	 */
	public void notifyPlayerStoped() {
		if(m_currentAlertIndex.isEmpty() == false) {
			ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
			int key = BgDBUtils.GetKey(m_currentAlertIndex);
			if(type == ALERT_TYPE.ALERT_SZ || type == ALERT_TYPE.ALERT_CR ||
					type == ALERT_TYPE.ALERT_CP) {
				if(type == ALERT_TYPE.ALERT_SZ || type == ALERT_TYPE.ALERT_CR) {
					m_pSkipPointList.add(key);
					BgWorkProcedures.getSingleton().pushWork(DELAYED_WORK_ID_SKIP_ALERT_ITEM_3MINUTE,
							type.ordinal(), key, 180000, true);
				}		
				else if (type == ALERT_TYPE.ALERT_CP) {
					m_bIsGpsAlerted_ALERT_CP = true;
				}
			}
		}
	}
	
	/**
	 * Decides whether the stored RA item should alert this tick, and adds it to the candidate list
	 * when it should. Leaving the item's range, or a key that no longer matches, ends the area
	 * once no sound is playing.
	 */
	private boolean checkAlertReverseDrive(BgGpsData gpsData, ArrayList<MyIndex> pAlertList) {
		boolean result = false;
		
		m_reverseDriveState.setNeedToAlert(false);
		
		if(m_reverseDriveState.isReverseDriveArea() == true) {
			if(m_reverseDriveState.getKey() == BgDBUtils.GetKey(m_reverseDriveState.getIndex())) {
				int params[] = new int[2];
				
				BgDBUtils.DistanceToPoint(params, 
											  BgDBUtils.GetLongitude(m_reverseDriveState.getIndex()), 
											  BgDBUtils.GetLatitude(m_reverseDriveState.getIndex()),
											  gpsData.getLon(),
											  gpsData.getLat());
				int range = BgDBUtils.GetAlertRange(m_reverseDriveState.getIndex());
				
				if(params[0] > range) {
					if (BgSoundManager.sharedManager().isPlaying() == false) {
						if(m_reverseDriveState.getRaType() == 0 && m_reverseDriveState.isAlerted() == true) {
							m_reverseDriveState.clear();
							stopAlert();
						}
						m_reverseDriveState.setReverseDriveArea(false);
						BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
					}
				}
				else {
					// Type 1 alerts first when speed drops to 5 or less, and again once speed
					// reaches 20 after having alerted.
					if(m_reverseDriveState.getRaType() == 1) {
						if(m_reverseDriveState.isAlerted() == false) {
							if(gpsData.getSpeed() <= 5) {
								m_reverseDriveState.setNeedToAlert(true);
								BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
								result = true;
							}
						}
						else {
							if(gpsData.getSpeed() >= 20) {
								m_reverseDriveState.setNeedToAlert(true);
								BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
								result = true;
							}
						}
					}
					else {
						// Type 0 compares the heading with the heading at entry, folded to 0..180,
						// so only 135..180 triggers. For example, entry 90 and now 280 gives 190,
						// folded to 170, which alerts. After alerting, 90 or less ends the alert
						// once no sound is playing.
						if(gpsData.getSpeed() > 5) {
							int alertRet = Math.abs(gpsData.getHeading() - m_reverseDriveState.getAngle());
							if(alertRet > 180) {
								alertRet = 360 - alertRet;
							}
							
							if(m_reverseDriveState.isAlerted() == false) {
								if(alertRet < 135 || alertRet > 225) {
								}
								else {
									m_reverseDriveState.setNeedToAlert(true);
									BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
									result = true;
								}
							}
							else {
								if(alertRet <= 90 || alertRet >= 270) {
									if (BgSoundManager.sharedManager().isPlaying() == false) {
										stopAlert();
									}
								}
								else {
									if(alertRet < 135 || alertRet > 225) {
									}
									else {
										m_reverseDriveState.setNeedToAlert(true);
										result = true;
									}
								}
							}
						}
					}
				}
			}
			else {
				if (BgSoundManager.sharedManager().isPlaying() == false) {
					if(m_reverseDriveState.getRaType() == 0 && m_reverseDriveState.isAlerted() == true) {
						m_reverseDriveState.clear();
						stopAlert();
					}
					
					m_reverseDriveState.setReverseDriveArea(false);
					BgSystemConfigData.getSingleton().setReverseDriveState(m_reverseDriveState);
				}
			}
		}
		
		if(result == true) {
			pAlertList.add(m_reverseDriveState.getIndex());
		}
		
		return result;
	}
	
	/**
	 * Sets the user mute. When no system mute applies, it mutes or unmutes the sound and stores
	 * the mute on OB_N and OB_2K items and their pairs. For radar alerts, unmuting stops the radar
	 * cancel area from muting again. Always returns false.
	 */
	public boolean setAlertMute(boolean bMute) {
		boolean bResult = false;
		m_alertData.setUserMuteOn(bMute);
		if(m_alertData.isSystemMuteOn()==false) {
			if(bMute || BgSoundManager.sharedManager().isRepeatSound())
			{
				BgApplication.getBluetoothManager().sendAudioLineInEnableEx(false);
				BgSoundManager.sharedManager().sendMsgMuteSound(bMute);
			}
	
			if(m_currentAlertIndex.isEmpty() == false) {
				ALERT_TYPE type = BgDBUtils.GetAlertType(m_currentAlertIndex);
				if(type == ALERT_TYPE.ALERT_OB_N || type == ALERT_TYPE.ALERT_OB_2K) {
					BgDBUtils.SetAlertMute(m_currentAlertIndex, bMute);
					m_lastOrbisIndex.setIndex(m_currentAlertIndex);
					if(type == ALERT_TYPE.ALERT_OB_2K) {
						BgDBUtils.SetAlertMute(GetPairItemIndex(m_currentAlertIndex), bMute);
					}
				}
			}
		}
		if (m_alertSendingState == ALERT_SENDING_STATE_RADAR) {
			if (bMute) {
				m_bIsRadarCancel_User = false;
			}
			else {
				m_bIsRadarCancel_User = true;
			}
		}
		
		if (m_alertSendingState == ALERT_SENDING_STATE_WIRELESS && m_alertData.getAlertItem().getSubType() == 1) {
			if (bMute) {
				m_isWirelessVoiceAlertMuted = true;
			}
		}
		
		return bResult;
	}

	/**
	 * With manual road selection, a CI road re-arms the announcement and a HI road marks it as
	 * played, so it waits for the re-arm at speed 30. In auto mode only the pending road-change
	 * sound is dropped. The highway threshold returns to 49 in both cases.
	 */
	public void resetRoadTypeCheckAnnounce() {
		BgFunctionSetting pCfg = BgSystemConfigData.getSingleton().getFunctionSetting();
		
		if (!pCfg.isAutoRoadSelectMode()) {
			if (BgSystemConfigData.getSingleton().getLastRoadType() == BgDBUtils.ROAD_TYPE_CI) {
				m_isRoadTypeCheckAnnouncePlayed = false; 
			}
			else if (BgSystemConfigData.getSingleton().getLastRoadType() == BgDBUtils.ROAD_TYPE_HI) {
				m_isRoadTypeCheckAnnouncePlayed = true;
			}
		}
		else {
			m_isNeedRoadChangeSound = false;
		}
		
		m_iHighwaySpeedCheckValue = 49;
	}
	
	/**
	 * Picks a new road type from the configured type, speed and the AD, CD or HD item last
	 * detected. The value 3 means no change, and only a change is sent to the GUI. The detected
	 * type is consumed on every call.
	 */
	private boolean checkAutoRoadChange() {
		boolean result = false;

		int currentSpeed = m_alertData.getGpsData().getSpeed();
		int resultRoadType = 3;		// 3: no change
		int cfgRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
		
		// DR mode falls back to ALL, without sound, unless already ALL.
		if (m_alertData.getGpsData().getGpsMode() == BgGpsData.BG_GPS_MODE_UNIT_DR) {
			if (cfgRoadType != BgDBUtils.ROAD_TYPE_ALL) {
				resultRoadType = BgDBUtils.ROAD_TYPE_ALL;
				m_iHighwaySpeedCheckValue = 49;
				m_isNeedRoadChangeSound = false;
			}
		}
		else {
			switch (cfgRoadType) {
				// CI: an AD item or speed 50 or more gives ALL; otherwise an HD item gives HI.
				case BgDBUtils.ROAD_TYPE_CI: {
					if (m_iDetectedRoadChangeType == BgDBUtils.ROAD_TYPE_ALL) {
						resultRoadType = BgDBUtils.ROAD_TYPE_ALL;
					}
					else{
						if (currentSpeed >= 50) {
							resultRoadType = BgDBUtils.ROAD_TYPE_ALL;
						}
						else {
							if (m_iDetectedRoadChangeType == BgDBUtils.ROAD_TYPE_HI) {
								resultRoadType = BgDBUtils.ROAD_TYPE_HI;
							}
						}
					}
				}
				break;

				// HI: a repeated HD item only lowers the threshold to 39; a CD item gives CI; an
				// AD item or speed at or below the threshold gives ALL. For example, speed 45
				// switches with threshold 49 but not with 39.
				case BgDBUtils.ROAD_TYPE_HI: {
					if ( m_iDetectedRoadChangeType == BgDBUtils.ROAD_TYPE_HI) {
						m_iHighwaySpeedCheckValue = 39;
					}
					else if (m_iDetectedRoadChangeType == BgDBUtils.ROAD_TYPE_CI) {
						resultRoadType = BgDBUtils.ROAD_TYPE_CI;
					}
					else {
						if (m_iDetectedRoadChangeType == BgDBUtils.ROAD_TYPE_ALL || currentSpeed <= m_iHighwaySpeedCheckValue) {
							resultRoadType = BgDBUtils.ROAD_TYPE_ALL;
						}
					}
				}
				break;

				// ALL: a CD item or speed 39 or less gives CI; an HD item at speed 60 or more
				// gives HI.
				case BgDBUtils.ROAD_TYPE_ALL: {
					if (m_iDetectedRoadChangeType == BgDBUtils.ROAD_TYPE_CI) {
						resultRoadType = BgDBUtils.ROAD_TYPE_CI;
					}
					else {
						if (currentSpeed <= 39) {
							resultRoadType = BgDBUtils.ROAD_TYPE_CI;
						}
						else if (m_iDetectedRoadChangeType == BgDBUtils.ROAD_TYPE_HI && currentSpeed >= 60) {
							resultRoadType = BgDBUtils.ROAD_TYPE_HI;
						}
					}
				}
				break;
				

				default :
					break;
			}
		}
		
		if (resultRoadType != 3) {
			BgGuiInterface.sharedInterface().setRoadType(resultRoadType, m_isNeedRoadChangeSound);
			result = true;
		}
		
		m_iDetectedRoadChangeType = 3;
		m_isNeedRoadChangeSound = false;
		
		return result;
	}

	public boolean isTunnelInside() {
		return m_pTnInsidePoint.isTunnelInside();
	}
	
	public int getRemainDistance() {
		return m_pTnInsidePoint.getRemainDistance();
	}
	
	/**
	 * A nonzero result from the point set is a refusal and plays its refusal sound; 0 means the
	 * point may be added. The first sound argument is 0 for user points, as in addUserPoint.
	 */
	public boolean isPossibleAddUserPoint(BgGpsData pGpsData) {
		boolean bResult = false;
		int result = m_pUserPoint.isPossibleAddPoint(pGpsData);
		if (result != 0) {
			BgSoundList sound = BgAlertSoundData.makeAddVirtualPointSound(0, result);
			BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
		}
		if (result == 0) {
			bResult = true;
		}
		return bResult;
	}
	
	public boolean isPossibleAddRadarCancelPoint(BgGpsData pGpsData) {
		int result = m_pRadarCancelPoint.isPossibleAddPoint(pGpsData);
		if (result != 0) {
			BgSoundList sound = BgAlertSoundData.makeAddVirtualPointSound(2, result);
			BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
		}
		return result == 0;
	}
	
	/**
	 * Only OB_N, OB_2K, N and OB_T items qualify. OB_N items of sub type ORBIS_TYPE_USER or
	 * ORBIS_TYPE_TN_INSIDE are refused silently.
	 */
	public boolean isPossibleAddGpsCancelPoint(MyIndex myIndex) {
		boolean bResult = false;
		if (!myIndex.isEmpty()) {
			ALERT_TYPE alertType = BgDBUtils.GetAlertType(myIndex);
			if (alertType == ALERT_TYPE.ALERT_OB_N || alertType == ALERT_TYPE.ALERT_OB_2K || 
				alertType == ALERT_TYPE.ALERT_N || alertType == ALERT_TYPE.ALERT_OB_T) {
				if(alertType == ALERT_TYPE.ALERT_OB_N){
					int subType = BgDBUtils.GetOptionSubType(myIndex);
					if(subType == BgDBUtils.ORBIS_TYPE_USER || subType == BgDBUtils.ORBIS_TYPE_TN_INSIDE) {
						return bResult;
					}
				}
				
				int result = m_pGpsCancelPoint.isPossibleAddPoint(myIndex);
				if (result != 0) {
					BgSoundList sound = BgAlertSoundData.makeAddVirtualPointSound(1, result);
					BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
				}
				if (result == 0) {
					bResult = true;
				}
			}
		}
		return bResult;
	}
	
	public boolean isPossibleAddPassMemory() {
		return true;
	}
	
	public boolean isRadarCancelPoint(BgGpsData gpsData) {
		return m_pRadarCancelPoint.isRadarCancelArea(gpsData);
	}
	
	public boolean isGpsCancelPoint(MyIndex index) {
		boolean result = false;
		if (!index.isEmpty()) {
			result = m_pGpsCancelPoint.isGpsCancelPoint(index);
		}
		return result;
	}
	
	/**
	 * On success (0) both lists are rebuilt so the new point alerts and shows, and the point is
	 * sent to the Bluetooth unit. The result sound plays either way.
	 */
	public void addUserPoint(BgGpsData pGpsData) {
		int roadType = BgSystemConfigData.getSingleton().getLastRoadType();
		BgUserData data = new BgUserData();
		int result = m_pUserPoint.addPoint(pGpsData, roadType, data);
		if (result == 0) {
			UpdateLoadedDB(m_alertData.getGpsData(), true);
			UpdateScreenDB(m_lastScreenGpsData, true);
			BgApplication.getBluetoothManager().sendUserActionEx(0, 0, data);
		}
		BgSoundList sound = BgAlertSoundData.makeAddVirtualPointSound(0, result);
		BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
	}
	
	public void addRadarCancelPoint(BgGpsData pGpsData) {
		BgUserData data = new BgUserData();
		int result = m_pRadarCancelPoint.addPoint(pGpsData, data);
		if (result == 0) {
			BgApplication.getBluetoothManager().sendUserActionEx(0, 2, data);
		}
		BgSoundList sound = BgAlertSoundData.makeAddVirtualPointSound(2, result);
		BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
	}
	
	/**
	 * An OB_2K item is replaced by its paired item before being stored; a missing pair yields a
	 * cleared index.
	 */
	public void addGpsCancelPoint(MyIndex myIndex) {
		MyIndex index = new MyIndex();
		if(BgDBUtils.GetAlertType(myIndex) == ALERT_TYPE.ALERT_OB_2K) {
			index.setIndex(GetPairItemIndex(myIndex));
		}
		else {
			index.setIndex(myIndex);
		}
		BgUserData data = new BgUserData();
		int result = m_pGpsCancelPoint.addPoint(index, data);
		if (result == 0) {
			BgApplication.getBluetoothManager().sendUserActionEx(0, 1, data);
		}
		BgSoundList sound = BgAlertSoundData.makeAddVirtualPointSound(1, result);
		BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
	}
	
	/**
	 * An alert on the removed point is stopped first. Both lists are rebuilt whatever the result.
	 */
	public void removeUserPoint(MyIndex myIndex) {
		if(myIndex.isEqual(m_currentAlertIndex)) {
			stopAlert();
		}
		
		BgUserData data = new BgUserData();
		boolean result = m_pUserPoint.removePoint(myIndex, data);
		if (result) {
			BgApplication.getBluetoothManager().sendUserActionEx(1, 0, data);
		}
		BgSoundList sound = BgAlertSoundData.makeRemoveVirtualPointSound(0, result);
		BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
		UpdateLoadedDB(m_alertData.getGpsData(), true);
		UpdateScreenDB(m_lastScreenGpsData, true);
	}
	
	/**
	 * The area lookup at this position runs first; the radar cancel point index read right after
	 * is the point that gets removed.
	 */
	public void removeRadarCancelPoint(BgGpsData pGpsData) {
		m_pRadarCancelPoint.isRadarCancelArea(pGpsData);
		BgUserData data = new BgUserData();
		boolean result = m_pRadarCancelPoint.removePoint(m_pRadarCancelPoint.getRadarCancelPointIndex(), data);
		if (result) {
			BgApplication.getBluetoothManager().sendUserActionEx(1, 2, data);
		}
		BgSoundList sound = BgAlertSoundData.makeRemoveVirtualPointSound(2, result);
		BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
	}
	
	public void removeGpsCancelPoint(MyIndex myIndex) {
		MyIndex index = new MyIndex();
		if(BgDBUtils.GetAlertType(myIndex) == ALERT_TYPE.ALERT_OB_2K) {
			index.setIndex(GetPairItemIndex(myIndex));
		}
		else {
			index.setIndex(myIndex);
		}
		BgUserData data = new BgUserData();
		boolean result = m_pGpsCancelPoint.removePoint(index, data);
		if (result) {
			BgApplication.getBluetoothManager().sendUserActionEx(1, 1, data);
		}
		BgSoundList sound = BgAlertSoundData.makeRemoveVirtualPointSound(1, result);
		BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
	}
	
	/**
	 * Stops an active OB_N alert of sub type ORBIS_TYPE_USER. The Bluetooth message and sound are
	 * sent only when bPlaySnd is set, but the lists are always rebuilt.
	 */
	public void removeAllUserPoint(boolean bPlaySnd) {
		BgUserData data = new BgUserData();
		boolean result = m_pUserPoint.removeAllPoint();
		if(m_currentAlertIndex.isEmpty() == false) {
			if(BgDBUtils.GetAlertType(m_currentAlertIndex) == ALERT_TYPE.ALERT_OB_N) {
				if(BgDBUtils.GetOptionSubType(m_currentAlertIndex) == BgDBUtils.ORBIS_TYPE_USER)
					stopAlert();
			}
		}
		if (bPlaySnd) {
			if (result) {
				BgApplication.getBluetoothManager().sendUserActionEx(2, 0, data);
			}
			BgSoundList sound = BgAlertSoundData.makeRemoveVirtualPointSound(0, result);
			BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
		}
		UpdateLoadedDB(m_alertData.getGpsData(), true);
		UpdateScreenDB(m_lastScreenGpsData, true);
	}
	
	public void removeAllRadarCancelPoint(boolean bPlaySnd) {
		boolean result = m_pRadarCancelPoint.removeAllPoint();
		if (bPlaySnd) {
			if (result) {
				BgUserData data = new BgUserData();
				BgApplication.getBluetoothManager().sendUserActionEx(2, 2, data);
			}
			BgSoundList sound = BgAlertSoundData.makeRemoveVirtualPointSound(2, result);
			BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
		}
	}
	
	public void removeAllGpsCancelPoint(boolean bPlaySnd) {
		boolean result = m_pGpsCancelPoint.removeAllPoint();
		if (bPlaySnd) {
			if (result) {
				BgUserData data = new BgUserData();
				BgApplication.getBluetoothManager().sendUserActionEx(2, 1, data);
			}
			BgSoundList sound = BgAlertSoundData.makeRemoveVirtualPointSound(1, result);
			BgSoundManager.sharedManager().sendMsgPlaySoundDirect(sound);
		}
	}
	
	/**
	 * Closes the reader. When the GPS database file exists, it is deleted and the reader reopened
	 * with empty lists; the forced updates then run in either case.
	 */
	public void removeGpsDB() {
		m_reader.Deinit();
		if (BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.GPS_DB.getName())) {
			BgDownloadManager.deleteFile(BgDBFileIoWrapper.FILE_TYPE.GPS_DB.getName());
			m_reader.Init();
			m_loadedDB.clearList();
			m_screenDB.clearList();
		}
		UpdateLoadedDB(m_alertData.getGpsData(), true);
		UpdateScreenDB(m_lastScreenGpsData, true);
	}
	
	/**
	 * Asks the reader to refresh the chosen list around the position. Only when it returns true is
	 * the displayed map rebuilt from items whose road type fits the configured one (equal, or
	 * either side ALL). The user, share and tunnel point sets then add their items. The result
	 * tells callers whether the lists changed.
	 */
	boolean updateDB(int type, TreeMap<Integer, BgAlertItem> pList, BgGpsData data, boolean forceUpdate) {
		BgDBList pDBList;
		if(type == LOADED_DB) {
			pDBList = m_loadedDB;
		}
		else {
			pDBList = m_screenDB;
		}
		boolean result = m_reader.UpdateList(pDBList, (float)data.getLat(), (float)data.getLon(), forceUpdate);
		if(result == true) {
			pList.clear();
			
			if(pDBList.totalLength > 0) {
				for(int i=0;i<9;i++) {
					for(int j=0;j<pDBList.blocks[i].length;j++) {
						BgDBItem pItem;
						BgDBParam pParam;
						int cfgRoadType = BgSystemConfigData.getSingleton().getLastRoadType();
						pItem = pDBList.blocks[i].items.get(j);
						pParam = pDBList.blocks[i].params.get(j);
						int itemRoadType = pItem.roadType;
						if (cfgRoadType == itemRoadType || cfgRoadType == BgDBUtils.ROAD_TYPE_ALL || itemRoadType == BgDBUtils.ROAD_TYPE_ALL) {	
							BgAlertItem alertItem = new BgAlertItem();
							alertItem.setAlertItemType(BgAlertItem.BG_ALERT_ITEM_TYPE_GPS);
							alertItem.setRoadType(pItem.roadType);
							alertItem.setAlertType(pItem.alert);
							alertItem.setPictureID(BgAlertItem.PICTURE_ID_NOT_FOUNDED);
							
							// OB types take their sub type and use the pair id as picture id; TP,
							// CU, TN, BO and BP take only the sub type; other types keep the
							// defaults.
							switch(ALERT_TYPE.types[pItem.alert]) {
								case ALERT_OB_N:
								case ALERT_OB_T:
								case ALERT_OB_2K:
								case ALERT_OB_OS: {
									alertItem.setSubType(pItem.subType);
									alertItem.setPictureID(pItem.pairId);
								}
								break;
								
								case ALERT_TP:
								case ALERT_CU:
								case ALERT_TN:
								case ALERT_BO:
								case ALERT_BP: {
									alertItem.setSubType(pItem.subType);
								}
								break;
							}
							
							// Stored values are scaled by the database divisors to give the speed
							// limit and heading.
							alertItem.setSpeedLimit(pItem.speed * BgDBUtils.DB_SPEED_DIV_VALUE);
							alertItem.setDistance(pParam.distance);
							alertItem.setAngle(pItem.cm_head * BgDBUtils.DB_ANGLE_DIV_VALUE);
							alertItem.setLat(pItem.lat);
							alertItem.setLon(pItem.lon);
				
							// Keyed by UUID, so a later item with the same UUID replaces an
							// earlier one.
							pList.put(pItem.uuid, alertItem);
						}
					}
				}
			}
			
			m_pUserPoint.updateDB(data, pList);
			m_pRadarSharePoint.updateDB(data, pList);
			m_pTnInsidePoint.updateDB(data, pList);
		}
		
		return result;
	}
}
