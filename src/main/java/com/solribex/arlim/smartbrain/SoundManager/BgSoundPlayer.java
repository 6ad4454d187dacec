/*
 * Plays queued sound lists one sound at a time, each on a fresh MediaPlayer, lowering the music
 * stream during alerts and restoring it afterwards. addPlayList starts playback when idle, and
 * each sound's completion calls playNext for the next id in the current list. An exhausted list is
 * dropped, and the next list is polled after a short delay through mPlayNextHandler. Mute and
 * phone state decide the volume each player gets. A non-null player counts as playing, including
 * the gap between lists.
 */
package com.solribex.arlim.smartbrain.SoundManager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;

import java.util.LinkedList;

/**
 * サウンド再生クラス
 *
 */
public class BgSoundPlayer {

	private LinkedList<BgSoundList> mSoundQueue = new LinkedList<BgSoundList>();
	private MediaPlayer mPlayer;
	private BgSoundList mCurrentSoundList;
	private AudioManager mAudioManager;
	private float mMusicVolume = 0;
	private float mAlertVolume = 0;
	private float m_fDownVolume = 0;
	private boolean mbRestoreVolume = false;
	private boolean mStopRepeatFlag = false;
	private boolean mMuteSound = false;
	private boolean m_isVolumeDown = false;
	/**
	 * Holds the start time of the current sound while it plays; the completion listener turns it
	 * into the time still owed.
	 */
	private long playbackTick;
	
	private int mPhoneState = 0;		//ユースケース通話状態 0：通話無し 1：通話中 
	
