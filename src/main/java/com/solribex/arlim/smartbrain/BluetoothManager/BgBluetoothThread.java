/*
 * A thread base that calls initRunLoop once, then runLoop repeatedly while mRun is true, then
 * deinitRunLoop; setRunning(false) ends the loop after the current runLoop returns.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import java.util.UUID;

public class BgBluetoothThread extends Thread
{
	protected static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	/**
	 * Volatile, so a stop set from another thread is seen by the loop.
	 */
	protected volatile boolean mRun = false;
	protected String mName = null;
	
	public BgBluetoothThread(String strName)
	{
		mName = "[" + strName + "] ";
	}
	
	public void setRunning(boolean bRunning)
	{
		mRun = bRunning;
	}
		
	@Override
	public void run()
	{
		this.initRunLoop();
		
		while (mRun == true) {
			this.runLoop();
		}
		
		this.deinitRunLoop();
	}
	
	protected void initRunLoop()
	{}
	
	protected void runLoop()
	{}
	
	protected void deinitRunLoop()
	{}
}
