/*
 * Routes sound commands from any caller onto the handler that BgManager supplies, where
 * BgSoundManagerEventHandler carries them out. The single instance is made lazily and owns one
 * event handler. Queries such as isPlaying read the event handler's players directly on the
 * calling thread, so they may not yet reflect messages still waiting in the queue.
 */
package com.solribex.arlim.smartbrain.SoundManager;

import android.os.Message;

import com.solribex.arlim.smartbrain.Manager.BgManager;

public class BgSoundManager extends BgManager {
	
	private static BgSoundManager __sharedSoundManager = null;

	public static final int SOUND_STREAM_PATH_MUSIC = 3;
	public static final int SOUND_STREAM_PATH_ALERT = 8;
	
	public static BgSoundManager sharedManager() {
		if (__sharedSoundManager == null) {
            __sharedSoundManager = new BgSoundManager();
        }
        return __sharedSoundManager;
	}
	
	private BgSoundManagerEventHandler mEventHandler = null;
	
	/**
	 * Picks the builder by alert kind: 0 for GPS, 1 for radar and 2 for wireless, and any other
	 * kind returns null. Radar and wireless ignore most of the arguments.
	 */
	public BgSoundList makePlayList(
			int alertItempType,
			int roadType,
			int alertType,
			int subType,
			int speedLimitIndex,
			int arrivalTimeIndex,
			int speedIndex,
			int level,
			int cameraType,
			int gpsAlarmType,
			int radarAlarmType,
			int effectMode) 
	{
		BgSoundList pList = null;
		if (alertItempType == 0) {
			pList = BgAlertSoundData.makeGpsAlertSoundList(alertType, subType, roadType, 
					speedLimitIndex, arrivalTimeIndex, speedIndex, level, cameraType, gpsAlarmType, effectMode);
		} else if (alertItempType == 1) {
			pList = BgAlertSoundData.makeRadarAlertSound(level, radarAlarmType);
		} else if (alertItempType == 2) {
			pList = BgAlertSoundData.makeWirelessAlertSound(alertType, subType, level, effectMode);
		}
		return pList;
	}
	
	private BgSoundManager() {
		mEventHandler = new BgSoundManagerEventHandler();
	}
	
	/**
	 * Any exception from the event handler, including one from a payload of the wrong type, is
	 * printed and not passed on to BgManager.
	 */
	@Override
	protected void overrideMsgHandler(Message message) {
		try {
			mEventHandler.HandleMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendMsgPlaySound(BgSoundList soundList) {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_PLAY_SOUND, soundList);
	}
	
	public void sendMsgPlaySoundDirect(BgSoundList soundList) {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_PLAY_SOUND_DIRECT, soundList);
	}
	
	public void sendMsgStopSound() {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_STOP_SOUND, null);
	}
	
	public void sendMsgStopRepeatSound() {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_STOP_REPEAT_SOUND, null);
	}
	
	/**
	 * Booleans travel as a one-element int array holding 1 or 0, and the alert volume as an
	 * Integer, to match the casts in BgSoundManagerEventHandler; any new sender must use the
	 * payload type its case casts to.
	 */
	public void sendMsgMuteSound(boolean bMute) {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_MUTE_SOUND, new int[] {bMute ? 1 : 0});
	}
	
	public void sendMsgSetPhoneState(int phoneState) {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_PHONE_STATE, new int[] {phoneState});
	}
	
	public void sendMsgReduceVolume() {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_REDUCE_VOLUME, null);
	}
	public void sendMsgRestoreVolume() {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_RESTORE_VOLUME, null);
	}
	public void sendMsgSetAlertVolume(int volume) {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_SET_ALERT_VOLUME, new Integer(volume));
	}
	public void sendMsgSetVolumeDownMode(boolean isDown) {
		sendMsgToHandler(BgSoundManagerEventHandler.MSG_VOLUME_DOWN, new int[]{isDown ? 1 : 0});
	}
	
	public boolean getMuteSound() {
		return mEventHandler.getMuteSound();
	}
	
	public int getAlertVolume() {
		return mEventHandler.getAlertVolume();
	}
	
	public boolean isPlaying() {
		return mEventHandler.isPlaying();
	}
	
	public boolean isDirectSoundPlaying() {
		return mEventHandler.isDirectSoundPlaying();
	}
	
	public boolean isRepeatSound() {
		return mEventHandler.getRepeatMode();
	}
	
	/**
	 * Takes a pooled Message, tags it with the command and payload, and hands it to BgManager with
	 * the handler from the base class.
	 */
	private void sendMsgToHandler(int nCommand, Object obj) {
		Message msg =  Message.obtain();
		msg.what = nCommand;
		msg.obj = obj;
		BgManager.sendHandlerMessage(super.getHandler(), msg);
	}

	/**
	 * Stops playback first, so the stop notification and music restore happen before deInit saves
	 * the alert volume.
	 */
	@Override
	protected void deinitRunLoop() {
		mEventHandler.stopSound();
		mEventHandler.deInit();
	}
}
