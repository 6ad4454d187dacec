/*
 * Finds a bonded Bluetooth device with one of two known unit names, opens an RFCOMM socket to it
 * and hands the result to the Bluetooth manager when the thread finishes. initRunLoop takes the
 * bonded-device set once, and runLoop walks it and clears the run flag in its finally block.
 * connectToDevice tries an insecure service-record socket first and, after an IOException, one
 * reflective createRfcommSocket on channel 1. deinitRunLoop passes the socket, which may be null,
 * to the manager, unless cancelWaitingConnect was called first, in which case it closes the
 * socket.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

public class BgConnectThread extends BgBluetoothThread
{
	private BluetoothSocket mBluetoothSocket = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	private Set<BluetoothDevice> mBlutoothDevices = null;
	
	/**
	 * Stays 0 until a connection succeeds, then holds 1 or 2 depending on which unit name matched.
	 */
	private int m_iConnectedModelType = 0;
	/**
	 * Read only in deinitRunLoop, so cancelWaitingConnect has to be called before the thread
	 * reaches its deinit step to take effect.
	 */
	private boolean mIsFinish = true;
	
	public BgConnectThread(String threadName, BluetoothAdapter btAdapter)
	{
		super(threadName);
		mBluetoothAdapter = btAdapter;
	}

	@Override
	protected void initRunLoop()
	{
		// A null set makes runLoop do nothing, while an empty set shows the not-found popup.
		mBlutoothDevices = mBluetoothAdapter.getBondedDevices();
	}
	
	@Override
	protected void runLoop()
	{
		try
		{
			if (mBlutoothDevices != null)
			{
				if (mBlutoothDevices.size() > 0) 
				{
					for (BluetoothDevice dev : mBlutoothDevices) 
					{
						final String address = dev.getAddress();
						final String name = dev.getName();
						
						boolean isCorrectBTConnect = false;
						int iModelType = 0;
						
						// A device named BT_RD_UNIT_NAME gives model 1 and one named
						// BT_RD_UNIT_NAME_SMARTBRAIN gives model 2; any other name is skipped
						// without a connection attempt.
						if (BgBluetoothManager.BT_RD_UNIT_NAME.equals(name))
						{
							isCorrectBTConnect = true;
							iModelType = 1;
						}
						else if (BgBluetoothManager.BT_RD_UNIT_NAME_SMARTBRAIN.equals(name))
						{
							isCorrectBTConnect = true;
							iModelType = 2;
						}

						if(isCorrectBTConnect)
						{
							BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
							boolean bConnect = connectToDevice(device);
							if (bConnect == true)
							{
								m_iConnectedModelType = iModelType;
								// The first device that connects wins, and the loop stops with
								// mBluetoothSocket still holding its open socket for
								// deinitRunLoop.
								break;
							}
						}
					}
				} 
				else
				{
					BgGuiManager guiMgr = BgGuiManager.sharedManager();
					if (guiMgr != null)
						guiMgr.showBTDeviceNotFoundPopup();
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			
			// An unexpected exception stops the watchdog, pauses 250 ms, closes any socket under a
			// 60000 watch, and pauses again.
			BgApplication.getInstance().stopWatchingBluetooth();
			
			try 
			{
				Thread.sleep(250);
			} 
			catch (InterruptedException e1) 
			{
				e1.printStackTrace();
			}
			
			if (mBluetoothSocket != null) 
			{
				try 
				{
					BgApplication.getInstance().startWatchingBluetooth(60000);
					mBluetoothSocket.close();
					BgApplication.getInstance().stopWatchingBluetooth();
				} 
				catch (Exception e1) 
				{
					e1.printStackTrace();
					BgApplication.getInstance().stopWatchingBluetooth();
				}
				mBluetoothSocket = null;
			}
			
			try 
			{
				Thread.sleep(250);
			} 
			catch (InterruptedException e1) 
			{
				e1.printStackTrace();
			}
		}
		finally 
		{
			// The run flag is cleared after every pass, whether or not a device connected.
			mRun = false;
		}
	}
	
	/**
	 * Returns true only when connect() returns without throwing; a failed insecure attempt is
	 * retried once through the reflective channel-1 socket, and a second IOException returns
	 * false.
	 */
	private boolean connectToDevice(BluetoothDevice device)
	{
		boolean bResult = false;
		
		if (device == null) 
		{
			mRun = false;
			mBluetoothSocket = null;
		} 
		else 
		{
			boolean bInsecureConnect = true;
			boolean bRetry;
			do
			{
				bRetry = false;
				try 
				{
					if (bInsecureConnect)
					{
						mBluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
					}
					else
					{
						Method	m;
						m = device.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
						if(m != null)
							mBluetoothSocket =  (BluetoothSocket)m.invoke(device, 1);
					}
					
					if (mBluetoothSocket != null) 
					{
						// The watchdog brackets the blocking connect, and the finally block stops
						// it on success and on failure alike.
						BgApplication.getInstance().startWatchingBluetooth(BgBluetoothManager.BT_TIMEOUT_CONNECT);
						try
						{
							mBluetoothSocket.connect();
						}
						finally
						{
							BgApplication.getInstance().stopWatchingBluetooth();
						}
						return true;
					}
				}
				catch (IOException e) 
				{
					if (mBluetoothSocket != null)
					{
						try
						{
							mBluetoothSocket.close();
						}
						catch (IOException e1)
						{
							e1.printStackTrace();
						}
						mBluetoothSocket = null;
					}
					// A failure on the reflective path ends the attempts, so there are at most two
					// tries.
					if (!bInsecureConnect)
						return bResult;
					bInsecureConnect = false;
					bResult = false;
					bRetry = true;
					mBluetoothSocket = null;
				} 
				catch (Exception e) 
				{
					// Non-IO failures such as reflection errors end the loop without a retry and
					// return false.
					mRun = false;
					mBluetoothSocket = null;
				}
			} while (bRetry);
		}
		return bResult;
	}
	
	@Override
	protected void deinitRunLoop()
	{
		// After cancelWaitingConnect the socket is closed instead of being handed to the manager.
		// The reference is dropped either way.
		if(mIsFinish)
		{
			BgBluetoothManager manager = BgApplication.getBluetoothManager();
			if (manager != null) 
			{
				// If no device connected, the manager receives null.
				manager.sendMsgBtFinishConnectThread(mBluetoothSocket);
			}
		}
		else if (mBluetoothSocket != null)
		{
			try
			{
				mBluetoothSocket.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		mBluetoothSocket = null;
	}
	
	public void cancelWaitingConnect() {
		mIsFinish = false;
	}
	
	public int getConnectedModelType()
	{
		return m_iConnectedModelType;
	}
}
