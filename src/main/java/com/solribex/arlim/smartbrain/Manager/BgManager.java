package com.solribex.arlim.smartbrain.Manager;

import android.os.Handler;
import android.os.Message;

/**
 * Manager class
 *
 */
public class BgManager {
	private BgManagerThread mThread = null;		// Thread for Manager
	private String mstrManagerName = null;		// Manager name
	
	/**
	 * Send a message
	 * @param handler Message sender
	 * @param message Message to be sent
	 * @return Result
	 */
	public static boolean sendHandlerMessage(Handler handler, Message message) {
		boolean bRet = false;
		
		// With no handler the message is dropped and false is returned. getHandler() is null
		// before start(), after stop(), and until the thread has built its handler.
		if (handler != null) {
			handler.sendMessage(message);
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Send a message after a specified time
	 * @param handler Message sender
	 * @param message Message to be sent
	 * @param delay Delay time
	 * @return Result
	 */
	public static boolean sendHandlerMessageDelayed(Handler handler, Message message, long delay) {
		boolean bRet = false;
		
		if (handler != null) {
			handler.sendMessageDelayed(message, delay);
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Get message handler
	 * @return Handler
	 */
	public Handler getHandler() {
		// Null until the manager thread has created its handler, so callers right after start()
		// may get null.
		return (mThread != null) ? mThread.getHandler() : null;
	}
	
	/**
	 * Start main process
	 */
	public void start() {
		// A second start() does nothing while a thread exists. After stop() a new thread is
		// created.
		if (mThread == null) {
			mThread = new BgManagerThread(this);
			// Daemon, so this thread alone does not keep the process alive.
			mThread.setDaemon(true);
			mThread.setRunning(true);
			mThread.start();
		}
	}
	
	/**
	 * Stop main process and wait for its thread to finish
	 */
	public void stop() {
		if (mThread != null) {
			boolean bRetry = true;
			// Clear the flag before quitting the looper, or run() would begin another pass instead
			// of ending.
			mThread.setRunning(false);
			mThread.exitLoop();
			// Keep joining through interrupts, so mThread is cleared only once the thread has
			// really ended.
			while (bRetry) {
				try {
					mThread.join();							// Wait for thread until it's finished
					bRetry = false;
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			mThread = null;
		}
	}
	
	/**
	 * Set Manager name
	 * @param strManagerName strManagerName stored into mstrManagerName
	 */
	public void setName(String strManagerName) {
		mstrManagerName = strManagerName;
	}
	
	/**
	 * Run a process inside infinitive repeat method
	 */
	protected void initRunLoop() {}
	
	/**
	 * Override a process inside infinitive repeat method
	 * @param msg Message passed from the caller
	 */
	protected void overrideMsgHandler(Message msg) {}
	
	/**
	 * Stop the process inside infinitive repeat method
	 */
	protected void deinitRunLoop() {}
}
