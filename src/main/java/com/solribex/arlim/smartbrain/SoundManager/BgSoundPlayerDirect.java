/*
 * Plays a queue of sound lists one sound at a time, opening each sound from a raw resource in a
 * new MediaPlayer. addPlayList replaces whatever is queued and starts playback if no player
 * exists. From then on, each sound's completion callback calls playNext again, until the queue
 * runs dry and stopPlayer releases the player. Whether mMediaPlayer is non-null is the shared
 * "playing" state that the handler, addPlayList and playNext all check.
 */
package com.solribex.arlim.smartbrain.SoundManager;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.BgApplication;

import java.util.LinkedList;

public class BgSoundPlayerDirect {
	
	/**
	 * Holds the start time of the current sound, then is reused in the completion callback as the
	 * milliseconds still left of its duration.
	 */
	private long playbackTick;
	private LinkedList<BgSoundList>	mSoundQueue = new LinkedList<BgSoundList>();
	private BgSoundList 			mCurrentSoundList = null;
    private MediaPlayer 			mMediaPlayer = null;
    private float					mAlertVolume = 0.0f;
    
    private final Handler 	mPlayNextHandler = new Handler() { 
    	@Override
	    public void handleMessage(Message msg) { 
    		// The chain continues only while a player exists; if none was ever created, this
    		// message ends it.
    		if (isPlaying()) {
    			playNext();
    		}
    	} 
    };
    
    public BgSoundPlayerDirect() { }

    public void addPlayList(BgSoundList list) {   
    	// A new list replaces every queued list instead of waiting behind them.
    	if (!mSoundQueue.isEmpty()) {
    		clearPlayList();
    	}
    	
    	mSoundQueue.add(list);
    	if (!isPlaying()) {
    		playNext();
    	}
    }
    
    public void clearPlayList() {
    	mSoundQueue.clear();
    }
    
    public void stopPlayer() {
    	if (mMediaPlayer != null) {
    		synchronized (mMediaPlayer) {
    			mMediaPlayer.stop();
        		mMediaPlayer.release();
        		mMediaPlayer = null;
			}
    	}
    	
    	clearPlayList();
    	mCurrentSoundList = null;
    }
    
    /**
     * True whenever a MediaPlayer object exists, including the gaps between sounds.
     */
    public boolean isPlaying() {
    	if (mMediaPlayer != null) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }
    
    private synchronized void playNext() {
    	if (mCurrentSoundList == null) {
    		mCurrentSoundList = mSoundQueue.poll();
    		if (mCurrentSoundList == null) {
    			stopPlayer();
    			return;
    		}
    	}
    	
    	final Integer sound = mCurrentSoundList.popSound();
    	// A null sound means the current list is used up, so the next list is started 10 ms later
    	// through the handler.
    	if (sound == null) {
    		mCurrentSoundList = null;
    		mPlayNextHandler.sendEmptyMessageDelayed(0, 10);
    	}
    	else {
	    	try {
	    		final AssetFileDescriptor afd = BgApplication.getInstance().getResources().openRawResourceFd(sound);
	    		if (mMediaPlayer != null) {
	        		mMediaPlayer.release();
	        		mMediaPlayer = null;
	        	}
	    		
	    		mMediaPlayer = new MediaPlayer();
	    		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_DTMF);
	    		mMediaPlayer.setVolume(mAlertVolume, mAlertVolume);
	    		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    			public void onCompletion(MediaPlayer mp) {
	    				// Example: a 500 ms sound reported complete after 420 ms leaves 80 ms,
	    				// which is slept before moving on.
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
	    		long loadingTick = System.currentTimeMillis();	    		
	    		mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	    		afd.close();
	    		// Pads loading to at least 100 ms: if setDataSource took 30 ms, the thread sleeps
	    		// 70 ms more before prepare.
	    		loadingTick = 100 - (System.currentTimeMillis() - loadingTick);
	    		if (loadingTick > 0) {
	    			Thread.sleep(loadingTick);
	    		}
	    		mMediaPlayer.prepare();
	        	mMediaPlayer.start();
	        	playbackTick = System.currentTimeMillis();
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    		if (mMediaPlayer != null) {
	    			mMediaPlayer.release();
	    			mMediaPlayer = null;
	    		}
	    		// On any failure the rest of this list is dropped and playback goes on with the
	    		// next queued list.
	    		mCurrentSoundList = null;
	    		playNext();
	    	}
    	}
    }
    
    public synchronized void setAlertVolume(int iVolume) {
    	// Maps the integer level onto MediaPlayer's 0..1 gain, so 100 gives 0.5 and 200 gives full
    	// volume.
    	mAlertVolume = (float) iVolume / 200.0f;
    	if (mMediaPlayer != null) {
    		mMediaPlayer.setVolume(mAlertVolume, mAlertVolume);
    	}
    }
}
