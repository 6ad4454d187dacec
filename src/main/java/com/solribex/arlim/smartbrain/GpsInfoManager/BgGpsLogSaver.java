/*
 * Records the current GPS fix to a text log once a second. startLogSave creates a RadarPhone
 * folder under external storage, opens a file named after the current minute and starts a Handler.
 * On each tick the Handler asks BgGpsInfoManager.sharedManager().getGpsData to fill a fresh
 * BgGpsData and appends one formatted line when that call returns true. stopSaveLog flushes and
 * closes the writer and cancels the pending tick.
 */
package com.solribex.arlim.smartbrain.GpsInfoManager;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class BgGpsLogSaver {
    public static final int SAVE_LOG_SPEED_1X = 1000;
    public static final String SAVE_LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private FileWriter mWriter = null;

    /**
     * Built with the no-argument Handler constructor, so ticks run on the Looper of the thread
     * that creates the saver.
     */
    private Handler mLogSaveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            updateGpsPoint();
            mLogSaveHandler.sendEmptyMessageDelayed(0, SAVE_LOG_SPEED_1X);
        }
    };

    public void startLogSave() {
        Time time = new Time();
        time.set(System.currentTimeMillis());

        StringBuilder sdpath = new StringBuilder(SAVE_LOG_FILE_PATH);
        BgDBFileIoWrapper.makeDirectory(sdpath + "/RadarPhone");
        // Time.month is zero-based, hence the +1. The name keeps only down to minutes, so two
        // starts within the same minute open the same file name, and FileWriter(String) truncates
        // that file.
        sdpath.append(String.format("/RadarPhone/logfile_%04d%02d%02d_%02d%02d.log", time.year, time.month + 1, time.monthDay, time.hour, time.minute));

        try {
            // If opening fails, the exception is only printed and the tick loop still starts;
            // updateGpsPoint skips writing while mWriter is null.
            mWriter = new FileWriter(sdpath.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        mLogSaveHandler.sendEmptyMessage(0);
    }

    private void updateGpsPoint() {

        BgGpsData data = new BgGpsData();

        if (BgGpsInfoManager.sharedManager().getGpsData(data)) {
            try {
                if (mWriter != null) {
                    StringBuffer strBuffer = saveLogData(data);
                    mWriter.write(strBuffer.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private StringBuffer saveLogData(BgGpsData data) {
        StringBuffer strBuffer = new StringBuffer();

        Time time = new Time();
        time.set(System.currentTimeMillis());
        // Each line is stamped with the wall-clock time at which it is written, in
        // yyyy:MM:dd-HH:mm:ss form.
        strBuffer.append(String.format("%04d:%02d:%02d-%02d:%02d:%02d,", time.year, time.month + 1, time.monthDay, time.hour, time.minute, time.second));
        strBuffer.append(BgGuiManager.sharedManager().getGpsMode() + ",");

        // Locale.US forces a dot decimal separator, so a locale that uses commas cannot split the
        // value into extra fields. Six decimals round the value, for example 35.1234567 becomes
        // 35.123457.
        strBuffer.append(String.format(Locale.US, "%.6f,", data.getLat()));
        strBuffer.append(String.format(Locale.US, "%.6f,", data.getLon()));

        strBuffer.append(String.format("%d,", data.getSpeed()));
        // The heading ends the line with CRLF, giving the six comma-separated fields that
        // BgGpsLogPlayer expects.
        strBuffer.append(String.format("%d\r\n", data.getHeading()));

        return strBuffer;
    }

    public void stopSaveLog() {
        try {
            if (mWriter != null) {
                mWriter.flush();
                mWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        mLogSaveHandler.removeMessages(0);
        mLogSaveHandler.removeCallbacks(null);
    }
}