	/** 次の再生待ちハンドラ。<br>
	 * リストの再生が終わったとき、少し遅らせてplayNext()を呼び出し、
	 * 次のリストの再生を促す。
	*/
	private final Handler mPlayNextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isPlaying() == true){
				playNext();
			}
		}
	};
	
	public BgSoundPlayer() {
		mAudioManager = (AudioManager) BgApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		mMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mAlertVolume = 0.5f; // 100 / 200;
	}
	
	public void addPlayList(BgSoundList list) {
		mSoundQueue.add(list);
		
		// Music is lowered only when starting from idle; a list added during playback just waits
		// its turn in the queue.
		if (!isPlaying()) {
            reduceMusicVolume();
			playNext();
		}
	}
	
	public void addPlayListOnTop(BgSoundList list) {
		mSoundQueue.add(list);
		
		if (!isPlaying()) {
			mSoundQueue.addFirst(list);
			playNext();
		}
		else { // アラート重複時 2つ目で再生するようにする
			mSoundQueue.add(1, list);
		}
	}
	
	public void clearPlayList() {
		mSoundQueue.clear();
	}
	
	public void stopPlayer() {
		if (mPlayer != null) {
			synchronized (mPlayer) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		}
        clearPlayList();
		mCurrentSoundList = null;
		mStopRepeatFlag = false;
		BgAlertManager.getSingleton().notifyPlayerStoped();
        restoreMusicVolume();
	}
	
	/**
	 * Stops the current list from putting its sounds back, so the list plays out what is left and
	 * then moves on; playNext clears the flag for each new list.
	 */
	public synchronized void stopRepeatSound() {
		mStopRepeatFlag = true; 
	}
	
	public boolean isPlaying() {
		return mPlayer != null;
	}
	
	/**
	 * State 1 silences the running player unless mute is already on; state 0 puts the alert volume
	 * back unless muted; any other value is only stored.
	 */
	public synchronized void setPhoneState(int state) {
		if (state == 0) { //通話無し
			if (mMuteSound) {
				// ミュートモード中
				restoreMusicVolume();
			} else {
				if (isPlaying()) {
					reduceMusicVolume();
				} else {
					restoreMusicVolume();
				}
				if (mPlayer != null) {
					mPlayer.setVolume(mAlertVolume, mAlertVolume);
				}
			}
		} else if (state == 1) { //通話中
			if (mMuteSound == false) {
				if (mPlayer != null) {
					mPlayer.setVolume(0, 0);
				}
			}
		}
		mPhoneState = state; 
	}
	
	public boolean getMuteSound() {
		return mMuteSound;
	}
	
	public boolean getRepeatMode() {
		return mCurrentSoundList != null && mCurrentSoundList.getRepeatMode();
	}
	
	public synchronized void setMuteSound(boolean bMute) {
		if(mMuteSound != bMute){
			if (mPhoneState == 0) {
				if (bMute) {
					restoreMusicVolume();
					if (mPlayer != null) {
						mPlayer.setVolume(0, 0);
					}
				} else {
					if (isPlaying()) {
						reduceMusicVolume();
					} else {
						restoreMusicVolume();
					}
					if (mPlayer != null) {
						mPlayer.setVolume(mAlertVolume, mAlertVolume);
					}
				}
			}
			mMuteSound = bMute;	
		}
	}
	
	public void setVolumeDown(boolean isDown) { m_isVolumeDown = isDown; }
	
	/**
	 * Divides by 200, so 100 gives 0.5, the start value, and the volume-down level is a tenth of
	 * that, 0.05; a running player changes at once unless muted or in a call.
	 */
	public synchronized void setAlertVolume(int alertVolume) {
		mAlertVolume = alertVolume / 200.0f;
		m_fDownVolume = mAlertVolume / 10.0f;
		if ((mPhoneState == 0) && (mMuteSound == false)){
			if (mPlayer != null) {
				mPlayer.setVolume(mAlertVolume, mAlertVolume);
			}
		}
	}
	public int getAlertVolume() {
		return (int)(mAlertVolume * 200.0f);
	}
	/**
	 * Saves the current music level and drops it to 60% truncated, so 10 becomes 6;
	 * mbRestoreVolume stops a second call from lowering it again before a restore.
	 */
	public synchronized void reduceMusicVolume() {
		if((mbRestoreVolume == false) && (mPhoneState == 0) && (mMuteSound == false)){
            mMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(mMusicVolume * 0.6f), 0);
			mbRestoreVolume = true;
		}
	}
	public synchronized void restoreMusicVolume() {
		if ((mPhoneState == 0) && (mbRestoreVolume == true)) {
			float volume = getChangedMusicVolume();
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)volume, 0);
			mbRestoreVolume = false;
		}
	}
	
	private synchronized void playNext() {
		if (mCurrentSoundList == null) {
			
			m_isVolumeDown = false;
			
			mCurrentSoundList = mSoundQueue.poll();
			mStopRepeatFlag = false;
			if (mCurrentSoundList == null) {
				if (mPlayer != null) {
					synchronized (mPlayer) {
						mPlayer.stop();
						mPlayer.release();
						mPlayer = null;
					}
				}
				BgAlertManager.getSingleton().notifyPlayListFinished();
				restoreMusicVolume();
				return;
			}
		}
		
		Integer resId = mCurrentSoundList.popSound();
		// A repeating list puts each popped id back at its tail, so it cycles until
		// stopRepeatSound or stopPlayer.
		if (mCurrentSoundList.getRepeatMode() && !mStopRepeatFlag) {
			mCurrentSoundList.pushSound(resId);
		}
		// The step to the next list goes through the handler so this call returns first; the
		// handler continues only if stopPlayer has not released the player in the meantime.
		if (resId == null){
			mCurrentSoundList = null;
			mPlayNextHandler.sendEmptyMessageDelayed(0, 10); // ハンドラ経由で次のリストを再生する
			return;
		}
		
		try {
			AssetFileDescriptor afd = BgApplication.getInstance().getResources().openRawResourceFd(resId);
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			mPlayer = new MediaPlayer();
			mPlayer.setAudioStreamType(BgSoundManager.SOUND_STREAM_PATH_ALERT);
			
			if (mPhoneState == 0) {
				if (mMuteSound) {
					mPlayer.setVolume(0, 0);
				} else {
					// m_isVolumeDown is read only here and is cleared for each new list, so a
					// volume-down request lowers only the later sounds of the current list.
					if(m_isVolumeDown){
						mPlayer.setVolume(m_fDownVolume, m_fDownVolume);
					} else {
						mPlayer.setVolume(mAlertVolume, mAlertVolume);
					}
				}
			}
			else {
				mPlayer.setVolume(0, 0);
			}
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // If completion comes before the full duration has passed since start, sleeps
                    // for the remainder; a duration of 800 ms reported after 700 ms sleeps 100 ms.
                    playbackTick = mp.getDuration() - (System.currentTimeMillis() - playbackTick);
                    if (playbackTick > 0) {
                        try {
                            Thread.sleep(playbackTick);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    playNext();
                }
            });
            long tick = System.currentTimeMillis();
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Makes loading the data source take at least 100 ms before prepare; a 30 ms load is
            // followed by a 70 ms sleep.
            tick = 100 - (System.currentTimeMillis() - tick);
            if (tick > 0) {
                Thread.sleep(tick);
            }
			mPlayer.prepare();
			mPlayer.start();
            playbackTick = System.currentTimeMillis();
		} catch (Exception e) {
			// A sound that fails to load or start drops its whole list, and playback moves on to
			// the next list.
			e.printStackTrace();
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			mCurrentSoundList = null;
			playNext();
		}
	}
	
	/**
	 * Keeps any change the user made while music was lowered: a saved 10, lowered to 6 and then
	 * raised to 8, gives a change of 2 and restores 12, clamped between 0 and the stream maximum.
	 */
	private float getChangedMusicVolume () {		
		int maxVolume = 0;
		
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);	
		
        int changedVolume = currentVolume - (int)(mMusicVolume * 0.6f);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mMusicVolume = mMusicVolume + changedVolume;
		if (mMusicVolume < 0) {
			mMusicVolume = 0;
		} else if (mMusicVolume > maxVolume) {
			mMusicVolume = maxVolume;
		}
		return mMusicVolume;
	}
}
