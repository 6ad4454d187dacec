/*
 * Turns per-packet radar and wireless readings into alert events. On each change, push updates a
 * standing radar status (m_rdData) or adds events to a FIFO queue. pop hands out the oldest queued
 * event, or the standing status when the queue is empty. updateTimeStamp must be called
 * periodically: it expires approach entries, emits dodge events after 80 s, and ends a voice alert
 * after 10 s or when live voice is switched off. A voice alert is active while m_voiceAlertItem
 * has a nonzero start time. During that time, radar status changes, non-voice wireless alerts and
 * dodge events are held back.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import com.solribex.arlim.smartbrain.AlertData.BgRadarData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.RadarShareInfo.BgDownloadRadarShareInfo;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class BgRadarPool {
	public static final int MAX_WIRELESS_QUEUE_SIZE = 5; 

    public static final int RADAR_STATE_OFF = 0;
    public static final int RADAR_STATE_RD  = 1;
    public static final int RADAR_STATE_WL  = 2;

    public static final int WL_OPTION_VOICE    = 0;
    public static final int WL_OPTION_CAUTION  = 1;
    public static final int WL_OPTION_APPROACH = 2;
    public static final int WL_OPTION_DODGE    = 3;	
	
    public static final int[][] UPLOAD_LEVEL_TABLE = 
        {
            {0,1,2},
            {3,4,5},
            {6,10,11},
            {9,8,7}
        };  
    /**
     * Rows are indexed by wireless type (0-15) and columns by the WL_OPTION_* constants. push
     * indexes this table with the packet's type, so a wireless type outside 0-15 throws
     * ArrayIndexOutOfBoundsException. Example: type 0 enables caution, approach and dodge, but not
     * voice.
     */
    public static final boolean[][] WIRELESS_EX_OPTION =
        {
        		// Voice        Caution        Approach   Dodge
        		{false, true,  true,  true },
        		{true,  false, false, false},
        		{false, true,  true,  false},
        		{false, false, false, false},
        		{false, true,  true,  false},
        		{true,  false, false, false},
        		{false, false, false, false},
        		{true,  false, false, false},
        		{false, false, false, false},
        		{true,  false, false, false},
        		{true,  false, false, false},
        		{true,  false, false, false},
        		{true,  false, false, false},
        		{true,  false, false, false},
        		{true,  false, false, false},
        		{true,  false, false, false}
        };	

	// Sys Info
	private int m_iRadarState   = -1;
	/**
	 * The radar state starts at -1, so the first push always counts as a change. A type of -1 is
	 * also what non-wireless readings store.
	 */
	private int m_iWirelessType = -1;
	private int m_iLevel        = 0;

	/**
	 * The standing status that pop returns when no event is queued. It starts at RD level 1,
	 * marked alerted.
	 */
	private BgRadarData m_rdData = new BgRadarData(); 
	private LinkedList<BgRadarData> m_wirelessQueue;
	private ArrayList<BgWirelessType> m_approachList;
	private ArrayList<BgWirelessType> m_dodgeList;
	/**
	 * A start time of 0 means no voice alert is running. The type and level are kept so the
	 * matching VOICE_END event can carry them.
	 */
	private BgWirelessType m_voiceAlertItem;
	private BgRdShareItem m_rdShareItem;

	public BgRadarPool() {
		m_rdData.setRadarType(RADAR_STATE_RD);
		m_rdData.setIsAlerted(true);
		m_rdData.setAlertType(0);
		m_rdData.setSubType(0);
		m_rdData.setLevel(1);

		m_wirelessQueue = new LinkedList<BgRadarData>();
		m_approachList = new ArrayList<BgWirelessType>();
		m_dodgeList = new ArrayList<BgWirelessType>();
		m_voiceAlertItem = new BgWirelessType(0,0,0);
		m_rdShareItem = new BgRdShareItem();
	}

	public void updateTimeStamp() {
		Iterator<BgWirelessType> iter = m_approachList.iterator();
		BgWirelessType item;

		while(iter.hasNext()) {
			item = iter.next();
			// Approach entries not refreshed for 30 s are dropped, so a later alert of that type
			// is treated as first-seen.
			if(item.getElapsedTime(System.currentTimeMillis()) > 30000) {
				iter.remove();
			}
		}
		//---------------------------
		// Dodge List
		//---------------------------   
		iter = m_dodgeList.iterator();
		while(iter.hasNext()){
			item = iter.next();
			// A dodge entry idle for over 80 s becomes a dodge event, tagged with the RD radar
			// type. This happens only while no voice alert is running; otherwise the entry stays
			// for a later call.
			if(item.getElapsedTime(System.currentTimeMillis()) > 80000 &&
			   m_voiceAlertItem.getStartTime() == 0){
				BgRadarData radarData = new BgRadarData();
				radarData.setRadarType(RADAR_STATE_RD);
				radarData.setAlertType(item.getType());
				radarData.setSubType(BgRadarData.WL_ALERT_DODGE);
				radarData.setLevel(item.getLevel());
				radarData.setIsAlerted(false);
				m_wirelessQueue.add(radarData);
				iter.remove();
			}
		}
		if(m_voiceAlertItem.getStartTime() != 0){
			boolean isLiveVoiceOn = BgSystemConfigData.getSingleton()
					.getFunctionSetting().isLiveVoiceEnabled();
			// The voice alert ends after at least 10 s, or at once if live voice is off. Ending it
			// queues VOICE_END and clears the start time.
			if(m_voiceAlertItem.getElapsedTime(System.currentTimeMillis()) >= 10*1000
					|| !isLiveVoiceOn){
				BgRadarData radarData = new BgRadarData();
				radarData.setRadarType(RADAR_STATE_WL);
				radarData.setAlertType(m_voiceAlertItem.getType());
				radarData.setSubType(BgRadarData.WL_ALERT_VOICE_END);
				radarData.setLevel(m_voiceAlertItem.getLevel());
				radarData.setIsAlerted(false);
				m_wirelessQueue.add(radarData);
				m_voiceAlertItem.setStartTime(0);
			}
		}
	}

	public void push(int pktRdLevel,
			int pktWirelessLevel,
			int pktWirelessType)
	{
		int level = 0;
		int type  = -1;
		int state = 0;

		boolean isStartAlert = false;

		//---------------------------
		// Get Information from Packet   
		//---------------------------   
		if(pktWirelessLevel >= 1) {
			if(pktWirelessLevel == 1) {
				state   = RADAR_STATE_OFF;
				level   = pktWirelessLevel;
				type    = pktWirelessType;
			}
			else {
				// A new alert starts on entering the wireless state or on a change of wireless
				// type. A level change within the same type does not start one.
				if(m_iRadarState == RADAR_STATE_WL) {
					if(m_iWirelessType != pktWirelessType)
						isStartAlert = true;
				}
				else {
					isStartAlert = true;
				}
				state   = RADAR_STATE_WL;
				level   = pktWirelessLevel;
				type    = pktWirelessType;
			}
		}
		else if (pktRdLevel >= 1) {
			// Example: radar level 3 with wireless level 0 gives state RD, level 3 and type -1.
			if(pktRdLevel == 1) {
				state   = RADAR_STATE_OFF;
				level   = pktRdLevel;
			}
			else {
				state   = RADAR_STATE_RD;
				level   = pktRdLevel;
			}
			type = -1;
		}
		else {
			state   = RADAR_STATE_OFF;
			type    = -1;
			level   = 0;
		}
		//---------------------------
		// State Compare
		//---------------------------   
		if(m_iRadarState != state || m_iLevel != level || m_iWirelessType != type) {
			switch(state) {
			case RADAR_STATE_OFF : { 
				// With no voice alert running, the standing status falls back to RD level 1, not
				// alerted.
				if(m_voiceAlertItem.getStartTime() == 0){
					m_rdData.setRadarType(RADAR_STATE_RD);
					m_rdData.setLevel(1);
					m_rdData.setIsAlerted(false);
					m_rdShareItem.setLevel(1);						
				}
				else {
					boolean isLiveVoiceOn = BgSystemConfigData.getSingleton()
							.getFunctionSetting().isLiveVoiceEnabled();					
					long nowTime = System.currentTimeMillis();
					// A voice alert still under 10 s with live voice on is ended early when the
					// reading goes off. Otherwise it is left for updateTimeStamp to end.
					if(m_voiceAlertItem.getElapsedTime(nowTime) < 10*1000 && isLiveVoiceOn){					
						addWirelessItemToQueue(m_voiceAlertItem.getType(),
								BgRadarData.WL_ALERT_VOICE_END, 
								m_voiceAlertItem.getLevel());
						m_voiceAlertItem.setStartTime(0);
					}
				}
				//---------------------------
				// Share Radar
				//---------------------------   
				if(m_rdShareItem.isStarted()) {	
					if(BgSystemConfigData.getSingleton().getFunctionSetting().isShareRadarEnabled()) {
						if(BgAlertManager.getSingleton().isNearbyExistRadarPoint(
								m_rdShareItem.getGpsData()) == false) {
							//add radar share info
							BgDownloadRadarShareInfo.sharedClass().setUpload(true);
							BgDownloadRadarShareInfo.sharedClass().upload(
									m_rdShareItem.getItemLevel(), m_rdShareItem.getGpsData());
						}
					}
					m_rdShareItem.resetItem();                
				}
				break;
			}     
			case RADAR_STATE_RD : {
				// Radar levels change the standing status only while no voice alert is running.
				// Otherwise the change is dropped, but the new state is still recorded below.
				if(m_voiceAlertItem.getStartTime() == 0){
					m_rdData.setRadarType(RADAR_STATE_RD);
					m_rdData.setLevel(level);
					m_rdData.setIsAlerted(false);
					m_rdShareItem.setLevel(level);					
				}                
				break;
			}       
			case RADAR_STATE_WL : {
				if(isStartAlert){
					int priority = BgRadarData.WL_ALERT_NORMAL;
					boolean isLiveVoiceOn = BgSystemConfigData.getSingleton()
							.getFunctionSetting().isLiveVoiceEnabled();							
					// A voice-capable type with live voice on starts a voice alert, overwriting
					// any running one.
					if(BgRadarPool.WIRELESS_EX_OPTION[type][BgRadarPool.WL_OPTION_VOICE] &&
							isLiveVoiceOn){
						m_voiceAlertItem.setParam(pktWirelessType,level,System.currentTimeMillis());
						addWirelessItemToQueue(type,BgRadarData.WL_ALERT_VOICE_START,level);                
					}
					else {
						// Non-voice alerts are skipped while a voice alert runs. Priority starts
						// as NORMAL and becomes CAUTION when the level is above 3; APPROACH,
						// checked afterwards, overrides it. Example: type 2 last stored at level 3
						// and now at 5 gives APPROACH, while type 2 first seen at 5 gives CAUTION.
						if(m_voiceAlertItem.getStartTime() == 0) {
							if(BgRadarPool.WIRELESS_EX_OPTION[type][BgRadarPool.WL_OPTION_CAUTION] && level > 3) {
								priority = BgRadarData.WL_ALERT_CAUTION;
							}
							if(BgRadarPool.WIRELESS_EX_OPTION[type][BgRadarPool.WL_OPTION_APPROACH] && 
									checkApproachList(type,level)){
								priority = BgRadarData.WL_ALERT_APPROACH;
							}
							if(BgRadarPool.WIRELESS_EX_OPTION[type][BgRadarPool.WL_OPTION_DODGE]){
								checkDodgeList(type,level);
							}
							addWirelessItemToQueue(type,priority,level);
						}
					}            
				}
				else {
					// A continuing alert of the same type refreshes its dodge entry, which
					// postpones the 80 s dodge event.
					if(BgRadarPool.WIRELESS_EX_OPTION[type][BgRadarPool.WL_OPTION_DODGE]){
						checkDodgeList(type,level);
					}
				}
				break;
			}
			}
			//---------------------------
			// State Update
			//---------------------------
			m_iRadarState = state;
			// The reading becomes the baseline for the next comparison only after a change has
			// been handled.
			m_iWirelessType = type;
			m_iLevel = level;
		}

	}

	/**
	 * Copies the oldest queued event into the caller's object and removes it from the queue. When
	 * the queue is empty, the standing status is copied instead, so data is always filled.
	 */
	public void pop(BgRadarData data) {
		if(m_wirelessQueue.size() > 0) {
			BgRadarData alertData = m_wirelessQueue.getFirst();
			data.setData(alertData);
			m_wirelessQueue.poll();
		} 
		else {   
			data.setData(m_rdData);
		}
	}   

	//Private...
	private void addWirelessItemToQueue(int type, int priority, int level) {
		BgRadarData data = new BgRadarData();
		data.setRadarType(RADAR_STATE_WL);
		data.setAlertType(type);
		data.setSubType(priority);
		data.setLevel(level);
		data.setIsAlerted(false);
		m_wirelessQueue.add(data);
	}   
	/**
	 * Returns true only when the type's stored level was below 4 and the new level is above 3. The
	 * entry's level and time are refreshed either way. A type seen for the first time is added and
	 * returns false.
	 */
	private boolean checkApproachList(int type, int level) {
		Iterator<BgWirelessType> iter = m_approachList.iterator();
		BgWirelessType item;
		boolean isExist = false;
		boolean ret = false;

		while(iter.hasNext()) {
			item = iter.next();
			if(item.getType()==type){
				if(item.getLevel() < 4 && level > 3){
					ret =  true;
				}
				item.setLevel(level);
				item.setStartTime(System.currentTimeMillis());
				isExist = true;
				break;
			}
		}
		if(!isExist){
			item = new BgWirelessType(type,level,System.currentTimeMillis());
			m_approachList.add(item);
		}

		return ret;
	}

	/**
	 * Adds or refreshes the entry for the type, so updateTimeStamp measures the 80 s from the
	 * latest sighting. push ignores the returned existence flag.
	 */
	private boolean checkDodgeList(int type, int level) {
		Iterator<BgWirelessType> iter = m_dodgeList.iterator();
		BgWirelessType item;
		boolean isExist = false;
		
		while(iter.hasNext()) {
			item = iter.next();
			if(item.getType()==type){
				item.setLevel(level);
				item.setStartTime(System.currentTimeMillis());
				isExist = true;
				break;
			}    
		}
		if(!isExist){
			item = new BgWirelessType(type,level,System.currentTimeMillis());
			m_dodgeList.add(item);
		}
		
		return isExist;
	}
}
