/*
 * Records raw packets as text lines in a file on external storage, one line per packet, in the
 * same comma-separated hex format the log player parses. makeSaveFile must run first to open the
 * file; writingObdLog then queues each packet to a handler that formats and writes it, and
 * stopSaveLog flushes and closes the file.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.FileWriter;
import java.io.IOException;

public class BgObdLogSaver {

    private static final String SAVE_LOG_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/RadarPhone/obd_log.txt";

    private FileWriter mWriter;

    private Handler logSaveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            writeObdLog((byte[]) msg.obj);
        }
    };

    public void makeSaveFile() {
        StringBuilder sdpath = new StringBuilder(SAVE_LOG_FILE_PATH);
        try {
            // FileWriter truncates any existing file; if opening fails the writer stays null and
            // every later write is silently skipped.
            mWriter = new FileWriter(sdpath.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writingObdLog(BgPacket packet) {
        Message msg = Message.obtain();
        msg.obj = packet.getPacket();
        logSaveHandler.sendMessage(msg);
    }

    private void writeObdLog(byte[] data) {
        try {
            if (mWriter != null) {
                mWriter.write(makeLogData(data).toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins bytes as two-digit lowercase hex with commas and a newline, so {0x0a, -1} becomes
     * "0a,ff\n".
     */
    private StringBuffer makeLogData(byte[] data) {
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            if (i == data.length - 1)
                strBuffer.append(String.format("%02x", data[i]));
            else
                strBuffer.append(String.format("%02x,", data[i]));
        }
        strBuffer.append("\n");
        return strBuffer;
    }

    /**
     * Removing the messages with what 0 drops any queued packets not yet written.
     */
    public void stopSaveLog() {
        try {
            if (mWriter != null) {
                mWriter.flush();
                mWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        logSaveHandler.removeMessages(0);
        logSaveHandler.removeCallbacks(null);
    }
}
