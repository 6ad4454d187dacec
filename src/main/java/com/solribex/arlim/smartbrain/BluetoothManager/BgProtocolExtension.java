/*
 * Builds and sends phone-to-device command packets over a connected Bluetooth thread, and parses
 * the device's packets into the app's shared alert, GPS and configuration state. Each outgoing
 * command takes the same steps: size a BgPacket, set its command and parameters, compute its
 * checksum, then pass it to send. Two background tasks test a volatile sending-mode flag before
 * they start and hold it set while they run. Incoming user-point archives arrive in numbered
 * chunks, which procFileTransfer reassembles into m_buffer. It tracks their order through
 * m_lastHeader and re-queries the device after a 1000 ms delay when a chunk is accepted mid-stream
 * or rejected.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.Dialog.BgDownloadDialog;
import com.solribex.arlim.smartbrain.Dialog.BgNotifyDialog;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgObd2Setting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BgProtocolExtension
{
	/**
	 * Type byte of the file-transfer header: sendGpsDB writes GPSDB, and procFileTransfer accepts
	 * only POINT.
	 */
	static public final int FILE_TRANSFER_GPSDB 	= 0;
	static public final int FILE_TRANSFER_POINT 	= 1;
	static public final int FILE_TRANSFER_SOUND 	= 2;
	
	/**
	 * Nine matches the offset at which procFileTransfer starts reading the transfer header;
	 * getRxPacketSize and getRxGroupCmd read bytes 3 to 8 of that leading part.
	 */
	static public final int MAX_HEADER_PACKET_SIZE = 9;
	
	/**
	 * Names resolved through BgDownloadManager.getFilePath: the GPS database is zipped into the
	 * first before upload, and received user-point chunks are written to the second before
	 * unzipping.
	 */
	static public final String ZIPPED_GPSDB_FILE = "MyDB.zip";
	static public final String ZIPPED_POINT_FILE = "ReceivedUserPT.zip";
	
	/**
	 * Values of the GPS valid state in an OBD2/GPS payload; procOBD2GPS maps NO, GPS, QZSS and DR
	 * to GPS modes 3, 4, 5 and 6, and treats only NO as unavailable.
	 */
	static public final int POSITION_FIX_NO 		= 0;
	static public final int POSITION_FIX_GPS		= 1;
	static public final int POSITION_FIX_QZSS		= 2;
	static public final int POSITION_FIX_DR		= 3;
	static public final int POSITION_FIX_MAX		= 4;
	
	/**
	 * Second value of a publishProgress call whose first value is 1; SHOW also carries title and
	 * message resource ids, UPDATE carries a percentage.
	 */
	static public final int PROGRESS_SHOW 	= 0;
	static public final int PROGRESS_UPDATE	= 1;
	static public final int PROGRESS_HIDE 	= 2;
	
	static public final int LOG_PLAY_START			= 0;
	static public final int LOG_PLAY_STOP			= 1;
	static public final int LOG_SAVE_START			= 2;
	static public final int LOG_SAVE_STOP			= 3;
	
	/**
	 * These values index m_sUaTypeGcmd, so their order must match that table; the first three also
	 * make setUserAction attach 16 bytes of user data.
	 */
	static public final int UA_TYPE_USER_POINT		= 0;
	static public final int UA_TYPE_GPS_CANCEL		= 1;
	static public final int UA_TYPE_RD_CANCEL		= 2;
	static public final int UA_TYPE_PASS_MEMORY		= 3;
	static public final int UA_TYPE_MUTE	 		= 4;
	
	private BgConnectedThread m_threadConnected;
	/**
	 * Volatile because it is written and read both on the calling thread and on AsyncTask worker
	 * threads; clearing it during an upload stops sendGpsDB from sending further chunks.
	 */
	private volatile boolean m_isBtSendingMode	= false;
	/**
	 * Command for each UA_TYPE value, looked up by that value; a type outside 0 to 4 makes
	 * setUserAction throw ArrayIndexOutOfBoundsException.
	 */
	private short[] m_sUaTypeGcmd = 
	{
		BgPacket.PHONE2BT_EX_ACTION_USER_POINT,
		BgPacket.PHONE2BT_EX_ACTION_GPS_CANCEL,
		BgPacket.PHONE2BT_EX_ACTION_RD_CANCEL,
		BgPacket.PHONE2BT_EX_ACTION_PASS_MEMORY,
		BgPacket.PHONE2BT_EX_ACTION_MUTE,
	};
	
	/**
	 * Header of the last accepted incoming chunk; a later chunk is accepted only if its file size
	 * and packet size match these and its index is one more.
	 */
	private BgPacketPayloadFileTrasfer m_lastHeader = new BgPacketPayloadFileTrasfer();

	/**
	 * Reassembly buffer for incoming user-point chunks, sized when chunk 0 arrives; null before
	 * the first transfer and after a rejected chunk.
	 */
	private byte[] m_buffer = null;

	
	/**
	 * The connection thread may be null, in which case every packet is dropped by send.
	 */
	public BgProtocolExtension(BgConnectedThread threadConnected)
	{
		m_threadConnected = threadConnected;
	}
	
	/**
	 * Drops the packet without any report when there is no connection thread or the packet is not
	 * available, so none of the senders can tell whether a write happened.
	 */
	private void send(BgPacket pkt)
	{
		if(m_threadConnected != null)
		{
			if(pkt.isAvailable() == true)
				m_threadConnected.write(pkt.getPacket());
		}
	}

		
	/**
	 * Device-info request carries 1 in parameter 0 and nothing else.
	 */
	public void reqDeviceInfo()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_DEVICE_INFO, 32);
		pkt.setParam(0, (byte)0x01);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	/**
	 * The start, restart, hide, end and all-reset commands carry only a command code and checksum,
	 * with no parameters.
	 */
	public void sendAppStateStart()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_APP_START, 32);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	public void sendAppStateRestart()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_APP_RESTART, 32);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	public void sendAppStateHide()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_APP_HIDE, 32);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	public void sendAppStateEnd()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_APP_END, 32);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	public void setAppAllReset()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_APP_ALL_RESET, 32);
		pkt.makeCheckSum();
		send(pkt);		
	}

	
	/**
	 * The packet data holds 260 bytes but only the first 249 bytes of the configuration stream are
	 * copied, from offset 0; a shorter stream makes arraycopy throw.
	 */
	public void setSettingEx()
	{
		BgPacket pkt = new BgPacket(264 - 4);
		byte[] array = BgSystemConfigData.getSingleton().getByteStream();
		System.arraycopy(array, 0, pkt.getData(), 0, 249);
		pkt.makePacket(BgPacket.PHONE2BT_EX_SETTING, 264 - 4);	//setting Ex
		pkt.makeCheckSum();
		send(pkt);
	}
	
	/**
	 * nSubCmd goes into parameter 0 for every type; only user point, GPS cancel and RD cancel read
	 * data, copying its first 16 bytes from offset 1, so data may be null only for the other two
	 * types.
	 */
	public void setUserAction(int nSubCmd, int nCmdType, BgUserData data)
	{
		if(	(nCmdType == UA_TYPE_USER_POINT) ||
			(nCmdType == UA_TYPE_GPS_CANCEL) ||
			(nCmdType == UA_TYPE_RD_CANCEL))
		{
			BgPacket pkt = new BgPacket(32);
			byte[] array = data.getByteStream();
			System.arraycopy(array, 0, pkt.getData(), 1, 16);
			pkt.makePacket(m_sUaTypeGcmd[nCmdType], 32);
			pkt.setParam(0, (byte)nSubCmd);
			pkt.makeCheckSum();
			send(pkt);
		}
		else
		{
			BgPacket pkt = new BgPacket(32);
			pkt.makePacket(m_sUaTypeGcmd[nCmdType], 32);
			pkt.setParam(0, (byte)nSubCmd);
			pkt.makeCheckSum();
			send(pkt);
		}
	}

    public void setAudioLineInEnable(boolean bOn)
    {
        BgPacket pkt = new BgPacket(32);
		if(bOn) {
        pkt.makePacket(BgPacket.PHONE2BT_EX_AUDIO_LINE_IN_ON, 32);
		} else {
        pkt.makePacket(BgPacket.PHONE2BT_EX_AUDIO_LINE_IN_OFF, 32);
		}
        pkt.makeCheckSum();
        send(pkt);
    }
	
	public void setAckOBD2GPS()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_OBD2GPS, 32);	// setAckOBD2GPS
		pkt.makeCheckSum();
		send(pkt);
	}
	
	private void reqUserPointDB()
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_FILE_QUERY, 32);
		pkt.setParam(0, (byte)0x01);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	/**
	 * Sub-commands 1 and 2 send 12 bytes of the car setting stream built with selector 1 or 2; 3
	 * sends a request with 3 in parameter 0; any other value sends nothing.
	 */
	public void queryCarInfo(int subCmd)
	{
		if(subCmd == 1)
		{
			BgPacket pkt = new BgPacket(23);
			byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)1);
			System.arraycopy(array, 0, pkt.getData(), 0, 12);
			pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//currentCarSetting,
			pkt.makeCheckSum();
			send(pkt);
		}
		else if(subCmd == 2)
		{
			BgPacket pkt = new BgPacket(23);
			byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)2);
			System.arraycopy(array, 0, pkt.getData(), 0, 12);
			pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//etLiterPerKilo
			pkt.makeCheckSum();
			send(pkt);
		}
		else if(subCmd == 3)
		{
			BgPacket pkt = new BgPacket(32);
			pkt.makePacket(BgPacket.GROUP_CMD_P2S_REQUEST_CAR_INFO, 32);	//querycarinfo
			pkt.setParam(0, (byte)subCmd);
			pkt.makeCheckSum();
			send(pkt);
		}
	}
	
	/**
	 * Sends 12 bytes of the selector-0 car setting stream, as do sendCarDisplacement, sendCarLoss
	 * and sendGasolinePrice; the distance and gas-mileage revisions use selectors 4 and 8 the same
	 * way.
	 */
	public void sendCarWeight()
	{
		BgPacket pkt = new BgPacket(23);
		byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)0);
		System.arraycopy(array, 0, pkt.getData(), 0, 12);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//currentCarSetting,
		pkt.makeCheckSum();
		send(pkt);
		// The reset follows the copy into the packet, so it cannot change the values just sent.
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
	}
	
	public void sendCarDisplacement()
	{
		BgPacket pkt = new BgPacket(23);
		byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)0);
		System.arraycopy(array, 0, pkt.getData(), 0, 12);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//currentCarSetting,
		pkt.makeCheckSum();
		send(pkt);
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
	}
	
	public void sendCarLoss()
	{
		BgPacket pkt = new BgPacket(23);
		byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)0);
		System.arraycopy(array, 0, pkt.getData(), 0, 12);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//currentCarSetting,
		pkt.makeCheckSum();
		send(pkt);
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
	}
	
	public void sendDistanceRevision()
	{
		BgPacket pkt = new BgPacket(23);
		byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)4);
		System.arraycopy(array, 0, pkt.getData(), 0, 12);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//currentCarSetting,
		pkt.makeCheckSum();
		send(pkt);
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
	}
	
	public void sendGasMileageRevision()
	{
		BgPacket pkt = new BgPacket(23);
		byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)8);
		System.arraycopy(array, 0, pkt.getData(), 0, 12);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//currentCarSetting,
		pkt.makeCheckSum();
		send(pkt);
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
	}
	
	public void sendGasolinePrice()
	{
		BgPacket pkt = new BgPacket(23);
		byte[] array = BgSystemConfigData.getSingleton().getCarSetting().getByteStream((byte)0);
		System.arraycopy(array, 0, pkt.getData(), 0, 12);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_CAR_INFO, 23);	//currentCarSetting,
		pkt.makeCheckSum();
		send(pkt);
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
	}
	
	/**
	 * nSubCmd is passed unchanged in parameter 0.
	 */
	public void additionalSettingLogState(int nSubCmd)
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_LOG_STATE, 32);
		pkt.setParam(0, (byte)nSubCmd);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	/**
	 * cmd 100 sends 100 and type; cmd 0 sends 0 and 1 and ignores type; cmd 1 sends 1, type and 1;
	 * any other cmd ignores its own value and sends type + 2 with the four bytes of entry type
	 * from the protocol-2 stream.
	 */
	public void sendObdSetting(int cmd, int type)
	{
		if(cmd == 100)
		{
			BgPacket pkt = new BgPacket(17);
			pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_OBD_SETTING, 17);
			pkt.setParam(0, (byte)100);
			pkt.setParam(1, (byte)type);
			pkt.makeCheckSum();
			send(pkt);
		}
		else if(cmd==0)
		{
			BgPacket pkt = new BgPacket(17);
			pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_OBD_SETTING, 17);
			pkt.setParam(0, (byte)0);
			pkt.setParam(1, (byte)1);
			pkt.makeCheckSum();
			send(pkt);
		}
		else if(cmd ==1)
		{
			BgPacket pkt = new BgPacket(17);
			pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_OBD_SETTING, 17);
			pkt.setParam(0, (byte)1);
			pkt.setParam(1, (byte)type);
			pkt.setParam(2, (byte)1);
			pkt.makeCheckSum();
			send(pkt);
		}
		else
		{
			BgPacket pkt = new BgPacket(17);
			pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_OBD_SETTING, 17);
			byte[] array = BgSystemConfigData.getSingleton().getObd2Setting().getByteStreamForProtocol2();
			// Example: type 3 sends 5 in parameter 0 and stream bytes 12 to 15 in parameters 2 to
			// 5; parameter 1 is left unset in this branch.
			pkt.setParam(0, (byte)(type + 2));
			pkt.setParam(2, array[type * 4 + 0]);
			pkt.setParam(3, array[type * 4 + 1]);
			pkt.setParam(4, array[type * 4 + 2]);
			pkt.setParam(5, array[type * 4 + 3]);
			pkt.makeCheckSum();
			send(pkt);
		}
	}
	
	public void sendAllObdSetting()
	{
		BgPacket pkt = new BgPacket(141);
		byte[] array = BgSystemConfigData.getSingleton().getObd2Setting().getByteStreamForProtocol();
		// Copies BgObd2Setting.MAX_SIZE_FOR_PROTOCOL bytes, which must fit in the 141-byte packet
		// data.
		System.arraycopy(array, 0, pkt.getData(), 0, BgObd2Setting.MAX_SIZE_FOR_PROTOCOL);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_ALL_OBD_SETTING, 141);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	/**
	 * Only the first 26 bytes of the peak array are sent.
	 */
	public void sendPeakSetting()
	{
		BgPacket pkt = new BgPacket(37);
		byte[] array = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getPeakArray();
		System.arraycopy(array, 0, pkt.getData(), 0, 26);
		pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_PEAK_SETTING, 37);	//sendPeakSetting
		pkt.makeCheckSum();
		send(pkt);
	}
	
    public void requestTroubleCnt()
    {
        BgPacket pkt = new BgPacket(32);
        pkt.makePacket(BgPacket.GROUP_CMD_P2S_SEND_TROUBLE_CNT, 32);
        pkt.makeCheckSum();
        send(pkt);
    }
    
    public void requestTroubleCntState()
    {
        BgPacket pkt = new BgPacket(32);
        // Uses a literal command code instead of a BgPacket constant and sets no parameters.
        pkt.makePacket((short)0x4273, 32);
        pkt.makeCheckSum();
        send(pkt);
    }

    public void clearTroubleCnt()
    {
        BgPacket pkt = new BgPacket(32);
        pkt.makePacket(BgPacket.GROUP_CMD_P2S_CLEAR_TROUBLE_CNT, 32);
        pkt.setParam(0, (byte)1);
        pkt.makeCheckSum();
        send(pkt);
    }
	
	// tx rx related
	
	static public int getRxPacketSize(byte[] data)
	{
		// Little-endian 32-bit size from bytes 3 to 6, each byte masked to stop sign extension;
		// bytes 0x10, 0x01, 0x00, 0x00 give 0x110 = 272.
		return (data[3] & 0x00FF) | ((data[4] & 0x00FF) << 8) | ((data[5] & 0x00FF) << 16) | ((data[6] & 0x00FF) << 24);
	}
	
	static public short getRxGroupCmd(byte[] data)
	{
		// Big-endian 16-bit command from bytes 7 and 8; bytes 0x12 and 0x34 give 0x1234, and the
		// cast to short leaves codes above 0x7FFF negative.
		int nPayloadLength = (int)(((data[7] << 8)&0xFF00) | (data[8] & 0xFF));
		return (short)nPayloadLength;
	}
	

	/**
	 * Compares the device's GPS database version with the app's on a background task. When they
	 * differ it either shows a notification, if isNewGpsDbVersion accepts the device's version, or
	 * opens the send-file dialog. It does nothing while the sending-mode flag is set.
	 */
	public void checkGpsDB(final Activity activity)
	{
		if(isBtSendingMode() == false)
		{
			AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() 
			{ 
				@Override 
				protected void onProgressUpdate(Integer... values)
				{
					// values[0] selects the UI action: 1 drives the progress dialog according to
					// values[1], 2 opens the send-file dialog, and 3 shows a notification with
					// title id values[1], message id values[2] and duration 3.
					switch(values[0])
					{
					case 1:	// 1 Progress
						switch(values[1])
						{
						case PROGRESS_SHOW:	// show
							BgGuiManager.sharedManager().getDefaultFrame().showProgressDialog(activity, values[2], values[3]);	// progress title id
							
							super.onProgressUpdate(values);
							break;
						case PROGRESS_UPDATE:	// update
							BgGuiManager.sharedManager().getDefaultFrame().setProgressValue(values[2]);
							super.onProgressUpdate(values);
							break;
						case PROGRESS_HIDE:	// hide
							BgGuiManager.sharedManager().getDefaultFrame().dismissProgressDialog();
							super.onProgressUpdate(values);
							break;
						default:
							super.onProgressUpdate(values);
							break;
						}
						break;
					case 2:
						BgDownloadDialog.showSendFileDialog(activity, 2);
						super.onProgressUpdate(values);
						break;
					case 3:
						BgNotifyDialog.show(activity, values[1], values[2], 3);	// title id, message id, duration
						super.onProgressUpdate(values);
						break;
					default:
						super.onProgressUpdate(values);
						break;
					}
				}
				@Override 
				protected Void doInBackground(Void... params)
				{
					// The flag is set on the worker thread and cleared again on both return paths.
					setBtSendingMode(true);
					reqDeviceInfo();
					
					BgDataConfigSetting pCfg = BgSystemConfigData.getSingleton().getDataConfigSetting();
					String s02GpsDbVer	= pCfg.getS02GpsDBVersion();
					String userGpsDbVer	= pCfg.getGpsDbVersionString();
					
					// Equal version strings skip both prompts.
					if(!userGpsDbVer.equals(s02GpsDbVer))
					{
						if(pCfg.isNewGpsDbVersion(s02GpsDbVer))
						{
							publishProgress(3, R.string.popup_update_s02_gps_db_title, R.string.popup_need_update_gps_db_from_server);
						}
						else
						{
							// Cleared before publishing, so isBtSendingMode already reads false by
							// the time the dialog appears.
							setBtSendingMode(false);
							publishProgress(2);	//GPSDB.zip download
							return null;
						}
					
					}
					
					setBtSendingMode(false);
					return null; 
				}
			};
			task.execute();
		}
	}
	
	/**
	 * Zips the GPS database and streams the archive to the device in 512-byte chunks on a
	 * background task, reporting progress through the shared dialog; it does nothing while the
	 * sending-mode flag is set. The task's Handler is created with the task, so this must be
	 * called on a thread that has a Looper.
	 */
	public void sendGpsDB(final Activity activity)
	{
		if(isBtSendingMode() == false)
		{
			AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() 
			{ 
				// Turns each message's what value into a progress percentage for onProgressUpdate;
				// it is handed to zipFile and posted to by the send loop from the worker thread.
				Handler hProgress = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						Integer[] param = {1, PROGRESS_UPDATE, msg.what};
						publishProgress(param);
						
						super.handleMessage(msg);
					}
				};
				
				@Override 
				protected void onProgressUpdate(Integer... values)
				{
					// Same dispatch as in checkGpsDB, except that there is no case 2 and
					// notifications use duration -1.
					switch(values[0])
					{
					case 1:	// 1 Progress
						switch(values[1])
						{
						case PROGRESS_SHOW:	// 1'0 show
							BgGuiManager.sharedManager().getDefaultFrame().showProgressDialog(activity, values[2], values[3]);	// progress title id
							super.onProgressUpdate(values);
							break;
						case PROGRESS_UPDATE:	// 1'1 update
							BgGuiManager.sharedManager().getDefaultFrame().setProgressValue(values[2]);
							super.onProgressUpdate(values);
							break;
						case PROGRESS_HIDE:	// 1'2 hide
							BgGuiManager.sharedManager().getDefaultFrame().dismissProgressDialog();
							super.onProgressUpdate(values);
							break;
						default:
							super.onProgressUpdate(values);
							break;
						}
						break;
					case 3:	// 3 Notification
						BgNotifyDialog.show(activity, values[1], values[2], -1);	// title id, message id, duration
						super.onProgressUpdate(values);
						break;
					default:
						super.onProgressUpdate(values);
						break;
					}
				}
				
				@Override 
				protected Void doInBackground(Void... params)
				{
					setBtSendingMode(true);
					//1. compress
					publishProgress(1, PROGRESS_SHOW, R.string.popup_update_s02_gps_db_title, R.string.popup_s02_gps_db_updating);
					publishProgress(1, PROGRESS_UPDATE, 0);	// 1'1 => progress 0
					
					File fZip = new File(BgDownloadManager.getFilePath(ZIPPED_GPSDB_FILE));
					String[] gpsFiles = {BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.GPS_DB.getName())};
					// zipFile gets a 2048 buffer size and the progress Handler; the upload runs
					// only if it returns true and the zip file exists.
					boolean retval = BgDownloadManager.zipFile(2048, gpsFiles, fZip, hProgress);
					
					//2. send
					if(	retval == true &&
						BgDownloadManager.isFileExist(ZIPPED_GPSDB_FILE) == true)
					{
						// Resets the bar to 0 after zipping, before the upload's own percentages
						// begin.
						hProgress.sendEmptyMessage(0);
						// The archive length is cast to int; every chunk header carries this total
						// as its file size.
						int nTotalFileBytes = (int)( fZip.length() );
						short index = 0;
						BgPacketPayloadFileTrasfer header = new BgPacketPayloadFileTrasfer();
						header.setType((byte)FILE_TRANSFER_GPSDB);
						header.setPacketSize((short)512);
						header.setFileSize(nTotalFileBytes);
						header.setIndex(index);

						int totalHeaderSize = 16;
						// Each packet holds 16 header bytes and 512 data bytes plus 11 more, 539
						// in all.
						BgPacket pkt = new BgPacket(header.getPacketSize() + totalHeaderSize + 11);
						byte[] buf = new byte[header.getPacketSize()];
						
						// The chunk count rounds up: a 1300-byte archive gives 1300 / 512 = 2 with
						// remainder 276, so 3 chunks, the last carrying 276 new bytes.
						int nMaxCount = header.getFileSize() / header.getPacketSize();
						int nReserveSize = header.getFileSize() % header.getPacketSize();
						if(nReserveSize > 0)	nMaxCount++;
						FileInputStream fis = null;
						
						try 
						{
							fis = new FileInputStream(fZip);
							
							int currentProgressPercent = 0;
							for(int i=0; i<nMaxCount; i++)
							{
								// If the flag is cleared elsewhere, the remaining iterations send
								// nothing and index stays below nMaxCount.
								if(isBtSendingMode() == true)
								{
									// The short last chunk reads only the remainder, but all 512
									// bytes of buf are still copied into the packet.
									if(i == nMaxCount - 1 && nReserveSize > 0)
										fis.read(buf, 0, nReserveSize);
									else
										fis.read(buf, 0, header.getPacketSize());
									
									//send
										System.arraycopy(header.getByteStream(), 0, pkt.getData(), 0, totalHeaderSize);
										System.arraycopy(buf, 0, pkt.getData(), totalHeaderSize, header.getPacketSize());
										// Byte 3 of the copied header becomes the XOR of itself
										// and data bytes 4 to 527 (512 + 16 - 4 = 524 bytes),
										// covering the rest of the header and the whole chunk, so
										// it must run after both copies.
										byte bcc = pkt.getData()[3];
										for(int jcc=0; jcc<header.getPacketSize()+totalHeaderSize-4; jcc++)
										{
											bcc ^= pkt.getData()[4+jcc];
										}
										pkt.getData()[3] = bcc;
									pkt.makePacket(BgPacket.PHONE2BT_EX_FILE_TRANSFER, header.getPacketSize() + totalHeaderSize + 11);	//fileTx 18004
									pkt.makeCheckSum();
									send(pkt);
									
									// Index advances after each sent chunk, so the next header
									// carries the next sequence number.
									index++;
									header.setIndex(index);

                                    // Posts only when the whole percentage changes: with 3 chunks
                                    // it posts 33, 66 and 100.
                                    int newProgressPercent = index * 100 / nMaxCount;
                                    if(newProgressPercent != currentProgressPercent) {
                                        currentProgressPercent = newProgressPercent;
                                        hProgress.sendEmptyMessage(currentProgressPercent);
                                    }
								
									try {
										// Spaces successive chunks 30 ms apart; an interrupt only
										// ends that pause early and the loop carries on.
										Thread.sleep(30);
									}
									catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							
							publishProgress(1, PROGRESS_HIDE);	// 1'2 => GONE
							
							// Success needs every chunk sent: in the 1300-byte example index ends
							// at 3 and 512 * 2 + 276 = 1300; a stopped upload leaves index lower
							// and no success notice is shown.
							if((nReserveSize > 0 ? header.getPacketSize() * (index-1) + nReserveSize : header.getPacketSize() * index) == nTotalFileBytes)
							{
								publishProgress(3, R.string.popup_update_s02_gps_db_title, R.string.popup_success_update_s02_gps_db);
							}
						}
						catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
						finally {
							if(fis != null) {
								try {
									fis.close();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					// Runs whether the upload happened, failed or succeeded, setting the bar to
					// 100, closing the dialog and clearing the flag.
					publishProgress(1, PROGRESS_UPDATE, 100);	// 1'1 => progress 100
					publishProgress(1, PROGRESS_HIDE);	// 1'2 => GONE
					setBtSendingMode(false);
					return null;
				}
			};
			task.execute();
		}
	}
	
	/**
	 * subcmd and bFlag go into parameters 0 and 1; setDiagDR and setDiagOBD2 do the same with
	 * subcommand 0 and their own command codes.
	 */
	public void setDiagLog(int subcmd, int bFlag)
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_DIAGNOSTIC_LOG, 32);
		pkt.setParam(0, (byte)subcmd);
		pkt.setParam(1, (byte)bFlag);
		pkt.makeCheckSum();
		send(pkt);          
	}
	
	public void setDiagDR(int bFlag)
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_DIAGNOSTIC_DR, 32);
		pkt.setParam(0, (byte)0);
		pkt.setParam(1, (byte)bFlag);
		pkt.makeCheckSum();
		send(pkt);
	}
	
	public void setDiagOBD2(int bFlag)
	{
		BgPacket pkt = new BgPacket(32);
		pkt.makePacket(BgPacket.PHONE2BT_EX_DIAGNOSTIC_OBD, 32);
		pkt.setParam(0, (byte)0);
		pkt.setParam(1, (byte)bFlag);
		pkt.makeCheckSum();
		send(pkt);
	}	
	//--------------------------------------------------------------
	//Packet Process
	//--------------------------------------------------------------
    public boolean procDeviceInfo(BgPacket pkt)
    {
    	// Parses only a packet whose data size is 16 + 96 = 112; the method returns true for every
    	// size.
    	if( pkt.getDataSize() == (16 + 96) )	//Ex
		{
			BgDeviceInfoEx deviceInfoEx = new BgDeviceInfoEx();
			deviceInfoEx.setByteStream(pkt.getPacket());
		}

		return true;
    }
    
    public boolean procOBD2GPS(BgPacket pkt)
    {
	    // The whole packet, leading header included, goes to the payload parser.
	    BgPacketPayloadGpsOBD2Ex gpsOBDEx = new BgPacketPayloadGpsOBD2Ex();
	    gpsOBDEx.setByteStream(pkt.getPacket());

		//OBD
		BgOBD2Data currOBDData = BgAlertManager.getSingleton().getAlertData().getCurrentOBD2Data();
		// Current OBD values are copied only when the payload marks OBD valid; otherwise the data
		// is just marked unavailable and keeps its previous values.
		if (gpsOBDEx.getObdValidState() == BgPacketPayloadGpsOBD2Ex.OBD_VALID)
		{
			currOBDData.setAvailable(true);

			currOBDData.setTacho(gpsOBDEx.getPacketCurrentOBD().getTacho());
			currOBDData.setSpeed(gpsOBDEx.getPacketCurrentOBD().getSpeed());
			currOBDData.setIgnition(gpsOBDEx.getPacketCurrentOBD().getIgnition());
			currOBDData.setThrottle(gpsOBDEx.getPacketCurrentOBD().getThrottle());
			currOBDData.setCoolant(gpsOBDEx.getPacketCurrentOBD().getCoolant());
			currOBDData.setOil(gpsOBDEx.getPacketCurrentOBD().getOil());
			currOBDData.setIntakeTemp(gpsOBDEx.getPacketCurrentOBD().getIntakeTemp());
			currOBDData.setOutTemp(gpsOBDEx.getPacketCurrentOBD().getOutTemp());
			currOBDData.setInmani(gpsOBDEx.getPacketCurrentOBD().getInmani());
			currOBDData.setMaf(gpsOBDEx.getPacketCurrentOBD().getMaf());
			currOBDData.setInjectionTime(gpsOBDEx.getPacketCurrentOBD().getInjectionTime());
			currOBDData.setBatVoltage(gpsOBDEx.getPacketCurrentOBD().getBatVoltage());
			currOBDData.setPower(gpsOBDEx.getPacketCurrentOBD().getPower());
			currOBDData.setTorque(gpsOBDEx.getPacketCurrentOBD().getTorque());
			currOBDData.setTripDistance(gpsOBDEx.getPacketCurrentOBD().getTripDistance());
			currOBDData.setAvgGasMileage(gpsOBDEx.getPacketCurrentOBD().getAvgGasMileage());
			currOBDData.setSumGasMileage(gpsOBDEx.getPacketCurrentOBD().getSumGasMileage());

			currOBDData.setConsumptionFuel(gpsOBDEx.getPacketCurrentOBD().getConsumptionFuel());
			currOBDData.setFuleCost(gpsOBDEx.getPacketCurrentOBD().getFuleCost());

			currOBDData.setHvbBatCap(gpsOBDEx.getPacketCurrentOBD().getHvbBatCap());
			currOBDData.setMotTorque(gpsOBDEx.getPacketCurrentOBD().getMotTorque());
			currOBDData.setMotRpm(gpsOBDEx.getPacketCurrentOBD().getMotRpm());
			currOBDData.setMotPower(gpsOBDEx.getPacketCurrentOBD().getMotPower());

			currOBDData.setHvBattery(gpsOBDEx.getPacketCurrentOBD().getHvBattery());
			currOBDData.setEgnPower(gpsOBDEx.getPacketCurrentOBD().getEgnPower());
			currOBDData.setEgnTorque(gpsOBDEx.getPacketCurrentOBD().getEgnTorque());
		}
		else
		{
			currOBDData.setAvailable(false);
		}

		// Peak values are likewise left unchanged when OBD is not valid.
		BgOBD2Data peakObdData = BgAlertManager.getSingleton().getAlertData().getPeakObd2Data();
		if (gpsOBDEx.getObdValidState() == BgPacketPayloadGpsOBD2Ex.OBD_VALID)
		{
			peakObdData.setTacho(gpsOBDEx.getPacketPeakObd().getTacho());
			peakObdData.setSpeed(gpsOBDEx.getPacketPeakObd().getSpeed());
			peakObdData.setIgnition(gpsOBDEx.getPacketPeakObd().getIgnition());
			peakObdData.setThrottle(gpsOBDEx.getPacketPeakObd().getThrottle());
			peakObdData.setCoolant(gpsOBDEx.getPacketPeakObd().getCoolant());
			peakObdData.setOil(gpsOBDEx.getPacketPeakObd().getOil());
			peakObdData.setIntakeTemp(gpsOBDEx.getPacketPeakObd().getIntakeTemp());
			peakObdData.setOutTemp(gpsOBDEx.getPacketPeakObd().getOutTemp());
			peakObdData.setInmani(gpsOBDEx.getPacketPeakObd().getInmani());
			peakObdData.setMaf(gpsOBDEx.getPacketPeakObd().getMaf());
			peakObdData.setInjectionTime(gpsOBDEx.getPacketPeakObd().getInjectionTime());
			peakObdData.setBatVoltage(gpsOBDEx.getPacketPeakObd().getBatVoltage());
			peakObdData.setPower(gpsOBDEx.getPacketPeakObd().getPower());
			peakObdData.setTorque(gpsOBDEx.getPacketPeakObd().getTorque());
			peakObdData.setTripDistance(gpsOBDEx.getPacketPeakObd().getTripDistance());
			peakObdData.setAvgGasMileage(gpsOBDEx.getPacketPeakObd().getAvgGasMileage());
			peakObdData.setSumGasMileage(gpsOBDEx.getPacketPeakObd().getSumGasMileage());

			peakObdData.setConsumptionFuel(gpsOBDEx.getPacketPeakObd().getConsumptionFuel());
			peakObdData.setFuleCost(gpsOBDEx.getPacketPeakObd().getFuleCost());
			peakObdData.setHvbBatCap(gpsOBDEx.getPacketPeakObd().getHvbBatCap());
			peakObdData.setMotTorque(gpsOBDEx.getPacketPeakObd().getMotTorque());
			peakObdData.setMotRpm(gpsOBDEx.getPacketPeakObd().getMotRpm());
			peakObdData.setMotPower(gpsOBDEx.getPacketPeakObd().getMotPower());

			peakObdData.setHvBattery(gpsOBDEx.getPacketPeakObd().getHvBattery());
			peakObdData.setEgnPower(gpsOBDEx.getPacketPeakObd().getEgnPower());
			peakObdData.setEgnTorque(gpsOBDEx.getPacketPeakObd().getEgnTorque());
		}

		//GPS
		boolean bIsAvailable = true;
	    BgGpsData gpsData = new BgGpsData();
		// An unknown valid state leaves the mode as a new BgGpsData holds it and keeps the data
		// available; only POSITION_FIX_NO marks it unavailable.
		switch(gpsOBDEx.getGpsValidState())
		{
		case POSITION_FIX_NO:
			gpsData.setGpsMode(3);
			bIsAvailable = false;
		    break;
		case POSITION_FIX_GPS:
			gpsData.setGpsMode(4);
			break;
		case POSITION_FIX_QZSS:
			gpsData.setGpsMode(5);
			break;
		case POSITION_FIX_DR:
			gpsData.setGpsMode(6);
			break;
		default:
			break;
		}
		// Position, heading and signal level are copied even without a fix.
		gpsData.setLat(gpsOBDEx.getPacketGPS().getLatitude());
		gpsData.setLon(gpsOBDEx.getPacketGPS().getLongitude());
		gpsData.setHeading(gpsOBDEx.getPacketGPS().getHeading());
		
		gpsData.setRssi(gpsOBDEx.getPacketGPS().getGpsRssi());
		BgGpsInfoManager.sharedManager().updateGpsData(gpsData, bIsAvailable);

		//RD
		int wType = gpsOBDEx.getPacketRD().getWirelessType() - 1;
		// The wireless type is shifted down by one before the range check, so every raw type of 16
		// or less is forwarded, raw 1 as 0 and raw 0 as -1.
		if(wType < 16)
		{
			BgApplication.getBluetoothManager().setRadarInfo(gpsOBDEx.getPacketRD().getRadarLevel(),
					gpsOBDEx.getPacketRD().getWirelessLevel(),
					wType);
		}		

	    // Any such packet moves the extended Bluetooth phase to connected if it is not there
	    // already.
	    if(BgApplication.getBluetoothManager().getBtPhaseEx() != BgBluetoothManager.BT_PHASE_CONNECTED)
	    {
	    	BgApplication.getBluetoothManager().setBtPhaseEx(BgBluetoothManager.BT_PHASE_CONNECTED);
	    }

    	return true;
    }
    
    public boolean procFileQuery(BgPacket pkt)
    {
		return true;
    }
    
    /**
     * Reassembles a user-point archive that the device sends in numbered chunks and writes it to
     * ReceivedUserPT.zip. It then unpacks it, replaces the user point, GPS cancel and RD cancel
     * files, and reloads user points. Chunks must arrive in order with unchanged file and packet
     * sizes. Any other chunk, a wrong type or a malformed header discards the partial buffer and
     * schedules a new file query after 1000 ms.
     */
    public void procFileTransfer(BgPacket pkt)
    {
    	boolean retval = true;
    	byte[] header = new byte[BgPacketPayloadFileTrasfer.SIZE];
		BgPacketPayloadFileTrasfer trasfer = new BgPacketPayloadFileTrasfer();
		// The transfer header is read from offset 9; a packet too short to hold it is rejected.
		if(pkt.getPacket().length >= 9 + header.length)
		{
			System.arraycopy(pkt.getPacket(), 0 + 9, header, 0 , header.length);
			trasfer.setByteStream(header);
		}
		else	retval = false;
    	
		// Only user-point transfers are accepted, and only after isValidFileTransfer has checked
		// their sizes.
		if(	retval == true &&
			trasfer.getType() == FILE_TRANSFER_POINT &&
			isValidFileTransfer(trasfer, pkt.getPacket()))
		{
			// nMaxIndex is the index of the last chunk: file size 1300 with packet size 512 gives
			// 2 - 1 + 1 = 2, while 1024 gives 2 - 1 = 1 because there is no remainder.
			int nMaxIndex = trasfer.getFileSize() / trasfer.getPacketSize() - 1;
			if(trasfer.getFileSize() % trasfer.getPacketSize() > 0)
				nMaxIndex++;
			
			// For a one-chunk file the stored index is set to -1, so chunk 0 then passes the
			// sequence check in the else branch below as the final chunk, where it is copied and
			// saved.
			if(trasfer.getIndex() == 0 && nMaxIndex == 0)
			{
				m_lastHeader.setByteStream( trasfer.getByteStream() );
				m_lastHeader.setIndex((short)-1);
				m_buffer = new byte[trasfer.getPacketSize()];
			}
			// First chunk of several: the buffer holds nMaxIndex + 1 full packets, 3 * 512 = 1536
			// bytes for a 1300-byte file, and the stored header keeps index 0 for the next check.
			if(trasfer.getIndex() == 0 && nMaxIndex > 0)
			{
				m_lastHeader.setByteStream( trasfer.getByteStream() );
				m_buffer = new byte[(nMaxIndex + 1) * trasfer.getPacketSize()];
				
				System.arraycopy(pkt.getPacket(), 9 + 16, m_buffer, 0, trasfer.getPacketSize() );
				// Schedules a file query 1000 ms later; each accepted middle chunk pushes it back
				// again.
				startUserPointDBAfter1000msEx();
			}
			else
			{
				// Any later chunk must match the stored file size and packet size and carry the
				// next index.
				if(m_lastHeader.getFileSize() == trasfer.getFileSize())
				{
					if(m_lastHeader.getPacketSize() == trasfer.getPacketSize())
					{
						if(m_lastHeader.getIndex() == trasfer.getIndex() - 1)
						{
							if(trasfer.getIndex() == nMaxIndex)
							{
								// The bounds product is computed in long so a large index times
								// packet size cannot overflow before the comparison; a null buffer
								// skips the write without rejecting the chunk.
								if(m_buffer != null && (long)trasfer.getPacketSize() * (trasfer.getIndex() + 1) <= m_buffer.length)
								{
									int offset = trasfer.getPacketSize() * trasfer.getIndex();
									System.arraycopy(pkt.getPacket(), 9 + 16, m_buffer, offset, trasfer.getPacketSize() );
									
									File fUnzip = new File(BgDownloadManager.getFilePath(ZIPPED_POINT_FILE));
									
				    				FileOutputStream fos;
				    				try
				    				{
				    					fos = new FileOutputStream(fUnzip);
				    					try
				    					{
				    						// Writes the entire buffer, so the zip file also gets
				    						// the padding past the real size: 1536 bytes for a
				    						// 1300-byte transfer.
				    						fos.write(m_buffer);
				    					}
				    					finally
				    					{
				    						fos.close();
				    					}
				    					
				    					// Unpacks into ResidentFlash2/, deletes the three current
				    					// files, copies the unpacked ones to their paths, then
				    					// reloads user points.
				    					BgDownloadManager.unzipFile(ZIPPED_POINT_FILE, "ResidentFlash2/", null);	//using flash2
				    					BgDownloadManager.deleteFile(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.USER_POINT.getName()));
				    					BgDownloadManager.deleteFile(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.GPS_CANCEL.getName()));
				    					BgDownloadManager.deleteFile(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.RD_CANCEL.getName()));
			    						BgDownloadManager.copyFile(	"ResidentFlash2/" + BgDBFileIoWrapper.FILE_TYPE.USER_POINT.getName(),
			    								BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.USER_POINT.getName()));
			    						BgDownloadManager.copyFile(	"ResidentFlash2/" + BgDBFileIoWrapper.FILE_TYPE.GPS_CANCEL.getName(),
			    								BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.GPS_CANCEL.getName()));
			    						BgDownloadManager.copyFile(	"ResidentFlash2/" + BgDBFileIoWrapper.FILE_TYPE.RD_CANCEL.getName(),
			    								BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.RD_CANCEL.getName()));
		    							BgAlertManager.getSingleton().reloadUserPT();
		    					// Cancels the pending query once the archive is in place; it is
		    					// inside the try, so an exception from writing the file skips it
		    					// and the reset below reschedules a query.
		    					stopUserPointDBAfter1000msEx();
				    				}
					    			catch (FileNotFoundException e)
				    				{
										e.printStackTrace();
										retval = false;
									}
					    			catch (IOException e)
					    			{
										e.printStackTrace();
										retval = false;
									}
								}
							} //if(trasfer.getIndex() == nMaxIndex)
							else if(trasfer.getIndex() > 0 && trasfer.getIndex() < nMaxIndex)
							{
								// A middle chunk is copied at index times packet size, chunk 1 at
								// offset 512, then becomes the stored index and re-arms the
								// delayed query.
								if(m_buffer != null && (long)trasfer.getPacketSize() * (trasfer.getIndex() + 1) <= m_buffer.length)
								{
									int offset = trasfer.getPacketSize() * trasfer.getIndex();
									System.arraycopy(pkt.getPacket(), 9 + 16, m_buffer, offset, trasfer.getPacketSize() );
								}
								m_lastHeader.setIndex(trasfer.getIndex());
								startUserPointDBAfter1000msEx();
							}
							else
							{
								// An index beyond nMaxIndex, or a negative one, is rejected.
								retval = false;
							}
						}
						else	retval = false;
					} // Packet Size
					else	retval = false;
				} // file size
				else	retval = false;
			} // Index
		}
		else retval = false;
		
		// Rejection clears the stored header, drops any partial buffer and schedules a fresh query
		// in 1000 ms, so the device is asked again after a bad chunk.
		if(retval == false)
		{
			m_lastHeader.clear();
			if(m_buffer != null)
			{
				m_buffer = null;
			}
			startUserPointDBAfter1000msEx();
		}
    }

    /**
     * Requires positive packet and file sizes, a packet long enough for the 9 + 16 header bytes
     * plus one full chunk, and a rounded-up buffer size that fits in an int.
     */
    private boolean isValidFileTransfer(BgPacketPayloadFileTrasfer trasfer, byte[] packet)
    {
    	int nPacketSize = trasfer.getPacketSize();
    	int nFileSize = trasfer.getFileSize();
    	if(nPacketSize <= 0 || nFileSize <= 0)
    		return false;
    	if(packet.length < 9 + 16 + nPacketSize)
    		return false;
    	// Rounds the file size up to whole packets in long arithmetic: 1300 with 512-byte packets
    	// gives (1300 + 511) / 512 = 3, times 512 = 1536.
    	long nBufferSize = ((long)nFileSize + nPacketSize - 1) / nPacketSize * nPacketSize;
    	return nBufferSize <= Integer.MAX_VALUE;
    }

    public boolean procFileResult(BgPacket pkt)
    {
    	return true;
    }
    
    /**
     * Parameter 0 of 0, 1 or 2 plays the pass-memory sound with variant 0, 2 or 3; any other value
     * plays nothing, and true is returned in every case.
     */
    public boolean procPassMemory(BgPacket pkt)
    {
    	BgSoundList soundData;
    	byte ret = pkt.getParam(0);
    	if(ret == 0)
		{
    		soundData = BgAlertSoundData.makeAddVirtualPointSound(3, 0);
    		BgSoundManager.sharedManager().sendMsgPlaySoundDirect(soundData);
		}
		else if(ret == 1)
		{
			soundData = BgAlertSoundData.makeAddVirtualPointSound(3, 2);
			BgSoundManager.sharedManager().sendMsgPlaySoundDirect(soundData);
		}
		else if(ret == 2)
		{
			soundData = BgAlertSoundData.makeAddVirtualPointSound(3, 3);
			BgSoundManager.sharedManager().sendMsgPlaySoundDirect(soundData);
		}

    	return true;
    }
    
	public void setBtSendingMode(boolean b)
	{
		m_isBtSendingMode = b;
	}
	
	public boolean isBtSendingMode()
	{
		return m_isBtSendingMode;
	}
	
	/**
	 * Built with the no-argument Handler constructor when this object is created, so it runs on
	 * that thread's Looper, which must exist; each message triggers reqUserPointDB.
	 */
	private Handler m_hRequestUserPT = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			reqUserPointDB();
			
			super.handleMessage(msg);
		}
	};
	
	public void startUserPointDBAfter1000msEx()
	{
		// Removing first keeps at most one query pending, so repeated calls delay it to 1000 ms
		// after the latest call.
		m_hRequestUserPT.removeMessages(0);
		m_hRequestUserPT.sendEmptyMessageDelayed(0, 1000);
	}	
	
	public void stopUserPointDBAfter1000msEx()
	{
		// Removes a query that is still pending; a request already sent is not affected.
		m_hRequestUserPT.removeMessages(0);
		m_hRequestUserPT.removeCallbacks(null);
	}
	
	public void procCarInfomation(BgPacket pkt)
	{
		// The raw packet, leading header included, is passed as is; procLogInformation and
		// procTroubleCnt do the same with the additional setting's two setters.
		BgSystemConfigData.getSingleton().getCarSetting().setByteStream(pkt.getPacket());
	}

	public void procLogInformation(BgPacket pkt)
	{
		BgSystemConfigData.getSingleton().getAdditionalSetting().setByteStream(pkt.getPacket());
	}
	
    public void procTroubleCnt(BgPacket pkt)
    {
    	BgSystemConfigData.getSingleton().getAdditionalSetting().setByteStream2(pkt.getPacket());
    }

}
