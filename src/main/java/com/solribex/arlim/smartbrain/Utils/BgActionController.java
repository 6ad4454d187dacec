/*
 * Builds eight listener objects once, in the constructor, and hands them out through getter
 * methods for other code to bind to user actions. Each listener reads shared singletons only when
 * it is fired. The GUI interface supplies the cert state and OBD2 data, the GUI manager supplies
 * the current screen and performs screen transitions, and the sound manager holds the alert
 * volume. The setup menu and the left and right scene steps depend on the cert state, the two
 * database requests depend on network status, and the traffic-info listener has no condition.
 */
package com.solribex.arlim.smartbrain.Utils;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Dialog.BgCheckStatusDialog;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;

public class BgActionController
{
    public BgActionController()
    {
        // Opens the setup screen, sliding in from the bottom, only in the AVAILABLE, SEARCH_MAP or
        // LIMIT_SCREEN cert states; in any other state the action does nothing.
        mListenerSetupMenu = new BgActionListener() {
            @Override
            public void OnBgActionListener() {
                BgAlertManager.BG_CERT_STATE_TYPE state = BgGuiInterface.sharedInterface().getCertState();

                if(state == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE
                        || state == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP
                        || state == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_LIMIT_SCREEN) {
                    BgGuiManager.sharedManager()._transActivity(BgGuiManager.ACTIVITY_SETUP, BgGuiManager.TRANS_SLIDE_IN_BOTTOM);
                }
            }
        };
        // Steps forward one activity ID with a right slide-in, wrapping from ACTIVITY_DATASCREEN
        // or any higher ID back to ACTIVITY_DUAL_NEEDLE_METER; it does nothing unless the cert
        // state is exactly AVAILABLE.
        mListenerGoLeftScene = new BgActionListener() {
            @Override
            public void OnBgActionListener() {
                if(BgGuiInterface.sharedInterface().getCertState() != BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
                    return;
                }

                int nowActivityNum = BgGuiManager.sharedManager().getCurrentActivityInterface().getID();

                boolean isOBD2Available = BgGuiInterface.sharedInterface()
                        .getAlertData().getCurrentOBD2Data()
                        .isAvailable();

                // The OBD2 flag is read, but both branches apply the same rule: an ID one below
                // ACTIVITY_DATASCREEN moves to ACTIVITY_DATASCREEN, and ACTIVITY_DATASCREEN moves
                // to ACTIVITY_DUAL_NEEDLE_METER.
                if(isOBD2Available) {
                    if(nowActivityNum >= BgGuiManager.ACTIVITY_DATASCREEN) {
                        BgGuiManager.sharedManager().preTransActivity(BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER, BgGuiManager.TRANS_SLIDE_IN_RIGHT);
                    } else {
                        BgGuiManager.sharedManager().preTransActivity(nowActivityNum + 1, BgGuiManager.TRANS_SLIDE_IN_RIGHT);
                    }
                } else {
                    if(nowActivityNum >= BgGuiManager.ACTIVITY_DATASCREEN) {
                        BgGuiManager.sharedManager().preTransActivity(BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER, BgGuiManager.TRANS_SLIDE_IN_RIGHT);
                    } else {
                        BgGuiManager.sharedManager().preTransActivity(nowActivityNum + 1, BgGuiManager.TRANS_SLIDE_IN_RIGHT);
                    }
                }
            }
        };

        // Mirror of the left-scene listener: steps back one activity ID with a left slide-in,
        // wrapping from ACTIVITY_DUAL_NEEDLE_METER or any lower ID to ACTIVITY_DATASCREEN, again
        // only in the AVAILABLE cert state.
        mListenerGoRightScene = new BgActionListener() {
            @Override
            public void OnBgActionListener() {
                if(BgGuiInterface.sharedInterface().getCertState() != BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
                    return;
                }

                int nowActivityNum = BgGuiManager.sharedManager().getCurrentActivityInterface().getID();
                boolean isOBD2Available = BgGuiInterface.sharedInterface()
                        .getAlertData().getCurrentOBD2Data()
                        .isAvailable();

                if(isOBD2Available) {
                    // Both branches behave alike: ACTIVITY_DUAL_NEEDLE_METER + 1 moves to
                    // ACTIVITY_DUAL_NEEDLE_METER, and ACTIVITY_DUAL_NEEDLE_METER moves to
                    // ACTIVITY_DATASCREEN.
                    if(nowActivityNum <= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER) {
                        BgGuiManager.sharedManager().preTransActivity(BgGuiManager.ACTIVITY_DATASCREEN, BgGuiManager.TRANS_SLIDE_IN_LEFT);
                    } else {
                        BgGuiManager.sharedManager().preTransActivity(nowActivityNum - 1, BgGuiManager.TRANS_SLIDE_IN_LEFT);
                    }
                } else {
                    if(nowActivityNum <= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER) {
                        BgGuiManager.sharedManager().preTransActivity(BgGuiManager.ACTIVITY_DATASCREEN, BgGuiManager.TRANS_SLIDE_IN_LEFT);
                    } else {
                        BgGuiManager.sharedManager().preTransActivity(nowActivityNum - 1, BgGuiManager.TRANS_SLIDE_IN_LEFT);
                    }
                }
            }
        };

        // Starts a GPS database check for the current activity, but only when checkNetworkStatus()
        // returns true; otherwise the action does nothing.
        mListenerGetGPSDatabase = new BgActionListener() {
            @Override
            public void OnBgActionListener() {
                if(BgCheckStatusDialog.checkNetworkStatus()) {
                    BgGuiInterface.sharedInterface().checkGpsDB(BgGuiManager.sharedManager().getCurrentActivity(),
                            true, null, 0, false);
                }
            }
        };

        // Raises the alert volume in steps of 5 up to a ceiling of 100 and sends the new value. It
        // then plays SND_GPS_ALERT_START only if isPlaying() is false, so a sound already in
        // progress is not joined by another.
        mListenerVolumeUp = new BgActionListener() {
            @Override
            public void OnBgActionListener() {
                BgSoundManager sndManager = BgSoundManager.sharedManager();
                int nowVol = sndManager.getAlertVolume();

                if(sndManager != null) {
                    // Worked values: 90 becomes 95, 97 becomes 100, and 100 stays 100; a value
                    // already above 100 skips this block and is sent back unchanged.
                    if(nowVol < 100) {
                        if(nowVol > 95) {
                            nowVol = 100;
                        } else {
                            nowVol += 5;
                        }
                    }
                    sndManager.sendMsgSetAlertVolume(nowVol);

                    if(!sndManager.isPlaying()) {
                        BgSoundList soundList = new BgSoundList();
                        soundList.pushSound(SND_GPS_ALERT_START);
                        sndManager.sendMsgPlaySoundDirect(soundList);
                    }
                }
            }
        };

        // Same as the volume-up listener, but it lowers the volume in steps of 5 down to a floor
        // of 0, with the same conditional sound afterwards.
        mListenerVolumeDown = new BgActionListener() {
            @Override
            public void OnBgActionListener() {
                BgSoundManager sndManager = BgSoundManager.sharedManager();
                int nowVol = sndManager.getAlertVolume();

                if(sndManager != null) {
                    // Worked values: 12 becomes 7, 3 becomes 0, and 0 stays 0; a negative value
                    // skips this block and is sent back unchanged.
                    if(nowVol > 0) {
                        if(nowVol < 5) {
                            nowVol = 0;
                        } else {
                            nowVol -= 5;
                        }
                    }
                    sndManager.sendMsgSetAlertVolume(nowVol);

                    if(!sndManager.isPlaying()) {
                        BgSoundList soundList = new BgSoundList();
                        soundList.pushSound(SND_GPS_ALERT_START);
                        sndManager.sendMsgPlaySoundDirect(soundList);
                    }
                }
            }
        };

        // Only when checkNetworkStatus() returns true, calls setFirstShowPInfo(false) before
        // starting checkPInfoDB for the current activity; that order puts the flag in place before
        // the check begins.
        mListenerGetKoukaiInfo = new BgActionListener() {
            @Override
            public void OnBgActionListener() {
                if(BgCheckStatusDialog.checkNetworkStatus()) {
                    BgGuiManager.sharedManager().setFirstShowPInfo(false);
                    BgGuiInterface.sharedInterface().checkPInfoDB(BgGuiManager.sharedManager().getCurrentActivity(), true, null);
                }
            }
        };

        // Opens the traffic info screen with a right slide-in, with no cert-state or network
        // check.
        mListenerGoTrafficInfo = new BgActionListener()
        {

            @Override
            public void OnBgActionListener()
            {
                BgGuiManager.sharedManager()._transActivity(BgGuiManager.ACTIVITY_TRAFFIC_INFO, BgGuiManager.TRANS_SLIDE_IN_RIGHT);
            }

        };
    }


