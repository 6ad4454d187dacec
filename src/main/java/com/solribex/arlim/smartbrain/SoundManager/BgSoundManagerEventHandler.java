/*
 * Carries out the commands posted through BgSoundManager, keyed by the MSG_ constants, on two
 * players. Most commands act on the queued alert player. The direct player only receives direct
 * playlists and alert volume changes. Both players start from the alert volume in the function
 * settings, and deInit writes the queued player's volume back there.
 */
package com.solribex.arlim.smartbrain.SoundManager;

import android.os.Message;

import com.solribex.arlim.smartbrain.SystemConfig.BgFunctionSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

public class BgSoundManagerEventHandler {

	public static final int MSG_STOP_SOUND = 0;
	public static final int MSG_STOP_REPEAT_SOUND = 1;
	public static final int MSG_PLAY_SOUND = 2;
	public static final int MSG_MUTE_SOUND = 3;
	public static final int MSG_PHONE_STATE = 4;
	public static final int MSG_REDUCE_VOLUME = 5;
	public static final int MSG_RESTORE_VOLUME = 6;
	public static final int MSG_SET_ALERT_VOLUME = 7;
	public static final int MSG_PLAY_SOUND_DIRECT = 8;
	public static final int MSG_VOLUME_DOWN = 9;
	
	private BgSoundPlayer mSoundPlayer = null;
	private BgSoundPlayerDirect mSoundPlayerDirect = null;

	public BgSoundManagerEventHandler() {
		BgFunctionSetting pCfg = BgSystemConfigData.getSingleton().getFunctionSetting();
		mSoundPlayer = new BgSoundPlayer();
		mSoundPlayer.setAlertVolume(pCfg.getAlertVolume());
		mSoundPlayerDirect = new BgSoundPlayerDirect();
		mSoundPlayerDirect.setAlertVolume(pCfg.getAlertVolume());
	}
	
	/**
	 * Each case casts msg.obj to the type its sender uses: BgSoundList for the two play commands,
	 * a one-element int array for mute, phone state and volume down, and Integer for alert volume;
	 * the remaining commands carry no payload, and unknown codes are ignored.
	 */
	public void HandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_STOP_SOUND:
			stopSound();
			break;
		case MSG_STOP_REPEAT_SOUND:
			stopRepeatSound();
			break;
		case MSG_PLAY_SOUND:
			BgSoundList soundList = (BgSoundList) msg.obj;
			mSoundPlayer.addPlayList(soundList);
			break;
		case MSG_MUTE_SOUND:
			if (((int[])msg.obj)[0] == 1) {
				setMuteSound(true);
			} else {
				setMuteSound(false);
			}
			break;
		case MSG_PHONE_STATE:
			setPhoneState(((int[])msg.obj)[0]);
			break;
		case MSG_REDUCE_VOLUME:
			mSoundPlayer.reduceMusicVolume();
			break;
		case MSG_RESTORE_VOLUME:
			mSoundPlayer.restoreMusicVolume();
			break;
		// Both players get the same level, so direct sounds play as loud as queued ones.
		case MSG_SET_ALERT_VOLUME:
			mSoundPlayer.setAlertVolume((Integer)msg.obj);
			mSoundPlayerDirect.setAlertVolume((Integer)msg.obj);
			break;
		case MSG_PLAY_SOUND_DIRECT:
			BgSoundList soundListDirect = (BgSoundList)msg.obj;
			mSoundPlayerDirect.addPlayList(soundListDirect);
			break;
		case MSG_VOLUME_DOWN:
			mSoundPlayer.setVolumeDown(((int[])msg.obj)[0] == 1 ? true : false);
			break;
		}
	}
	
	public void stopSound() {
		mSoundPlayer.stopPlayer();	
	}
	
	private void stopRepeatSound() {
		mSoundPlayer.stopRepeatSound();
	}
	
	private void setMuteSound(boolean bMute) {
		mSoundPlayer.setMuteSound(bMute);
	}
	
	private void setPhoneState(int state) {
		mSoundPlayer.setPhoneState(state);
	}
	
	public boolean getMuteSound() {
		return mSoundPlayer.getMuteSound();
	}
	
	public int getAlertVolume() {
		return mSoundPlayer.getAlertVolume();
	}
	
	public boolean isPlaying() {
		return mSoundPlayer.isPlaying();
	}
	
	public boolean isDirectSoundPlaying() {
		return mSoundPlayerDirect.isPlaying();
	}

	public boolean getRepeatMode() {
		return mSoundPlayer.getRepeatMode();
	}
	
	/**
	 * Saves the alert volume, in the same units setAlertVolume takes, back into the settings and
	 * returns the music stream to its pre-alert level.
	 */
	public void deInit() {
		BgSystemConfigData.getSingleton().getFunctionSetting().setAlertVolume(mSoundPlayer.getAlertVolume());
		mSoundPlayer.restoreMusicVolume();
	}
}
