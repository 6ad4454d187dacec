/*
 * Replays a recorded OBD/GPS packet log stored as an app raw resource, feeding it into the shared
 * alert data as if it came live from the device. startLogPlay loads the whole resource on a
 * background task behind a progress dialog that cannot be cancelled, turning each line of 241
 * comma-separated hex fields into one packet. Once loading ends, a handler loop ticks every 100
 * ms, takes the next packet in order and copies its current and peak OBD values into the
 * BgAlertManager singleton, wrapping back to the first packet at the end. stopLogPlay ends the
 * loop and drops the loaded packets.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BgObdLogPlayer {
    private static final int PLAY_LOG_RES_ID
            = R.raw.obd_log;

    /**
     * Set true as soon as startLogPlay is called, before loading has finished, and false only by
     * stopLogPlay.
     */
    private boolean isLogPlaying;   ///< OBD 로그 플레이 상태 플래그

    /**
     * Needed by loadLogFile to reach the app resources, so it must be set before the background
     * load starts.
     */
    private Activity parent;    ///< Activity 핸들

    /**
     * Filled on the background thread during loading and read by the handler loop only after
     * loading ends; null after stopLogPlay.
     */
    private ArrayList<byte[]> logDataList;  ///< 로그 리스트
    /**
     * Index of the next packet to replay; reset to 0 on wrap-around and on stop.
     */
    private int logPlayCount;   ///< 로그 카운트

    ///< PERIODIC 100ms
    private Handler logPlayHandler = new Handler() {
        // Runs on the looper of the thread that built this object and re-posts itself every time,
        // so the loop only ends when stopLogPlay removes the pending message with what 0.
        @Override
        public void handleMessage(Message msg) {
            updateObdData();
            logPlayHandler.sendEmptyMessageDelayed(0, 100);
        }
    };

    public void startLogPlay(final Activity activity) {
        isLogPlaying = true;    ///< OBD 로그 플레이 상태 플래그
        // OBD 로그 파일을 읽기 위한 Activity 셋팅
        parent = activity;
        // OBD 로그 플레이 데이터를 로딩할 리스트 초기화 진행
        logDataList = new ArrayList<>();
        logDataList.clear();
        // OBD 로그 파일 로딩 및 파싱 처리
        new AsyncTask<Void, Void, Void>() {
            // Shown non-cancelable so the user waits until every packet is parsed.
            ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(activity);
                progress.setMessage("Wait...");
                progress.setCancelable(false);
                progress.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                loadLogFile(PLAY_LOG_RES_ID);
                return null;
            }

            // Starting the replay loop here, on the UI thread after doInBackground returns,
            // guarantees the list is complete before the first tick reads it.
            @Override
            protected void onPostExecute(Void result) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                    progress = null;
                }
                // OBD 로그 플레이 핸들러 시작
                logPlayHandler.sendEmptyMessage(0);
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Every message this class posts uses what 0, so removeMessages(0) is what stops the replay
     * loop; a later startLogPlay builds a fresh list.
     */
    public void stopLogPlay() {
        isLogPlaying = false;
        logPlayCount = 0;
        if (logDataList != null) {
            logDataList.clear();
            logDataList = null;
        }
        if (logPlayHandler != null) {
            logPlayHandler.removeMessages(0);
            logPlayHandler.removeCallbacks(null);
        }
    }

    public boolean isObdLogPlaying() {
        return isLogPlaying;
    }

    /**
     * Parsing stops at the first line whose field count is not 241, so a blank line in the middle
     * drops every packet after it. The returned flag is never set to true.
     */
    private boolean loadLogFile(int resId) {
        boolean result = false;
        try {
            InputStream is = parent.getResources().openRawResource(resId);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            if (buffer.length > 0) {
                String strTemp = new String(buffer);
                String strToken[] = strTemp.split("\n");
                for (int i = 0; i < strToken.length; i++) {
                    String str[] = strToken[i].split(",");
                    if (str.length != 241) break;
                    byte data[] = new byte[241];
                    for (int k = 0; k < str.length; k++) {
                        // Each field is read as base-16 and narrowed to a byte, so "7f" becomes
                        // 127 and "ff" becomes 255 then -1.
                        data[k] = (byte) Integer.parseInt(str[k], 16);
                    }
                    logDataList.add(data);
                }

            }
            is.close();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return result;
    }

    /**
     * Advances one packet per tick and, past the end, spends one tick resetting instead of
     * publishing. With 3 packets, ticks at 0, 100 and 200 ms publish packets 0, 1 and 2, the tick
     * at 300 ms only resets, and packet 0 comes again at 400 ms.
     */
    private void updateObdData() {
        // Guards ticks that arrive after stopLogPlay has dropped the list.
        if(logDataList == null) return;
        if (logDataList.size() > logPlayCount) {
            procOBD2GPS(logDataList.get(logPlayCount));
            logPlayCount++;
        } else {
            logPlayCount = 0;
        }
    }

    /**
     * Decodes one raw packet and writes its values into the shared current and peak OBD records
     * that other code reads.
     */
    private void procOBD2GPS(byte[] packet) {
        // 파일에서 읽은 OBD/GPS 패킷에 대한 파싱 처리
        BgPacketPayloadGpsOBD2Ex data = new BgPacketPayloadGpsOBD2Ex();
        data.setByteStream(packet);

        BgOBD2Data currentObdData = BgAlertManager.getSingleton().getAlertData().getCurrentOBD2Data();
        // A valid state of 1 is required before any value is copied; otherwise only the available
        // flag is cleared and the old values stay.
        if(data.getObdValidState() == 1) {
            currentObdData.setAvailable(true);
            currentObdData.setTacho(data.getPacketCurrentOBD().getTacho());
            currentObdData.setSpeed(data.getPacketCurrentOBD().getSpeed());
            currentObdData.setIgnition(data.getPacketCurrentOBD().getIgnition());

            currentObdData.setThrottle(data.getPacketCurrentOBD().getThrottle());
            currentObdData.setCoolant(data.getPacketCurrentOBD().getCoolant());
            currentObdData.setOil(data.getPacketCurrentOBD().getOil());

            currentObdData.setIntakeTemp(data.getPacketCurrentOBD().getIntakeTemp());
            currentObdData.setOutTemp(data.getPacketCurrentOBD().getOutTemp());
            currentObdData.setInmani(data.getPacketCurrentOBD().getInmani());

            currentObdData.setMaf(data.getPacketCurrentOBD().getMaf());
            currentObdData.setInjectionTime(data.getPacketCurrentOBD().getInjectionTime());
            currentObdData.setBatVoltage(data.getPacketCurrentOBD().getBatVoltage());

            currentObdData.setPower(data.getPacketCurrentOBD().getPower());
            currentObdData.setTorque(data.getPacketCurrentOBD().getTorque());
            currentObdData.setTripDistance(data.getPacketCurrentOBD().getTripDistance());
            currentObdData.setAvgGasMileage(data.getPacketCurrentOBD().getAvgGasMileage());
            currentObdData.setSumGasMileage(data.getPacketCurrentOBD().getSumGasMileage());

            currentObdData.setConsumptionFuel(data.getPacketCurrentOBD().getConsumptionFuel());
            currentObdData.setFuleCost(data.getPacketCurrentOBD().getFuleCost());

            currentObdData.setHvbBatCap(data.getPacketCurrentOBD().getHvbBatCap());
            currentObdData.setMotTorque(data.getPacketCurrentOBD().getMotTorque());
            currentObdData.setMotRpm(data.getPacketCurrentOBD().getMotRpm());
            currentObdData.setMotPower(data.getPacketCurrentOBD().getMotPower());

            currentObdData.setHvBattery(data.getPacketCurrentOBD().getHvBattery());
            currentObdData.setEgnPower(data.getPacketCurrentOBD().getEgnPower());
            currentObdData.setEgnTorque(data.getPacketCurrentOBD().getEgnTorque());

        }else {
            currentObdData.setAvailable(false);
        }
        // Peak OBD 정보 업데이트 처리
        BgOBD2Data peakObdData = BgAlertManager.getSingleton().getAlertData().getPeakObd2Data();
        // Peak values are updated only for valid packets, so an invalid packet leaves the last
        // peak data unchanged.
        if (data.getObdValidState() == 1) {
            // 파일에서 읽은 Peak OBD 패킷의 파싱 데이터를 Application 데이터에 업데이트
            peakObdData.setTacho(data.getPacketPeakObd().getTacho());
            peakObdData.setSpeed(data.getPacketPeakObd().getSpeed());
            peakObdData.setIgnition(data.getPacketPeakObd().getIgnition());

            peakObdData.setThrottle(data.getPacketPeakObd().getThrottle());
            peakObdData.setCoolant(data.getPacketPeakObd().getCoolant());
            peakObdData.setOil(data.getPacketPeakObd().getOil());

            peakObdData.setIntakeTemp(data.getPacketPeakObd().getIntakeTemp());
            peakObdData.setOutTemp(data.getPacketPeakObd().getOutTemp());
            peakObdData.setInmani(data.getPacketPeakObd().getInmani());

            peakObdData.setMaf(data.getPacketPeakObd().getMaf());
            peakObdData.setInjectionTime(data.getPacketPeakObd().getInjectionTime());
            peakObdData.setBatVoltage(data.getPacketPeakObd().getBatVoltage());
            peakObdData.setPower(data.getPacketPeakObd().getPower());
            peakObdData.setTorque(data.getPacketPeakObd().getTorque());
            peakObdData.setTripDistance(data.getPacketPeakObd().getTripDistance());
            peakObdData.setAvgGasMileage(data.getPacketPeakObd().getAvgGasMileage());
            peakObdData.setSumGasMileage(data.getPacketPeakObd().getSumGasMileage());

            peakObdData.setConsumptionFuel(data.getPacketPeakObd().getConsumptionFuel());
            peakObdData.setFuleCost(data.getPacketPeakObd().getFuleCost());

            peakObdData.setHvbBatCap(data.getPacketPeakObd().getHvbBatCap());
            peakObdData.setMotTorque(data.getPacketPeakObd().getMotTorque());
            peakObdData.setMotRpm(data.getPacketPeakObd().getMotRpm());
            peakObdData.setMotPower(data.getPacketPeakObd().getMotPower());

            peakObdData.setHvBattery(data.getPacketPeakObd().getHvBattery());
            peakObdData.setEgnPower(data.getPacketPeakObd().getEgnPower());
            peakObdData.setEgnTorque(data.getPacketPeakObd().getEgnTorque());

        }
    }

}
