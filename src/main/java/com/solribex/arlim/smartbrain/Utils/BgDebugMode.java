/*
 * Provides a hidden developer menu. An instance watches for a fixed five-key sequence that must be
 * entered with short gaps between keys. Static methods build an options menu of diagnostic
 * submenus and route a tapped item to the matching app service. setKey collects keys in a list,
 * and a Handler clears that list whenever no key arrives within the timeout, so the sequence only
 * counts when entered quickly. addDebugMenu clears the menu and adds submenus tagged by group
 * constants; doDebugMenu switches first on the tapped item's group and then on its item id. The
 * handlers forward to singletons such as the Bluetooth manager, GUI interface, GPS info manager
 * and download classes, passing fixed arguments chosen per item.
 */
package com.solribex.arlim.smartbrain.Utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBWriter;
import com.solribex.arlim.smartbrain.Dialog.BgCheckStatusDialog;
import com.solribex.arlim.smartbrain.Dialog.BgLogFileDialog;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.RadarShareInfo.BgDownloadRadarShareInfo;

import java.util.ArrayList;

/**
 * Combines per-instance key-sequence state, used to unlock the menu, with stateless static menu
 * building and dispatch that any caller can use without an instance.
 */
public class BgDebugMode {

    /**
     * Length of the unlock sequence; setKey compares exactly this many collected keys against
     * Key_ARRAY.
     */
    private static final int MAX_Key = 5;
    /**
     * Expected key sequence, which works out to {0, 1, 2, 3, 0} because MAX_Key is 5; its length
     * must stay equal to MAX_Key or the comparison loop in setKey would read past the end.
     */
    private static final int Key_ARRAY[] = { 0,
            MAX_Key - 4, MAX_Key - 3, MAX_Key - 2, 0 };

    /**
     * Milliseconds allowed between consecutive keys before the partial sequence is discarded by
     * the timeout Handler.
     */
    private static final int Key_CLOSE_TIMEOUT = 750;

    /**
     * Keys received so far in the current attempt. It never holds more than MAX_Key entries,
     * because setKey clears it as soon as it reaches that size.
     */
    private ArrayList<Integer> mKeyList = null;
    /**
     * Posts and receives the empty message with what value 0 that signals the inter-key timeout;
     * it is created without a Looper argument, so it runs on the thread that constructs this
     * object.
     */
    private Handler mKeyTimeoutHandler = null;

