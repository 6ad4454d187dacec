/*
 * Holds a first-in first-out queue of raw sound resource ids for one playlist, plus a repeat flag;
 * popSound returns null once the queue is empty.
 */
package com.solribex.arlim.smartbrain.SoundManager;

import java.util.LinkedList;
import java.util.Queue;

public class BgSoundList {
	private Queue<Integer> mItems = null;
	private boolean mRepeat = false;
	
	public BgSoundList() {
		mItems = new LinkedList<Integer>();
	}
	
	public void pushSound(int soundRes) {
		mItems.add(soundRes);
	}
	
	public Integer popSound() {
		return mItems.poll();
	}
	
	public void setRepeatMode(boolean repeat) {
		mRepeat = repeat;
	}
	
	public boolean getRepeatMode() {
		return mRepeat;
	}
	
	public void clearSounds() {
		mItems.clear();
	}
}
