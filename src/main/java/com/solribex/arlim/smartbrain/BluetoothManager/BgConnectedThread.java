/*
 * Runs a connected Bluetooth session by reading bytes from the socket, cutting them into packets
 * and dispatching each packet by group command to the manager or the two protocol handlers.
 * initRunLoop opens the streams and sets BT_PHASE_START, and each runLoop call does one blocking
 * read and parses what the queue holds. The protocol objects get this thread at construction, and
 * write sends raw bytes on the shared output stream. disconnect clears mbFinish, so deinitRunLoop
 * then notifies the manager only if a write failed.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.bluetooth.BluetoothSocket;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.LinkedList;

public class BgConnectedThread extends BgBluetoothThread 
{
	private BluetoothSocket mBluetoothSocket;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	
	/**
	 * Each read takes up to 1024 bytes.
	 */
	private byte[] mBuffer = new byte[1024];
	
	/**
	 * Cleared by disconnect() so deinitRunLoop does not disconnect and notify a second time.
	 */
	private boolean mbFinish = true;
	private boolean mbWriteException = false;
	
	/**
	 * Holds unparsed bytes between runLoop calls, so a packet split across reads is put back
	 * together.
	 */
	private LinkedList<Byte> mQueueBuffer = new LinkedList<Byte>();
	
	private BgProtocol m_protocol;
	private BgProtocolExtension m_protocol_ex;
	private BgObdLogSaver obdLogSaver;
	public BgConnectedThread(String threadName,	BluetoothSocket socket)
	{
		super(threadName);
		
		mBluetoothSocket = socket;
		m_protocol = new BgProtocol(this);
		m_protocol_ex = new BgProtocolExtension(this);
		
		obdLogSaver = new BgObdLogSaver();
		// The log file opened here is closed by stopSaveLog in deinitRunLoop.
		obdLogSaver.makeSaveFile();
	}
	
	/**
	 * A null buffer is ignored and a missing socket or stream clears the run flag; an IOException
	 * closes both streams and sets mbWriteException, so deinitRunLoop still disconnects and
	 * notifies.
	 */
	public void write(byte[] asbyWriteBuffer)
	{
		try 
		{
			if (asbyWriteBuffer != null) 
			{
				if (mBluetoothSocket != null) 
				{
					// The field is read once, so the null check and the write use the same stream.
					OutputStream outputStream = mOutputStream;
					if (outputStream != null) 
					{
						outputStream.write(asbyWriteBuffer);
					}
					else
					{
						mRun = false;			
					}	
				}
				else
				{
					mRun = false;	
				}
			}
		} 
		catch (IOException e) 
		{
			mRun = false;
			e.printStackTrace();
			if (mOutputStream != null) {
				try {
					mOutputStream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				mOutputStream = null;
			}
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				mInputStream = null;
			}
			mbWriteException = true;
		}
		
	}
	
	
	@Override
	protected void initRunLoop()
	{

		if (mBluetoothSocket != null) 
		{
			try 
			{
				mInputStream = mBluetoothSocket.getInputStream();
				mOutputStream = mBluetoothSocket.getOutputStream();
				BgApplication.getBluetoothManager().setBtPhaseEx(BgBluetoothManager.BT_PHASE_START);
			} 
			catch (IOException e) 
			{
				mRun = false;
				e.printStackTrace();
			}
		} 
		else 
		{
			mRun = false;	
		}
	}

	@Override
	protected void runLoop() 
	{
		try 
		{
			InputStream inputStream = mInputStream;
			if (inputStream != null) 
			{
				int nLenghtOfStream = 0;
				byte[] arrayTempToGetPacketSize = new byte[4];
	
				// Blocks until data arrives; a return of -1 or 0 adds nothing to the queue.
				nLenghtOfStream = inputStream.read(mBuffer);
				
				if (nLenghtOfStream > 0) 
				{
					for (int addCount = 0; addCount < nLenghtOfStream; addCount++) 
					{
						mQueueBuffer.add(mBuffer[addCount]);
					}
					
					while(true)
					{
						// Parsing starts at a '$' byte, and a queue without one is discarded
						// whole.
						int queueCount = mQueueBuffer.indexOf((byte)'$');
						if(queueCount==-1)
						{
							mQueueBuffer.clear();
							break;
						}else
						{
							if(queueCount!=0)
							{
								// Example: for a queue of 'a','b','$',… the index is 2, so two
								// bytes are dropped and '$' moves to the front.
								for(int delCount=0;delCount<queueCount;delCount++)
								{
									mQueueBuffer.poll();
								}
							}else
							{
								// Five bytes are needed before the header and ack bytes can be
								// checked; otherwise parsing waits for the next read.
								if (mQueueBuffer.size() < 5) 
								{
									break;
								}else if(mQueueBuffer.get(0) == BgPacket.HEADER)
								{
									if(mQueueBuffer.get(2)!=BgPacket.ACK_OTHERWISE &&  mQueueBuffer.get(2)!=BgPacket.ACK_VALID)
									{
										// A wrong ack byte drops only the leading byte, so the
										// search resumes at the next '$'.
										mQueueBuffer.poll();
									}else
									{
										BgPacket recvData = null;
										
										// Command bytes 0x1B and 0x20 mark fixed 32-byte packets;
										// other packets carry their length in bytes 3 to 6.
										if ((mQueueBuffer.get(3) == 0x1B) || (mQueueBuffer.get(3) == 0x20)) 
										{
											// Wait until the whole packet has arrived.
											if (mQueueBuffer.size() < 32)
												break;
											recvData = new BgPacket(mQueueBuffer, 32);
										}
										else
										{
											// Wait until the whole size field has arrived.
											if (mQueueBuffer.size() < 7)
												break;
											
											// Set arrayTempToGetPacketSize.
											arrayTempToGetPacketSize[0] = mQueueBuffer.get(3);
											arrayTempToGetPacketSize[1] = mQueueBuffer.get(4);
											arrayTempToGetPacketSize[2] = mQueueBuffer.get(5);
											arrayTempToGetPacketSize[3] = mQueueBuffer.get(6);
				
											int iPacketSize = BgPacket.getRXPacketSize(arrayTempToGetPacketSize);
		
											// Only sizes from 1 to 4095 are accepted.
											if ( (0 < iPacketSize) && (iPacketSize < 0x1000) )
											{
												// Wait until the whole packet has arrived.
												if (mQueueBuffer.size() < iPacketSize)
													break;
												recvData = new BgPacket(mQueueBuffer, iPacketSize);
											}
											else
											{
												// Drop the start byte of a packet with an invalid size.
												mQueueBuffer.poll();
											}
										}
		
										// call Rx handler.
										if ((recvData != null) && (recvData.isAvailable())) 
										{
											BgBluetoothManager manager = BgApplication.getBluetoothManager();
											if (manager != null) 
											{
												switch (recvData.getGroupCmd()) 
												{
												case BgPacket.BT2PHONE_WIRELESS_ALERT:
													// The wireless alert passes parameter 1 first and
													// parameter 0 minus one second.
													manager.setWirelessAlert(recvData.getParam(1), (recvData.getParam(0)-1));
													break;
												case BgPacket.BT2PHONE_RADAR_ALERT:
													manager.setRadarAlert(recvData.getParam(0));
													break;
												case BgPacket.BT2PHONE_FW_VERSION:
													m_protocol.procFirmwareVersion(recvData);
													break;
												case BgPacket.BT2PHONE_EX_DEVICE_INFO:
													m_protocol_ex.procDeviceInfo(recvData);
													break;
												case BgPacket.BT2PHONE_EX_FILE_TRANSFER:
													m_protocol_ex.procFileTransfer(recvData);
													break;
												case BgPacket.GROUP_CMD_S2P_RECEIVE_LOG_STATE:
													m_protocol_ex.procLogInformation(recvData);
													break;
												case BgPacket.BT2PHONE_EX_OBD2GPS:
													// OBD GPS packets are ignored while a recorded OBD
													// log is playing.
													if (BgGuiInterface.sharedInterface().isObdLogPlaying() != true)
														m_protocol_ex.procOBD2GPS(recvData);
													break;
												case BgPacket.BT2PHONE_EX_ACTION_PASS_MEMORY:
													m_protocol_ex.procPassMemory(recvData);
													break;
												case 0x4252:
													m_protocol_ex.procCarInfomation(recvData);
													break;		
												case BgPacket.GROUP_CMD_S2P_RECEIVE_TROUBLE_CNT:
													m_protocol_ex.procTroubleCnt(recvData);
													break;		
												default:
													break;
												};
											}
										}
									}
								}else
								{
									mQueueBuffer.poll();
								}
							}
						}
					}
				}
			}	
		} 
		catch (IOException e) 
		{
			// A read failure clears the run flag and ends the session.
			mRun = false;
			e.printStackTrace();
		}
	}
	
	@Override
	protected void deinitRunLoop()
	{
		// The protocol is de-initialised and the log is stopped on every exit, whatever the flags
		// say.
		m_protocol.deInit();
		if (mbFinish || mbWriteException) 
		{
			disconnect();
			BgBluetoothManager manager = BgApplication.getBluetoothManager();
			if (manager != null) 
			{
				manager.sendMsgBtFinishConnectedThread();
			}
		}
		obdLogSaver.stopSaveLog();
	}
	
	/**
	 * Fills exactly size bytes, looping over partial reads; if the first read returns -1, the
	 * zero-filled array is returned, and after an IO exception the partly filled array is
	 * returned.
	 */
	private byte[] getPacket(InputStream istream, int size) 
	{
		byte[] array = new byte[size];
		int count = 0;
		int realSize = 0;
		
		if (istream != null) 
		{
			try 
			{
				realSize = istream.read(array, count, size);
				count = realSize;
				
        
				if (realSize >=0) 
				{
					while (size > count) 
					{
						realSize = istream.read(array, count, size - count);
						count += realSize;
					}
				}
			} 
			catch (SocketException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return array;
	}
	
	/**
	 * Sends the disconnect request before closing the input stream, the output stream and then the
	 * socket; an IOException from any close skips the remaining closes.
	 */
	public void disconnect() 
		{
		try 
		{
				if (mBluetoothSocket != null) 
				{
					m_protocol.reqBTDisconnect();
					mbFinish = false;
					
					if (mInputStream != null) {
						mInputStream.close();
						mInputStream = null;
					}
					
					if (mOutputStream != null) {
						mOutputStream.close();
						mOutputStream = null;
					}
					
					if (mBluetoothSocket != null) {
						mBluetoothSocket.close();
						mBluetoothSocket = null;
					}
				}
		} 
		catch (IOException e) 
		{
				e.printStackTrace();
		}
	}
	
	public BgProtocol getProtocol()
	{
		return m_protocol;
	}
	
	public BgProtocolExtension getProtocolEx()
	{
		return m_protocol_ex;
	}
}
