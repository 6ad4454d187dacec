package com.solribex.arlim.smartbrain.Manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Manager Thread class
 *
 */
public class BgManagerThread extends Thread {
	private volatile boolean mbRun = false;			// Flag to indicate that the thread is running
	private volatile Looper mLooper = null;			// Looper for message
	private volatile Handler mHandler = null;		// Message handler
	private BgManager mManager;				// BgManager instance for managing thread
	
	/**
	 * Constructor
	 * @param manager Manager object
	 */
	public BgManagerThread(BgManager manager) {
		mManager = manager;
	}
	
	/**
	 * Get message handler
	 * @return Handler
	 */
	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Set the running flag
	 * @param running Running flag to be set
	 */
	public void setRunning(boolean running) {
		mbRun = running;
	}
	
	/**
	 * Exit the looper
	 */
	public void exitLoop() {
		if (mLooper != null) {
			mLooper.quit();
		}
	}
	
	/**
	 * Run infinitive repeating process
	 */
	@Override
	public void run() {
		// deinitRunLoop runs after every pass that reached initRunLoop, whether loop() returned
		// through quit or through an exception.
		while (mbRun) {
			try {
				// The looper must be prepared before it is read and before the Handler is built,
				// because both bind to this thread's looper.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				// Kept so exitLoop() can quit this looper from another thread.
				mLooper = Looper.myLooper();
				// A stop() that came before mLooper was stored had no looper to quit.
				if (!mbRun) {
					break;
				}
				mManager.initRunLoop();
				// Messages sent to this handler run on this thread and go to the manager's
				// overrideMsgHandler.
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mManager.overrideMsgHandler(msg);
					}
				};
				Looper.loop();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mManager.deinitRunLoop();
		}
	}
}
