/*
 * Hands Bluetooth work to a background message loop and keeps the latest radar and certification
 * state for callers. Almost every public method wraps its arguments in an Android Message and
 * posts it to the handler of the BgManager base class. That loop runs overrideMsgHandler, which
 * passes each message to the BgBluetoothManagerEventHandler, the object that does the actual work.
 * Radar and wireless alerts are pushed into a BgRadarPool and taken out one at a time by
 * getRadarData. The certification state is set through its own Handler, so reads can return the
 * old value until that message runs.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgRadarData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.Manager.BgManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.SystemConfig.BgWirelessAlertSetting;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_WIRELESS_TYPE;

public class BgBluetoothManager extends BgManager {
    /**
     * Unit name strings kept as public constants, so other classes can compare device names
     * against them.
     */
    public static final String BT_RD_UNIT_NAME = "RADARPHONE";
    public static final String BT_RD_UNIT_NAME_S02 = "S02";
    public static final String BT_RD_UNIT_NAME_SMARTBRAIN = "SmartBRAIN";

    /**
     * Phase values passed as an int through setBtPhaseEx and read back through getBtPhaseEx.
     */
    public static final int BT_PHASE_START			= 0;
    public static final int BT_PHASE_RESTART		= 1;
    public static final int BT_PHASE_CONNECTED 		= 2;
    public static final int BT_PHASE_HIDE 			= 3;
    public static final int BT_PHASE_END			= 4;

    public static final int BT_TIMEOUT_DIRECT		= 0;
    public static final int BT_TIMEOUT_CLOSE		= 10000;
    public static final int BT_TIMEOUT_CONNECT		= 60000;

    /**
     * Receives every message that overrideMsgHandler forwards and owns the connection state that
     * the getters below read.
     */
    private BgBluetoothManagerEventHandler mEventHandler = new BgBluetoothManagerEventHandler();
    /**
     * Radar entry currently being shown; getRadarData replaces it from the pool only once it has
     * been alerted or has the RD radar type.
     */
    private BgRadarData m_radarData = new BgRadarData();
    /**
     * Queue of pending radar and wireless entries, filled by the push calls in setRadarInfo,
     * setWirelessAlert and setRadarAlert.
     */
    private BgRadarPool m_radarPool = new BgRadarPool();
    /**
     * Starts at the limit-screen state and changes only when m_hSetCertState handles a message
     * posted by setCertState.
     */
    private BgAlertManager.BG_CERT_STATE_TYPE m_certState = BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_LIMIT_SCREEN;
    public BgAlertManager.BG_CERT_STATE_TYPE getCertState() {
        return m_certState;
    }

    public int getBtPhaseEx() {
        return mEventHandler.getBtPhaseEx();
    }
    /**
     * The phase is posted as a message rather than set directly, so getBtPhaseEx keeps returning
     * the old phase until the loop handles it.
     */
    public void setBtPhaseEx(int phase) {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_SET_BT_PHASE_EX, phase, 0);
    }

    /**
     * Copies the current radar entry into the caller's object and returns true while that entry
     * has not been alerted yet.
     */
    public boolean getRadarData(BgRadarData data) {
        boolean isAlert = true;
        // Refreshes the pool's timestamp on every poll, including polls that pop nothing.
        m_radarPool.updateTimeStamp();
        // An entry that is not yet alerted and not of the RD type is kept, so repeated polls
        // return the same entry until setRadarAlerted is called.
        if (m_radarData.isAlerted() || m_radarData.getRadarType() == BgRadarPool.RADAR_STATE_RD) {
            m_radarPool.pop(m_radarData);
        }

        data.setData(m_radarData);
        // The result is the inverse of the copied alerted flag, so a caller can show the entry
        // when true and then call setRadarAlerted.
        isAlert = data.isAlerted() ? false : true;


        return isAlert;
    }

    public void setRadarInfo(int rdLevel, int wlLevel, int wlType) {

        m_radarPool.push(rdLevel, wlLevel, wlType);

    }
    /**
     * Queues a wireless alert followed by a zero-level entry of the same type, and does so only if
     * that wireless type is enabled in the system config.
     */
    public void setWirelessAlert(int level, int wlType) {
        BgWirelessAlertSetting cfg = BgSystemConfigData.getSingleton().getWirelessAlertSetting();
        // wlType indexes CFG_WIRELESS_TYPE.types directly, so a value outside that array's range
        // throws ArrayIndexOutOfBoundsException before anything is pushed.
        if (cfg.isWirelessAlertEnable(CFG_WIRELESS_TYPE.types[wlType])) {
            m_radarPool.push(0, level, wlType);
            // The zero-level entry queued right after the alert lets the alert appear for one pop,
            // with the zero-level entry popped after it.
            m_radarPool.push(0, 0, wlType);
        }
    }

    /**
     * Queues a radar-only entry, with wireless level and type both 0.
     */
    public void setRadarAlert(int level) {
        m_radarPool.push(level, 0, 0);
    }

    /**
     * Marking the current entry as alerted makes the next getRadarData call pop a new entry from
     * the pool.
     */
    public void setRadarAlerted() {
        m_radarData.setIsAlerted(true);
    }

    /**
     * The state is applied later on the thread that owns m_hSetCertState, not immediately, so
     * getCertState can briefly return the previous value.
     */
    public void setCertState(BgAlertManager.BG_CERT_STATE_TYPE state) {
        Message msg = Message.obtain();
        msg.obj = state;
        m_hSetCertState.sendMessage(msg);
    }

    public int getConnectedModelType() {
        return mEventHandler.getConnectedModelType();
    }

    public long getLastDrivingTime() {
        return mEventHandler.getLastDrivingTime();
    }

    public void resetDrivingTime() {
        mEventHandler.resetDrivingTime();
    }
    public boolean isBtSendingMode() {
        return mEventHandler.isBtSendingMode();
    }

    @Override
    protected void initRunLoop() {
        mEventHandler.initRunLoop();
    }

    @Override
    protected void overrideMsgHandler(Message msg) {
        try {
            mEventHandler.HandleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void deinitRunLoop() {
        mEventHandler.deinitRunLoop();
    }
    public void sendMsgBtRunConnectThread(boolean run) {
        if (run) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_START_CONNECT_THREAD, null);
        }
        else {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_STOP_CONNECT_THREAD, null);
        }
    }
    public void sendMsgBtRunConnectedThread(boolean run) {
        if (run) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_START_CONNECTED_THREAD, null);
        }
        else {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_STOP_CONNECTED_THREAD, null);
        }
    }
    public void sendMsgBtFinishConnectThread(BluetoothSocket socket) {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_FINISH_CONNECT_THREAD, socket);
    }
    public void sendMsgBtFinishConnectedThread() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_FINISH_CONNECTED_THREAD, null);
    }
    /**
     * Queues the default configuration and then, only for model type 2, the app-start state
     * message, in that order.
     */
    public void sendMsgBtSendDefaultCfg() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_DEFAULT_CFG, null);

        sendMsgBtSendAppStateStartEx();
    }
    public void sendMsgBtSendAppRestart() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_APP_RESTART, null);

        sendMsgBtSendAppStateRestartEx();
    }
    /**
     * Despite the name, this queues the hide app state and not the end app state for model type 2;
     * use sendMsgBtSendAppStateEndEx to send the end state.
     */
    public void sendMsgBtSendAppEnd() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_APP_END, null);

        sendMsgBtSendAppStateHideEx();
    }
    public void sendMsgBtSendCfgWireless(int type, int is_on) {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_CFG_WIRELESS, type, is_on);
    }
    public void sendMsgBtSendCfgAscMode(int mode) {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_CFG_ASC_MODE, mode, 0);
    }
    public void sendMsgBtSendCfgLedColor(int isAlert) {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_CFG_LED_COLOR, isAlert, 0);
    }
    public void sendMsgBtSendAutoAscMode(int mode) {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_AUTO_ASC_MODE, mode, 0);
    }
    public void sendMsgBtReqFwVersion() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_REQ_FW_VERSION, null);
    }
    // The "Ex" messages below are only sent when model type 2 is connected
    public void sendMsgBtSendAppStateStartEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_APP_STATE_START_EX, null);
        }
    }
    public void sendMsgBtSendAppStateRestartEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_APP_STATE_RESTART_EX, null);
        }
    }
    public void sendMsgBtSendAppStateHideEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_APP_STATE_HIDE_EX, null);
        }
    }
    public void sendMsgBtSendAppStateEndEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_APP_STATE_END_EX, null);
        }
    }
    public void sendMsgBtSendAppAllResetEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_APP_ALL_RESET_EX, null);
        }
    }
    public void sendMsgBtSendAckOBD2GPSEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_ACK_OBD2GPS_EX, null);
        }
    }
    public void sendMsgBtSendUserPointRequestEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_USER_POINT_REQUEST_EX, null);
        }
    }
    public void sendMsgBtDeviceInfoCheckEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_DEVICE_INFO_CHECK_EX, null);
        }
    }
    public void sendMsgBtSendSettingEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_SETTING_EX, null);
        }
    }
    public void sendMsgBtCheckGpsDbS02() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_CHECK_GPS_DB_S02, null);
        }
    }
    public void sendGpsDbEx() {
        if (getConnectedModelType() == 2) {
            sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_BT_SEND_GPS_DB_EX, null);
        }
    }
    /**
     * For model type 2, this posts actType as arg1, subType as arg2 and userData as obj; for any
     * other model it does nothing, and userData is left unchanged.
     */
    public void sendUserActionEx(int actType, int subType, BgUserData userData) {
        if (getConnectedModelType() == 2) {
            if (userData != null) {
                // subType is cast to a byte, so values outside -128 to 127 wrap around (for
                // example, 300 becomes 44). A null userData is skipped, and the message is still
                // sent with a null obj.
                userData.setType((byte)subType);
            }
            sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_USER_ACTION, actType, subType, userData);
        }
    }
    public void sendAudioLineInEnableEx(boolean enable) {
        if (getConnectedModelType() == 2) {
            // The boolean goes to the loop as 1 or 0 in arg1.
            sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_AUDIO_LINE_IN_ENABLE, enable?1:0, 0);
        }
    }
    public void sendDiagLogEx(int logType, int logControl) {
        if (getConnectedModelType() == 2) {
            sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_DIAGNOSTIC_LOG_EX, logType, logControl);
        }
    }
    public void sendDiagDREx(int drEnable) {
        if (getConnectedModelType() == 2) {
            sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_DIAGNOSTIC_DR_EX, drEnable, 0);
        }
    }
    public void sendDiagOBD2Ex(int obd2Enable) {
        if (getConnectedModelType() == 2) {
            sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_BT_SEND_DIAGNOSTIC_OBD2_EX, obd2Enable, 0);
        }
    }
    public void queryCarInfo(int carInfoIndex) {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_SB_QUERY_CAR_INFO, carInfoIndex, 0);
    }
    public void sendCarWeight() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_CAR_WEIGHT, null);
    }
    public void sendCarDisplacement() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_CAR_DISPLACEMENT, null);
    }
    public void sendCarLossEffiecient() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_CAR_LOSS, null);
    }
    public void sendDistanceRevision() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_DISTANCE_REVISION, null);
    }
    public void sendGasMileageRevision() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_GAS_MILEAGE_REVISION, null);
    }
    public void sendGasolinePrice() {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_GASOLINE_PRICE, null);
    }

    public void sendAdditionalLogState(int state)
    {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_SB_SEND_LOG_STATE, state, 0);
    }

    public void requestTroubleCnt()
    {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_REQUEST_TROUBLE_CNT, null);
    }

    public void requestTroubleCntState()
    {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_REQUEST_TROUBLE_CNT_STATE, null);
    }

    public void clearTroubleCnt()
    {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_CLEAR_TROUBLE_CNT, null);
    }

    public void sendObdSetting(int groupNum, int checkValue)
    {
        sendMsgToHandlerEx(BgBluetoothManagerEventHandler.MSG_SB_SEND_OBD_SETTING, groupNum, checkValue);
    }

    public void sendAllObdSetting()
    {

        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_ALL_OBD_SETTING, null);
    }

    public void setSendInfoFrequency()
    {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_INFO_FREQUENCY, null);
    }

    public void sendPeakSetting()
    {
        sendMsgToHandler(BgBluetoothManagerEventHandler.MSG_SB_SEND_PEAK_SETTING, null);
    }

    /**
     * Posts a message that carries only a what code and an optional object to the base class
     * handler. Message.obtain takes a message from Android's shared pool instead of allocating a
     * new one.
     */
    private void sendMsgToHandler(int msgID, Object data) {
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.obj = data;
        BgManager.sendHandlerMessage(super.getHandler(), msg);
    }
    /**
     * Variant for messages that carry two int arguments and no object.
     */
    private void sendMsgToHandlerEx(int msgID, int arg1, int arg2) {
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        BgManager.sendHandlerMessage(super.getHandler(), msg);
    }
    /**
     * Variant that fills both int arguments and the object; only sendUserActionEx uses it.
     */
    private void sendMsgToHandlerEx(int msgID, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        BgManager.sendHandlerMessage(super.getHandler(), msg);
    }
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created this manager. That thread needs a Looper, and m_certState is written on it.
     */
    final Handler m_hSetCertState = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast without a check, so a message carrying any other object type throws
            // ClassCastException here.
            m_certState = (BgAlertManager.BG_CERT_STATE_TYPE)msg.obj;
            super.handleMessage(msg);
        }
    };
    /**
     * Replaces the current radar entry with a copy of the BgRadarData carried in msg.obj, on the
     * Looper thread that created this manager.
     */
    final Handler m_hSetRadarData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            m_radarData.setData((BgRadarData)msg.obj);
            super.handleMessage(msg);
        }
    };
}