    /**
     * Must run on a thread that has a Looper, because the no-argument Handler constructor binds to
     * the current thread's Looper.
     */
    public BgDebugMode() {
        mKeyList = new ArrayList<Integer>();
        mKeyTimeoutHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Any delivered timeout message means the user paused too long, so the partial
                // sequence is thrown away and the next key starts a fresh attempt at index 0.
                resetKeyArray();
                super.handleMessage(msg);
            }
        };
        // Starts from an empty list with no pending timeout; the Handler is assigned first so
        // resetKeyArray can call removeMessages on it.
        resetKeyArray();
    }

    /**
     * Returns true only on the call that completes a full, correct sequence. Example: calls with
     * 0, 1, 2, 3, 0, each within 750 ms, return false four times and then true; the input 0, 1, 2,
     * 3, 4 returns false on the fifth call because index 4 holds 4 instead of 0.
     */
    public boolean setKey(int Key){
        boolean result = true;
        // The key is recorded before the size check, so the fifth key is included in the
        // comparison.
        mKeyList.add(Key);

        // Once MAX_Key keys are collected, the attempt is judged whether or not it matches; there
        // is no sliding window, so a wrong key forces the user to wait or finish the five keys
        // before retrying.
        if(mKeyList.size() >= MAX_Key){
            for( int i = 0 ; i < MAX_Key ; i++){
                // The list returns an Integer that is unboxed here, so the comparison is by
                // numeric value rather than by reference; every position is checked even after a
                // mismatch, which only affects result.
                if( mKeyList.get(i) != Key_ARRAY[i]){
                    result = false;
                }
            }
            // Clearing after every full attempt, right or wrong, keeps the list at most MAX_Key
            // long and cancels the pending timeout.
            resetKeyArray();
        } else {
            // Removing the old message before posting a new one restarts the countdown, so each
            // key gets its own 750 ms window rather than the whole sequence sharing one.
            mKeyTimeoutHandler.removeMessages(0);
            mKeyTimeoutHandler.sendEmptyMessageDelayed(0, Key_CLOSE_TIMEOUT);
            // An incomplete sequence is never a match, so every call that adds a key below the
            // required count returns false.
            result = false;
        }
        return result;
    }

    /**
     * Shared by the constructor, the timeout callback and setKey; it cancels any pending timeout
     * first so a stale message cannot clear a fresh attempt later.
     */
    private void resetKeyArray(){
        mKeyTimeoutHandler.removeMessages(0);
        mKeyList.clear();
    }

    /**
     * Group ids run consecutively from 0. GROUP_ID_DEBUG tags the submenu headers themselves, and
     * each other value tags the items inside one submenu so doDebugMenu can route by group.
     */
    public static final int GROUP_ID_DEBUG = 0;
    public static final int GROUP_ID_PHONE_LOG = GROUP_ID_DEBUG + 1;
    public static final int GROUP_ID_DEVICE_STATUS = GROUP_ID_DEBUG + 2;
    public static final int GROUP_ID_FILE_MANAGE_TEST = GROUP_ID_DEBUG + 3;
    public static final int GROUP_ID_FUNCTION_TEST = GROUP_ID_DEBUG + 4;
    public static final int GROUP_ID_OBD2_TEST = GROUP_ID_DEBUG + 5;
    public static final int GROUP_ID_GPS_SOURCE = GROUP_ID_DEBUG + 6;
    public static final int GROUP_ID_BT_EXTENSION = GROUP_ID_DEBUG + 7;
    public static final int GROUP_ID_S02_DIAGNOSTIC_LOG = GROUP_ID_DEBUG + 8;
    public static final int GROUP_ID_S02_DIAGNOSTIC_DR = GROUP_ID_DEBUG + 9;
    public static final int GROUP_ID_S02_DIAGNOSTIC_OBD2 = GROUP_ID_DEBUG + 10;
    public static final int GROUP_ID_MAKE_ALERT = GROUP_ID_DEBUG + 11;
    public static final int GROUP_ID_RADAR_SHARE_INFO = GROUP_ID_DEBUG + 12;
    public static final int GROUP_ID_SEND_INFO_FRQ = GROUP_ID_DEBUG + 13;


    /**
     * Item ids restart at 1 in every group and overlap across groups, for example 1 is both
     * save-log-start and network-status, so an item id is only meaningful together with its group
     * id.
     */
    public static final int ID_SAVE_LOG_START = 1;
    public static final int ID_SAVE_LOG_STOP = 2;
    public static final int ID_PLAY_LOG_START = 3;
    public static final int ID_PLAY_LOG_STOP = 4;

    /**
     * Items in the device status submenu, each opening a status check through BgCheckStatusDialog.
     */
    public static final int ID_NETWORK_STATUS = 1;
    public static final int ID_GPS_STATUS = 2;
    public static final int ID_BLUETOOTH_STATUS = 3;

    /**
     * Items in the file manager submenu: three GPS DB downloads, three file deletions and a copy
     * of a DB file from shared storage.
     */
    public static final int ID_LOAD_REAL_DB_JAPAN = 1;
    public static final int ID_LOAD_TEST_DB_JAPAN = 2;
    public static final int ID_LOAD_TEST_DB_KOREA = 3;
    public static final int ID_DELETE_FILE_USER_PT = 4;
    public static final int ID_DELETE_FILE_RD_CNL_PT = 5;
    public static final int ID_DELETE_FILE_GPS_CNL_PT = 6;
    public static final int ID_LOAD_DB_FROM_PHONE = 7;

    /**
     * Items in the function setting submenu.
     */
    public static final int ID_SHOW_DEBUG_VIEW = 1;
    public static final int ID_HIDE_DEBUG_VIEW = 2;
    public static final int ID_SATELLITE_GUI_TEST_ON = 3;
    public static final int ID_SATELLITE_GUI_TEST_OFF = 4;

    /**
     * Items in the OBD2 submenu.
     */
    public static final int ID_OBD2_START_LOG_PLAY = 1;
    public static final int ID_OBD2_STOP_LOG_PLAY = 2;

    /**
     * Items in the GPS source submenu; doGpsSourceModeMenu passes each id minus one as the mode
     * value.
     */
    public static final int ID_GPS_SOURCE_MODE_AUTO = 1;
    public static final int ID_GPS_SOURCE_MODE_PHONE = 2;
    public static final int ID_GPS_SOURCE_MODE_S02 = 3;

    /**
     * Items in the BT extension submenu, each mapped to one Bluetooth manager call.
     */
    public static final int ID_SEND_SYSTEM_CONFIG = 1;
    public static final int ID_REQUEST_DEVICE_INFO = 2;
    public static final int ID_SEND_GPS_DB = 3;
    public static final int ID_REQUEST_USER_POINT_DB = 4;
    public static final int ID_AUDIO_LINE_IN_START = 5;
    public static final int ID_AUDIO_LINE_IN_STOP = 6;
    public static final int ID_SEND_APP_START = 7;
    public static final int ID_SEND_APP_RESTART = 8;
    public static final int ID_SEND_APP_HIDE = 9;
    public static final int ID_SEND_APP_END = 10;


    /**
     * Items in the S02 diagnostic log submenu, ordered in blocks of four per log type (play start,
     * play stop, save start, save stop) so that id equals type times four plus action plus one.
     */
    public static final int ID_S02_NMEA_LOG_PLAY_START = 1;
    public static final int ID_S02_NMEA_LOG_PLAY_STOP = 2;
    public static final int ID_S02_NMEA_LOG_SAVE_START = 3;
    public static final int ID_S02_NMEA_LOG_SAVE_STOP = 4;
    public static final int ID_S02_OBD2_LOG_PLAY_START = 5;
    public static final int ID_S02_OBD2_LOG_PLAY_STOP = 6;
    public static final int ID_S02_OBD2_LOG_SAVE_START = 7;
    public static final int ID_S02_OBD2_LOG_SAVE_STOP = 8;
    public static final int ID_S02_GPSOBD_LOG_PLAY_START = 9;
    public static final int ID_S02_GPSOBD_LOG_PLAY_STOP = 10;
    public static final int ID_S02_GPSOBD_LOG_SAVE_START = 11;
    public static final int ID_S02_GPSOBD_LOG_SAVE_STOP = 12;

    /**
     * Enable and disable items for the S02 DR submenu; the values sent to the device are 1 and 0,
     * not these ids.
     */
    public static final int ID_S02_DR_ENABLE = 1;
    public static final int ID_S02_DR_DISABLE = 2;

    /**
     * Enable and disable items for the S02 OBD2 submenu; as with DR, 1 and 0 are what is sent.
     */
    public static final int ID_S02_OBD2_ENABLE = 1;
    public static final int ID_S02_OBD2_DISABLE = 2;

    /**
     * Items in the make alert submenu.
     */
    public static final int ID_RADAR_ALERT_START = 1;
    public static final int ID_RADAR_ALERT_STOP = 2;

    /**
     * Download item plus twelve upload items; each upload id is its level plus two, so
     * ID_UPLOAD_RADAR_SHARE_INFO_LV5 is 7.
     */
    public static final int ID_DOWNLOAD_RADAR_SHARE_INFO = 1;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV0 = 2;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV1 = 3;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV2 = 4;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV3 = 5;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV4 = 6;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV5 = 7;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV6 = 8;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV7 = 9;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV8 = 10;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV9 = 11;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV10 = 12;
    public static final int ID_UPLOAD_RADAR_SHARE_INFO_LV11 = 13;

    /**
     * Items in the send info frequency submenu; each id minus one is the value passed to
     * sendObdSetting.
     */
    public static final int ID_SEND_INFO_FRQ_0 = 1;
    public static final int ID_SEND_INFO_FRQ_1 = 2;
    public static final int ID_SEND_INFO_FRQ_2 = 3;
    public static final int ID_SEND_INFO_FRQ_3 = 4;

    /**
     * Rebuilds the whole debug menu in place and returns the same Menu object, so callers can call
     * it again without first removing earlier items.
     */
    public static Menu addDebugMenu(Menu menu){
        // Without clearing, a second call would add a second copy of every submenu next to any
        // existing items.
        menu.clear();
        addLogTestMenu(menu);
        addDeviceStatusTestMenu(menu);
        addFileManageTestMenu(menu);
        addFuctionTestMenu(menu);
        addOBD2TestMenu(menu);
        addGpsSourceModeMenu(menu);
        addBTExtensionMenu(menu);
        addS02DiagnosticLogMenu(menu);
        addS02DiagnosticDRMenu(menu);
        addS02DiagnosticOBD2Menu(menu);
        addMakeAlertMenu(menu);
        addRadarShareInfoMenu(menu);
        return menu;
    }

    /**
     * Items whose group matches no case, including the submenu headers in GROUP_ID_DEBUG, fall
     * through and do nothing, so opening a submenu never runs an action.
     */
    public static void doDebugMenu(MenuItem item){
        // The group id is checked first because item ids repeat across groups; switching on the
        // item id alone could not tell items apart.
        switch(item.getGroupId()){
            case GROUP_ID_PHONE_LOG: doLogTestMenu(item.getItemId()); break;
            case GROUP_ID_DEVICE_STATUS: doDeviceStatusTestMenu(item.getItemId()); break;
            case GROUP_ID_FILE_MANAGE_TEST: doFileManageTestMenu(item.getItemId()); break;
            case GROUP_ID_FUNCTION_TEST: doFunctionTestMenu(item.getItemId()); break;
            case GROUP_ID_OBD2_TEST: doOBD2TestMenu(item.getItemId()); break;
            case GROUP_ID_GPS_SOURCE: doGpsSourceModeMenu(item.getItemId()); break;
            case GROUP_ID_BT_EXTENSION: doBTExtensionMenu(item.getItemId()); break;
            case GROUP_ID_S02_DIAGNOSTIC_LOG: doS02DiagnosticLogMenu(item.getItemId()); break;
            case GROUP_ID_S02_DIAGNOSTIC_DR: doS02DiagnosticDRMenu(item.getItemId()); break;
            case GROUP_ID_S02_DIAGNOSTIC_OBD2: doS02DiagnosticOBD2Menu(item.getItemId()); break;
            case GROUP_ID_MAKE_ALERT: doMakeAlertMenu(item.getItemId()); break;
            case GROUP_ID_RADAR_SHARE_INFO: doRadarShareInfoMenu(item.getItemId()); break;
        }
    }

    /**
     * Each add method follows the same layout: the submenu header sits in GROUP_ID_DEBUG with the
     * group constant as its item id and a fixed order, and its children use the group constant as
     * their group and their own id as both item id and order.
     */
    private static SubMenu addLogTestMenu(Menu menu){
        // The third argument is the display order among submenus; here it is 1, and the following
        // submenus count up to 13.
        SubMenu SubMenuLogTest = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_PHONE_LOG,  1,  "Phone Log Play");
        SubMenuLogTest.add(GROUP_ID_PHONE_LOG, ID_SAVE_LOG_START, ID_SAVE_LOG_START,  "Save log start");
        SubMenuLogTest.add(GROUP_ID_PHONE_LOG, ID_SAVE_LOG_STOP, ID_SAVE_LOG_STOP,  "Save log stop");
        SubMenuLogTest.add(GROUP_ID_PHONE_LOG, ID_PLAY_LOG_START, ID_PLAY_LOG_START,  "Play log start");
        SubMenuLogTest.add(GROUP_ID_PHONE_LOG, ID_PLAY_LOG_STOP, ID_PLAY_LOG_STOP,  "Play log stop");
        return SubMenuLogTest;
    }

    /**
     * Starting and stopping a save and stopping playback go straight to the shared GUI interface.
     */
    private static void doLogTestMenu(int id){
        switch(id){
            case ID_SAVE_LOG_START:
                BgGuiInterface.sharedInterface().startSaveLog();
                break;
            case ID_SAVE_LOG_STOP:
                BgGuiInterface.sharedInterface().stopSaveLog();
                break;
            case ID_PLAY_LOG_START:
                // Starting playback opens a log file dialog instead of calling the interface
                // directly; any playback start happens from that dialog.
                BgLogFileDialog dlg = new BgLogFileDialog();
                dlg.show();
                break;
            case ID_PLAY_LOG_STOP:
                BgGuiInterface.sharedInterface().stopPlayLog();
                break;
        }
    }
    /**
     * Builds the device status submenu at order 2.
     */
    private static SubMenu addDeviceStatusTestMenu(Menu menu){
        SubMenu SubMenuDeviceStatusTest = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_DEVICE_STATUS,  2, "Check Device Status");
        SubMenuDeviceStatusTest.add(GROUP_ID_DEVICE_STATUS, ID_NETWORK_STATUS, ID_NETWORK_STATUS,  "Check network status");
        SubMenuDeviceStatusTest.add(GROUP_ID_DEVICE_STATUS, ID_GPS_STATUS, ID_GPS_STATUS, "Check GPS status");
        SubMenuDeviceStatusTest.add(GROUP_ID_DEVICE_STATUS, ID_BLUETOOTH_STATUS, ID_BLUETOOTH_STATUS, "Check blutooth status");
        return SubMenuDeviceStatusTest;
    }


    /**
     * Each item opens one static check on BgCheckStatusDialog; unknown ids are ignored.
     */
    private static void doDeviceStatusTestMenu(int id){
        switch(id){
            case ID_NETWORK_STATUS:
                BgCheckStatusDialog.checkNetworkStatus();
                break;
            case ID_GPS_STATUS:
                BgCheckStatusDialog.checkGpsStatus();
                break;
            case ID_BLUETOOTH_STATUS:
                BgCheckStatusDialog.checkBluetoothStatus();
                break;
        }
    }

    /**
     * Builds the file manager submenu at order 3; the last item's title is shown exactly as
     * written.
     */
    private static SubMenu addFileManageTestMenu(Menu menu){
        SubMenu SubMenuFileManagerTest = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_FILE_MANAGE_TEST,  3, "File Manager");
        SubMenuFileManagerTest.add(GROUP_ID_FILE_MANAGE_TEST, ID_LOAD_REAL_DB_JAPAN, ID_LOAD_REAL_DB_JAPAN, "Download real Japan DB");
        SubMenuFileManagerTest.add(GROUP_ID_FILE_MANAGE_TEST, ID_LOAD_TEST_DB_JAPAN, ID_LOAD_TEST_DB_JAPAN, "Download test Japan DB");
        SubMenuFileManagerTest.add(GROUP_ID_FILE_MANAGE_TEST, ID_LOAD_TEST_DB_KOREA, ID_LOAD_TEST_DB_KOREA, "Download test Korea DB");
        SubMenuFileManagerTest.add(GROUP_ID_FILE_MANAGE_TEST, ID_DELETE_FILE_USER_PT, ID_DELETE_FILE_USER_PT, "Delete User Point File");
        SubMenuFileManagerTest.add(GROUP_ID_FILE_MANAGE_TEST, ID_DELETE_FILE_RD_CNL_PT, ID_DELETE_FILE_RD_CNL_PT, "Delete RD Cancel Point File");
        SubMenuFileManagerTest.add(GROUP_ID_FILE_MANAGE_TEST, ID_DELETE_FILE_GPS_CNL_PT, ID_DELETE_FILE_GPS_CNL_PT, "Delete GPS Cancel Point File");
        SubMenuFileManagerTest.add(GROUP_ID_FILE_MANAGE_TEST, ID_LOAD_DB_FROM_PHONE, ID_LOAD_DB_FROM_PHONE, "Road DB From Phone");

        return SubMenuFileManagerTest;
    }

    /**
     * The three download cases differ only in the fourth argument to checkGpsDB: 0 for real Japan,
     * 1 for test Japan and 2 for test Korea.
     */
    private static void doFileManageTestMenu(int id){
        switch(id){
            case ID_LOAD_REAL_DB_JAPAN:
                // The download needs the current Activity from the GUI manager, so it only runs
                // while the application reports itself in the foreground; otherwise the item does
                // nothing.
                if(BgApplication.getInstance().isAppForeground()) {
                    BgGuiInterface.sharedInterface().checkGpsDB(
                            BgGuiManager.sharedManager().getCurrentActivityInterface().getActivity(), true, null, 0, true);
                }
                break;
            case ID_LOAD_TEST_DB_JAPAN:
                if(BgApplication.getInstance().isAppForeground()) {
                    BgGuiInterface.sharedInterface().checkGpsDB(
                            BgGuiManager.sharedManager().getCurrentActivityInterface().getActivity(), true, null, 1, true);
                }
                break;
            case ID_LOAD_TEST_DB_KOREA:
                if(BgApplication.getInstance().isAppForeground()) {
                    BgGuiInterface.sharedInterface().checkGpsDB(
                            BgGuiManager.sharedManager().getCurrentActivityInterface().getActivity(), true, null, 2, true);
                }
                break;
            // Each delete passes the file name from the matching BgDBFileIoWrapper.FILE_TYPE value
            // to BgDownloadManager.deleteFile.
            case ID_DELETE_FILE_USER_PT:
                BgDownloadManager.deleteFile(BgDBFileIoWrapper.FILE_TYPE.USER_POINT.getName());
                break;
            case ID_DELETE_FILE_RD_CNL_PT:
                BgDownloadManager.deleteFile(BgDBFileIoWrapper.FILE_TYPE.RD_CANCEL.getName());
                break;
            case ID_DELETE_FILE_GPS_CNL_PT:
                BgDownloadManager.deleteFile(BgDBFileIoWrapper.FILE_TYPE.GPS_CANCEL.getName());
                break;
            case ID_LOAD_DB_FROM_PHONE:

                // Source path is the primary shared storage directory plus
                // /RadarPhone/cb_data_02.dat; the destination is the app's own GPS_DB file path
                // from BgDownloadManager.
                StringBuilder roadPaths = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                roadPaths.append("/RadarPhone");
                roadPaths.append("/cb_data_02.dat");

                // The DB is reloaded only when WriteDB returns true; on false the alert manager
                // keeps whatever DB it already had.
                if(BgDBWriter.WriteDB(roadPaths.toString(),
                        BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.GPS_DB.getName()), null)){
                    // Reloading makes the alert manager pick up the newly written GPS DB without
                    // restarting the app.
                    BgAlertManager alertManager = BgAlertManager.getSingleton();
                    alertManager.reloadDB();
                }
                break;
        }
    }

    /**
     * Builds the function setting submenu at order 4.
     */
    private static SubMenu addFuctionTestMenu(Menu menu){
        SubMenu SubMenuFunctionTest = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_FUNCTION_TEST,  4, "Function Setting");
        SubMenuFunctionTest.add(GROUP_ID_FUNCTION_TEST, ID_SHOW_DEBUG_VIEW, ID_SHOW_DEBUG_VIEW, "Show debug view");
        SubMenuFunctionTest.add(GROUP_ID_FUNCTION_TEST, ID_HIDE_DEBUG_VIEW, ID_HIDE_DEBUG_VIEW, "Hide debug view");
        SubMenuFunctionTest.add(GROUP_ID_FUNCTION_TEST, ID_SATELLITE_GUI_TEST_ON, ID_SATELLITE_GUI_TEST_ON, "Satellite GUI test on");
        SubMenuFunctionTest.add(GROUP_ID_FUNCTION_TEST, ID_SATELLITE_GUI_TEST_OFF, ID_SATELLITE_GUI_TEST_OFF, "Satellite GUI test off");
        return SubMenuFunctionTest;
    }

    /**
     * Turns satellite display test mode on or off through the shared alert data held by the GUI
     * interface.
     */
    private static void doFunctionTestMenu(int id){
        switch(id){
            case ID_SATELLITE_GUI_TEST_ON:
                BgGuiInterface.sharedInterface().getAlertData().setSatelliteOn(true);
                break;
            case ID_SATELLITE_GUI_TEST_OFF:
                BgGuiInterface.sharedInterface().getAlertData().setSatelliteOn(false);
                break;
        }
    }

    /**
     * Builds the OBD2 submenu at order 5.
     */
    private static SubMenu addOBD2TestMenu(Menu menu){
        SubMenu SubMenuOBD2Test = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_OBD2_TEST,  5, "OBD2");
        SubMenuOBD2Test.add(GROUP_ID_OBD2_TEST, ID_OBD2_START_LOG_PLAY, ID_OBD2_START_LOG_PLAY, "OBD2 Start Log Play");
        SubMenuOBD2Test.add(GROUP_ID_OBD2_TEST, ID_OBD2_STOP_LOG_PLAY, ID_OBD2_STOP_LOG_PLAY, "OBD2 Stop Log Play");

        return SubMenuOBD2Test;
    }

    // These items currently trigger no action.
    private static void doOBD2TestMenu(int id){
        switch(id){
            case ID_OBD2_START_LOG_PLAY:
                break;
            case ID_OBD2_STOP_LOG_PLAY:
                break;
        }
    }

    /**
     * Builds the GPS source submenu at order 6.
     */
    private static SubMenu addGpsSourceModeMenu(Menu menu){
        SubMenu SubMenuGpsSourceMode = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_GPS_SOURCE,  6,  "Select Gps Source");
        SubMenuGpsSourceMode.add(GROUP_ID_GPS_SOURCE, ID_GPS_SOURCE_MODE_AUTO, ID_GPS_SOURCE_MODE_AUTO,  "GPS use Auto");
        SubMenuGpsSourceMode.add(GROUP_ID_GPS_SOURCE, ID_GPS_SOURCE_MODE_PHONE, ID_GPS_SOURCE_MODE_PHONE,  "GPS use SmartPhone");
        SubMenuGpsSourceMode.add(GROUP_ID_GPS_SOURCE, ID_GPS_SOURCE_MODE_S02, ID_GPS_SOURCE_MODE_S02,  "GPS use S02");
        return SubMenuGpsSourceMode;
    }

    /**
     * Maps the item to the mode value passed to the GPS info manager: auto gives 0, phone gives 1,
     * S02 gives 2.
     */
    private static void doGpsSourceModeMenu(int id) {
        switch (id) {
            case ID_GPS_SOURCE_MODE_AUTO:
                BgGpsInfoManager.sharedManager().setGpsSourceDebugMode(0);
                break;
            case ID_GPS_SOURCE_MODE_PHONE:
                BgGpsInfoManager.sharedManager().setGpsSourceDebugMode(1);
                break;
            case ID_GPS_SOURCE_MODE_S02:
                BgGpsInfoManager.sharedManager().setGpsSourceDebugMode(2);
                break;
        }
    }

    /**
     * Builds the BT extension submenu at order 7 with ten items.
     */
    private static SubMenu addBTExtensionMenu(Menu menu){
        SubMenu SubMenuSendSettingEx = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_BT_EXTENSION,  7,  "BT Extension");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_SEND_SYSTEM_CONFIG, ID_SEND_SYSTEM_CONFIG,  "Send System Config");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_REQUEST_DEVICE_INFO, ID_REQUEST_DEVICE_INFO,  "Request Device Info");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_SEND_GPS_DB, ID_SEND_GPS_DB,  "Send GPS DB To S02");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_REQUEST_USER_POINT_DB, ID_REQUEST_USER_POINT_DB, "Request User Point DB");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_AUDIO_LINE_IN_START, ID_AUDIO_LINE_IN_START,  "Audio Line In Start");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_AUDIO_LINE_IN_STOP, ID_AUDIO_LINE_IN_STOP,  "Audio Line In Stop");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_SEND_APP_START, ID_SEND_APP_START,  "Send App Start");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_SEND_APP_RESTART, ID_SEND_APP_RESTART,  "Send App Stop");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_SEND_APP_HIDE, ID_SEND_APP_HIDE,  "Send App Hide");
        SubMenuSendSettingEx.add(GROUP_ID_BT_EXTENSION, ID_SEND_APP_END, ID_SEND_APP_END,  "Send App End");
        return SubMenuSendSettingEx;
    }

    /**
     * Each item issues exactly one call on the application's Bluetooth manager; no result is
     * checked here.
     */
    private static void doBTExtensionMenu(int id){
        switch (id) {
            case ID_SEND_SYSTEM_CONFIG:
                BgApplication.getBluetoothManager().sendMsgBtSendSettingEx();
                break;
            case ID_REQUEST_DEVICE_INFO:
                BgApplication.getBluetoothManager().sendMsgBtDeviceInfoCheckEx();
                break;
            case ID_SEND_GPS_DB:
                BgApplication.getBluetoothManager().sendGpsDbEx();
                break;
            case ID_REQUEST_USER_POINT_DB:
                BgApplication.getBluetoothManager().sendMsgBtSendUserPointRequestEx();
                break;
            case ID_AUDIO_LINE_IN_START:
                // Line-in start and stop share one call and differ only in the boolean passed.
                BgApplication.getBluetoothManager().sendAudioLineInEnableEx(true);
                break;
            case ID_AUDIO_LINE_IN_STOP:
                BgApplication.getBluetoothManager().sendAudioLineInEnableEx(false);
                break;
            case ID_SEND_APP_START:
                BgApplication.getBluetoothManager().sendMsgBtSendAppStateStartEx();
                break;
            case ID_SEND_APP_RESTART:
                BgApplication.getBluetoothManager().sendMsgBtSendAppStateRestartEx();
                break;
            case ID_SEND_APP_HIDE:
                BgApplication.getBluetoothManager().sendMsgBtSendAppStateHideEx();
                break;
            case ID_SEND_APP_END:
                BgApplication.getBluetoothManager().sendMsgBtSendAppStateEndEx();
                break;
        }
    }


    /**
     * Builds the S02 diagnostic log submenu at order 8 with twelve items in three blocks of four.
     */
    private static SubMenu addS02DiagnosticLogMenu(Menu menu){
        SubMenu SubMenuDiagLogEx = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_S02_DIAGNOSTIC_LOG,  8,  "S02 Diagnostic Log");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_NMEA_LOG_PLAY_START, ID_S02_NMEA_LOG_PLAY_START,  "NMEA Log play start");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_NMEA_LOG_PLAY_STOP, ID_S02_NMEA_LOG_PLAY_STOP,  "NMEA Log play stop");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_NMEA_LOG_SAVE_START, ID_S02_NMEA_LOG_SAVE_START,  "NMEA Log save start");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_NMEA_LOG_SAVE_STOP, ID_S02_NMEA_LOG_SAVE_STOP,  "NMEA Log save stop");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_OBD2_LOG_PLAY_START, ID_S02_OBD2_LOG_PLAY_START,  "OBD2 Log play start");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_OBD2_LOG_PLAY_STOP, ID_S02_OBD2_LOG_PLAY_STOP,  "OBD2 Log play stop");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_OBD2_LOG_SAVE_START, ID_S02_OBD2_LOG_SAVE_START,  "OBD2 Log save start");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_OBD2_LOG_SAVE_STOP, ID_S02_OBD2_LOG_SAVE_STOP,  "OBD2 Log save stop");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_GPSOBD_LOG_PLAY_START, ID_S02_GPSOBD_LOG_PLAY_START,  "GPSOBD Log play start");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_GPSOBD_LOG_PLAY_STOP, ID_S02_GPSOBD_LOG_PLAY_STOP,  "GPSOBD Log play stop");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_GPSOBD_LOG_SAVE_START, ID_S02_GPSOBD_LOG_SAVE_START,  "GPSOBD Log save start");
        SubMenuDiagLogEx.add(GROUP_ID_S02_DIAGNOSTIC_LOG, ID_S02_GPSOBD_LOG_SAVE_STOP, ID_S02_GPSOBD_LOG_SAVE_STOP,  "GPSOBD Log save stop");
        return SubMenuDiagLogEx;
    }


    /**
     * Sends sendDiagLogEx(type, action), where type is 0 for NMEA, 1 for OBD2 and 2 for GPSOBD,
     * and action is 0 for play start, 1 for play stop, 2 for save start and 3 for save stop.
     * Example: ID_S02_OBD2_LOG_SAVE_START is 7, which is 1 times 4 plus 2 plus 1, and sends (1,
     * 2).
     */
    private static void doS02DiagnosticLogMenu(int id){
        switch (id) {
            case ID_S02_NMEA_LOG_PLAY_START:
                BgApplication.getBluetoothManager().sendDiagLogEx(0, 0);
                break;
            case ID_S02_NMEA_LOG_PLAY_STOP:
                BgApplication.getBluetoothManager().sendDiagLogEx(0, 1);
                break;
            case ID_S02_NMEA_LOG_SAVE_START:
                BgApplication.getBluetoothManager().sendDiagLogEx(0, 2);
                break;
            case ID_S02_NMEA_LOG_SAVE_STOP:
                BgApplication.getBluetoothManager().sendDiagLogEx(0, 3);
                break;
            case ID_S02_OBD2_LOG_PLAY_START:
                BgApplication.getBluetoothManager().sendDiagLogEx(1, 0);
                break;
            case ID_S02_OBD2_LOG_PLAY_STOP:
                BgApplication.getBluetoothManager().sendDiagLogEx(1, 1);
                break;
            case ID_S02_OBD2_LOG_SAVE_START:
                BgApplication.getBluetoothManager().sendDiagLogEx(1, 2);
                break;
            case ID_S02_OBD2_LOG_SAVE_STOP:
                BgApplication.getBluetoothManager().sendDiagLogEx(1, 3);
                break;
            case ID_S02_GPSOBD_LOG_PLAY_START:
                BgApplication.getBluetoothManager().sendDiagLogEx(2, 0);
                break;
            case ID_S02_GPSOBD_LOG_PLAY_STOP:
                BgApplication.getBluetoothManager().sendDiagLogEx(2, 1);
                break;
            case ID_S02_GPSOBD_LOG_SAVE_START:
                BgApplication.getBluetoothManager().sendDiagLogEx(2, 2);
                break;
            case ID_S02_GPSOBD_LOG_SAVE_STOP:
                BgApplication.getBluetoothManager().sendDiagLogEx(2, 3);
                break;
        }
    }

    /**
     * Builds the S02 diagnostic DR submenu at order 9.
     */
    private static SubMenu addS02DiagnosticDRMenu(Menu menu){
        SubMenu SubMenuDiagDREx = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_S02_DIAGNOSTIC_DR,  9,  "S02 Diagnostic DR");
        SubMenuDiagDREx.add(GROUP_ID_S02_DIAGNOSTIC_DR, ID_S02_DR_ENABLE, ID_S02_DR_ENABLE,  "DR Enable");
        SubMenuDiagDREx.add(GROUP_ID_S02_DIAGNOSTIC_DR, ID_S02_DR_DISABLE, ID_S02_DR_DISABLE,  "DR Disable");
        return SubMenuDiagDREx;
    }

    /**
     * Enable sends 1 and disable sends 0, so the value sent is the reverse of the item id order.
     */
    private static void doS02DiagnosticDRMenu(int id){
        switch (id) {
            case ID_S02_DR_ENABLE:
                BgApplication.getBluetoothManager().sendDiagDREx(1);
                break;
            case ID_S02_DR_DISABLE:
                BgApplication.getBluetoothManager().sendDiagDREx(0);
                break;
        }
    }

    /**
     * Builds the S02 diagnostic OBD2 submenu at order 10.
     */
    private static SubMenu addS02DiagnosticOBD2Menu(Menu menu){
        SubMenu SubMenuDiagOBD2Ex = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_S02_DIAGNOSTIC_OBD2,  10,  "S02 Diagnostic OBD2");
        SubMenuDiagOBD2Ex.add(GROUP_ID_S02_DIAGNOSTIC_OBD2, ID_S02_OBD2_ENABLE, ID_S02_OBD2_ENABLE,  "OBD2 Enable");
        SubMenuDiagOBD2Ex.add(GROUP_ID_S02_DIAGNOSTIC_OBD2, ID_S02_OBD2_DISABLE, ID_S02_OBD2_DISABLE,  "OBD2 Disable");
        return SubMenuDiagOBD2Ex;
    }

    /**
     * Same mapping as the DR handler: enable sends 1, disable sends 0.
     */
    private static void doS02DiagnosticOBD2Menu(int id){
        switch (id) {
            case ID_S02_OBD2_ENABLE:
                BgApplication.getBluetoothManager().sendDiagOBD2Ex(1);
                break;
            case ID_S02_OBD2_DISABLE:
                BgApplication.getBluetoothManager().sendDiagOBD2Ex(0);
                break;
        }
    }

    /**
     * Builds the make alert submenu at order 11.
     */
    private static SubMenu addMakeAlertMenu(Menu menu){
        SubMenu SubMenuRadarAlertEx = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_MAKE_ALERT, 11,  "Make Alert");
        SubMenuRadarAlertEx.add(GROUP_ID_MAKE_ALERT, ID_RADAR_ALERT_START, ID_RADAR_ALERT_START,  "Radar Alert Start");
        SubMenuRadarAlertEx.add(GROUP_ID_MAKE_ALERT, ID_RADAR_ALERT_STOP, ID_RADAR_ALERT_STOP,  "Radar Alert Stop");
        return SubMenuRadarAlertEx;
    }

    // These items currently trigger no action.
    private static void doMakeAlertMenu(int id){
        switch (id) {
            case ID_RADAR_ALERT_START:
                break;
            case ID_RADAR_ALERT_STOP:
                break;
        }
    }

    /**
     * Builds the radar share info submenu at order 12 with one download item and twelve upload
     * levels.
     */
    private static SubMenu addRadarShareInfoMenu(Menu menu){
        SubMenu SubMenuRadarShareInfo = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_RADAR_SHARE_INFO,  12,  "Radar Share Info");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_DOWNLOAD_RADAR_SHARE_INFO, ID_DOWNLOAD_RADAR_SHARE_INFO, "Download Data");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV0, ID_UPLOAD_RADAR_SHARE_INFO_LV0, "Upload Level 0");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV1, ID_UPLOAD_RADAR_SHARE_INFO_LV1, "Upload Level 1");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV2, ID_UPLOAD_RADAR_SHARE_INFO_LV2, "Upload Level 2");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV3, ID_UPLOAD_RADAR_SHARE_INFO_LV3, "Upload Level 3");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV4, ID_UPLOAD_RADAR_SHARE_INFO_LV4, "Upload Level 4");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV5, ID_UPLOAD_RADAR_SHARE_INFO_LV5, "Upload Level 5");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV6, ID_UPLOAD_RADAR_SHARE_INFO_LV6, "Upload Level 6");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV7, ID_UPLOAD_RADAR_SHARE_INFO_LV7, "Upload Level 7");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV8, ID_UPLOAD_RADAR_SHARE_INFO_LV8, "Upload Level 8");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV9, ID_UPLOAD_RADAR_SHARE_INFO_LV9, "Upload Level 9");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV10, ID_UPLOAD_RADAR_SHARE_INFO_LV10, "Upload Level 10");
        SubMenuRadarShareInfo.add(GROUP_ID_RADAR_SHARE_INFO, ID_UPLOAD_RADAR_SHARE_INFO_LV11, ID_UPLOAD_RADAR_SHARE_INFO_LV11, "Upload Level 11");
        return SubMenuRadarShareInfo;
    }

    /**
     * Public, so it can also be called directly with a raw item id; ids outside 1 to 13 are
     * ignored.
     */
    public static void doRadarShareInfoMenu(int id){
        switch (id) {
            // Every case sets the download or upload flag on the shared instance first and then
            // starts the transfer with the GPS data currently held in the GUI interface's alert
            // data.
            case ID_DOWNLOAD_RADAR_SHARE_INFO:
                BgDownloadRadarShareInfo.sharedClass().setDownload(true);
                BgDownloadRadarShareInfo.sharedClass().download(0, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            // Upload cases pass the level as id minus two. Example:
            // ID_UPLOAD_RADAR_SHARE_INFO_LV10 is 12 and uploads at level 10.
            case ID_UPLOAD_RADAR_SHARE_INFO_LV0:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(0, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV1:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(1, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV2:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(2, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV3:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(3, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV4:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(4, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV5:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(5, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV6:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(6, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV7:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(7, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV8:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(8, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV9:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(9, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV10:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(10, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
            case ID_UPLOAD_RADAR_SHARE_INFO_LV11:
                BgDownloadRadarShareInfo.sharedClass().setUpload(true);
                BgDownloadRadarShareInfo.sharedClass().upload(11, BgGuiInterface.sharedInterface().getAlertData().getGpsData());
                break;
        }
    }

    /**
     * Builds a send info frequency submenu at order 13, using the same header and item layout as
     * the other submenus.
     */
    private static SubMenu addSendInfoFrqMenu(Menu menu){
        SubMenu SubMenuSendInfoFrq = menu.addSubMenu(GROUP_ID_DEBUG, GROUP_ID_SEND_INFO_FRQ,  13,  "Send info frq");
        SubMenuSendInfoFrq.add(GROUP_ID_SEND_INFO_FRQ, ID_SEND_INFO_FRQ_0, ID_SEND_INFO_FRQ_0, "Frq 0");
        SubMenuSendInfoFrq.add(GROUP_ID_SEND_INFO_FRQ, ID_SEND_INFO_FRQ_1, ID_SEND_INFO_FRQ_1, "Frq 1");
        SubMenuSendInfoFrq.add(GROUP_ID_SEND_INFO_FRQ, ID_SEND_INFO_FRQ_2, ID_SEND_INFO_FRQ_2, "Frq 2");
        SubMenuSendInfoFrq.add(GROUP_ID_SEND_INFO_FRQ, ID_SEND_INFO_FRQ_3, ID_SEND_INFO_FRQ_3, "Frq 3");
        return SubMenuSendInfoFrq;
    }

    /**
     * Sends one OBD setting per item: the first argument is always 100, and the second is the item
     * id minus one, so Frq 2 (id 3) sends (100, 2).
     */
    public static void doSendInfoFrqMenu(int id){
        switch (id) {
            case ID_SEND_INFO_FRQ_0:
                BgApplication.getBluetoothManager().sendObdSetting(100, 0);
                break;
            case ID_SEND_INFO_FRQ_1:
                BgApplication.getBluetoothManager().sendObdSetting(100, 1);
                break;
            case ID_SEND_INFO_FRQ_2:
                BgApplication.getBluetoothManager().sendObdSetting(100, 2);
                break;
            case ID_SEND_INFO_FRQ_3:
                BgApplication.getBluetoothManager().sendObdSetting(100, 3);
                break;
        }
    }
}
