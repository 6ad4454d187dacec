/*
 * Sends the additional-setup Bluetooth commands for BgAdditionalSetup and schedules the follow-up
 * reads. Each public call sends its command at once and then posts to a private handler after 500
 * ms. That handler sends a second query and posts message 0 or 1 to the parent's handler 700 ms
 * later. The screen therefore refreshes about 1.2 s after a click.
 */
package com.solribex.arlim.smartbrain.setup.additional;

import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.SystemConfig.BgAdditionalSetting;

public class BgAdditionalSetupProcess {
	private BgAdditionalSetup parent;
	
	/**
	 * These ids select a case in the private handler and must stay distinct.
	 */
	private static final int LOG = 0;
	private static final int REQ_TRO_CNT = 1;
	private static final int CLR_TRO_CNT = 2;
	
	public BgAdditionalSetupProcess(BgAdditionalSetup parent) {
		this.parent = parent;
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case LOG :
				BgApplication.getBluetoothManager().sendAdditionalLogState(msg.arg1);
				setLogState();
				break;
			case REQ_TRO_CNT :
				BgApplication.getBluetoothManager().requestTroubleCntState();
				setTroubleCnt();
				break;
			case CLR_TRO_CNT :
				// Clearing is followed by the same state request and refresh as a count request.
				BgApplication.getBluetoothManager().requestTroubleCntState();
				setTroubleCnt();
				break;
			}
		}
	};
	
	public boolean startLogProcess(int state) {
		// Send log data
		BgApplication.getBluetoothManager().sendAdditionalLogState(state);
	
		// arg1 carries LOG_STATE, not the requested on/off value, so the delayed step sends a
		// log-state query.
		sendMsgToHandler(LOG, BgAdditionalSetting.LOG_STATE);
		return true;
	}
	
	public void requestTroubleCnt() {
		BgApplication.getBluetoothManager().requestTroubleCnt();
		sendMsgToHandler(REQ_TRO_CNT, 0);
	}
	
	public void clearTroubleCnt() {
		BgApplication.getBluetoothManager().clearTroubleCnt();
		sendMsgToHandler(CLR_TRO_CNT, 0);
	}
	
	/**
	 * Message 0 makes the parent read isLogging from the configuration and set the toggle.
	 */
	private void setLogState() {
		Message msg = Message.obtain();
		msg.what = 0;
		parent.handler.sendMessageDelayed(msg, 700);
	}
	
	/**
	 * Message 1 makes the parent read the trouble count from the configuration and show it.
	 */
	private void setTroubleCnt() {
		Message msg = Message.obtain();
		msg.what = 1;
		parent.handler.sendMessageDelayed(msg, 700);
	}
	
	private void sendMsgToHandler(int msgId, int arg1) {
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.arg1 = arg1;
		handler.sendMessageDelayed(msg, 500);
	}

}