    /**
     * Each getter returns the single instance created in the constructor, so repeated calls yield
     * the same object by reference.
     */
    public BgActionListener goSetupMenu()           { return mListenerSetupMenu;        }
    public BgActionListener goLeftScene()           { return mListenerGoLeftScene;      }
    public BgActionListener goRightScene()          { return mListenerGoRightScene;     }
    public BgActionListener getGPSDatabase()        { return mListenerGetGPSDatabase;   }
    public BgActionListener setVolumeUp()           { return mListenerVolumeUp;         }
    public BgActionListener setVolumeDown()         { return mListenerVolumeDown;       }
    public BgActionListener getKoukaiInfo()         { return mListenerGetKoukaiInfo;    }

    public BgActionListener goTrafficInfo()         { return mListenerGoTrafficInfo;    }


    private BgActionListener    mListenerSetupMenu;
    private BgActionListener    mListenerGoLeftScene;
    private BgActionListener    mListenerGoRightScene;
    private BgActionListener    mListenerGetGPSDatabase;
    private BgActionListener    mListenerVolumeUp;
    private BgActionListener    mListenerVolumeDown;
    private BgActionListener    mListenerGetKoukaiInfo;

    private BgActionListener    mListenerGoTrafficInfo;


    /**
     * Raw sound resource queued after a volume change when the sound manager is not already
     * playing.
     */
    private static final int SND_GPS_ALERT_START        = R.raw.bz_01b;


}
