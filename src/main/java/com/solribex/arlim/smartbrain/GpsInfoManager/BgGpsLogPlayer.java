/*
 * Replays a recorded GPS track by parsing comma-separated log lines into a list of BgGpsData, then
 * using a Handler that ticks once a second to pass the next record to
 * BgGpsInfoManager.sharedManager().updateGpsData. There are two sources, and each pairs one
 * constructor with one start/stop pair: startLogPlay reads a file under external storage at the
 * path given to the String constructor, and startGpsLogPlay reads the raw resource android_demo
 * through the Activity given to the other constructor. Both pairs share the list and the play
 * index, so either stop method ends whichever playback is running. A stop must come after a start,
 * because it dereferences the list.
 */
package com.solribex.arlim.smartbrain.GpsInfoManager;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BgGpsLogPlayer {
    /**
     * Column positions within a log line. The loaders read index 1 as the GPS mode, so each line
     * holds six fields: date-time, mode, latitude, longitude, speed and heading, in the order
     * BgGpsLogSaver writes them.
     */
    public static final int LOG_DATA_STEP_DATE = 0;
    public static final int LOG_DATA_STEP_TIME = 1;
    public static final int LOG_DATA_STEP_LATITUDE = 2;
    public static final int LOG_DATA_STEP_LONGITUDE = 3;
    public static final int LOG_DATA_STEP_SPEED = 4;
    public static final int LOG_DATA_STEP_HEADING = 5;

    /**
     * Tick period in milliseconds for sendEmptyMessageDelayed, so one record is replayed per
     * second.
     */
    public static final int LOG_PLAY_SPEED_1X = 1000;

    private ArrayList<BgGpsData> mLogDataList = null;
    /**
     * Index of the next record to replay; it goes back to 0 on stop and when playback runs past
     * the last record.
     */
    private int miLogPlayCount = 0;

    private Activity parent = null;

    private String mLogFilePath = null;

    public BgGpsLogPlayer(String logFilePath) {
        mLogFilePath = logFilePath;
    }
    public BgGpsLogPlayer(Activity activity) {
        parent = activity;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this player. Each message replays one record and then reposts itself, so playback
     * continues until a stop method removes message 0.
     */
    private Handler mLogPlayTimer = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            updateGpsData();

            mLogPlayTimer.sendEmptyMessageDelayed(0, LOG_PLAY_SPEED_1X);
        }
    };

    public void startLogPlay() {
        mLogDataList = new ArrayList<BgGpsData>();
        mLogDataList.clear();

        StringBuilder sdpath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The stored path is appended with no separator, so it must start with "/" to fall inside
        // the storage root.
        sdpath.append(mLogFilePath);
        loadLogFile(sdpath.toString());

        // The first tick is sent without delay, so the first record goes out as soon as the file
        // has been parsed on the calling thread.
        mLogPlayTimer.sendEmptyMessage(0);
    }

    public void stopLogPlay() {
        miLogPlayCount = 0;
        mLogDataList.clear();
        mLogDataList = null;

        // Removing message 0 cancels the pending tick; without this the tick would keep reposting
        // itself.
        mLogPlayTimer.removeMessages(0);
        mLogPlayTimer.removeCallbacks(null);
    }

    private boolean loadLogFile(String strPath) {
        boolean result = false;

        File file = new File(strPath);
        byte[] buffer;
        FileInputStream fis = null;

        try {
            buffer = new byte[(int)file.length()];

            fis = new FileInputStream(file);
            fis.read(buffer);

            if (buffer.length > 0) {
                String strTemp = new String(buffer);
                String[] strList = strTemp.split("\n");

                for (int i = 0; i < strList.length; i++) {
                    String[] strToken = strList[i].split(",");

                    // Parsing stops at the first line that does not split into exactly six fields,
                    // such as a blank line, and every later line is dropped. A six-field line with
                    // a non-numeric value throws NumberFormatException, which neither catch block
                    // handles.
                    if (strToken.length != 6)
                        break;

                    // the GPS mode follows the combined date-time field
                    String strGpsMode = strToken[LOG_DATA_STEP_DATE + 1].trim();
                    double latitude = Double.parseDouble(strToken[LOG_DATA_STEP_LATITUDE].trim());
                    double longitude = Double.parseDouble(strToken[LOG_DATA_STEP_LONGITUDE].trim());
                    int speed = Integer.parseInt(strToken[LOG_DATA_STEP_SPEED].trim());
                    // Lines written with CRLF endings still carry the carriage return after
                    // splitting on newline; it is removed before the heading is parsed.
                    int heading = Integer.parseInt(strToken[LOG_DATA_STEP_HEADING].trim().split("\r")[0]);

                    BgGpsData data = new BgGpsData();
                    // Mode strings map to codes 0, 1 and 3 to 6, with 2 for anything unmatched.
                    // For example, "S02-QZSS" becomes 5, and an empty or unknown mode becomes 2.
                    if (strGpsMode.equals("H.P-ERR")) {
                        data.setGpsMode(0);
                    } else if (strGpsMode.equals("H.P-GPS")) {
                        data.setGpsMode(1);
                    } else if (strGpsMode.equals("S02-ERR")) {
                        data.setGpsMode(3);
                    } else if (strGpsMode.equals("S02-GPS")) {
                        data.setGpsMode(4);
                    } else if (strGpsMode.equals("S02-QZSS")) {
                        data.setGpsMode(5);
                    } else if (strGpsMode.equals("S02-DR")) {
                        data.setGpsMode(6);
                    } else {
                        data.setGpsMode(2);
                    }

                    data.setLat(latitude);
                    data.setLon(longitude);
                    data.setSpeed(speed);
                    data.setHeading(heading);

                    mLogDataList.add(data);
                }   // end of for
            }

            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private void updateGpsData() {
        // The null check makes a tick harmless when no list is loaded.
        if (mLogDataList != null) {
            // Reaching the list size only rewinds the index. A three-record log plays records 0, 1
            // and 2, skips one tick, then starts over at 0; an empty list just keeps resetting.
            if (mLogDataList.size() > miLogPlayCount) {
                BgGpsInfoManager.sharedManager().updateGpsData(mLogDataList.get(miLogPlayCount));
                miLogPlayCount++;
            } else {
                miLogPlayCount = 0;
            }
        }
    }

    public void startGpsLogPlay() {
        mLogDataList = new ArrayList<BgGpsData>();
        mLogDataList.clear();

        loadLogFile();

        mLogPlayTimer.sendEmptyMessage(0);
    }

    public void stopGpsLogPlay() {
        miLogPlayCount = 0;
        mLogDataList.clear();
        mLogDataList = null;

        mLogPlayTimer.removeMessages(0);
        mLogPlayTimer.removeCallbacks(null);
    }

    /**
     * Uses the same six-field parsing as the file loader, but reads the bytes from the raw
     * resource through parent, so it needs the Activity constructor.
     */
    private void loadLogFile() {
        InputStream is;
        byte[] buffer;
        try {
            is = parent.getResources().openRawResource(R.raw.android_demo);
            // The buffer is sized from available() on the resource stream and filled with a single
            // read call.
            buffer = new byte[is.available()];
            is.read(buffer);

            if (buffer.length > 0) {
                String strTemp = new String(buffer);
                String[] strList = strTemp.split("\n");

                for (int i = 0; i < strList.length; i++) {
                    String[] strToken = strList[i].split(",");

                    if (strToken.length != 6)
                        break;

                    // the GPS mode follows the combined date-time field
                    String strGpsMode = strToken[LOG_DATA_STEP_DATE + 1].trim();
                    double latitude = Double.parseDouble(strToken[LOG_DATA_STEP_LATITUDE].trim());
                    double longitude = Double.parseDouble(strToken[LOG_DATA_STEP_LONGITUDE].trim());
                    int speed = Integer.parseInt(strToken[LOG_DATA_STEP_SPEED].trim());
                    int heading = Integer.parseInt(strToken[LOG_DATA_STEP_HEADING].trim().split("\r")[0]);

                    BgGpsData data = new BgGpsData();
                    if (strGpsMode.equals("H.P-ERR")) {
                        data.setGpsMode(0);
                    } else if (strGpsMode.equals("H.P-GPS")) {
                        data.setGpsMode(1);
                    } else if (strGpsMode.equals("S02-ERR")) {
                        data.setGpsMode(3);
                    } else if (strGpsMode.equals("S02-GPS")) {
                        data.setGpsMode(4);
                    } else if (strGpsMode.equals("S02-QZSS")) {
                        data.setGpsMode(5);
                    } else if (strGpsMode.equals("S02-DR")) {
                        data.setGpsMode(6);
                    } else {
                        data.setGpsMode(2);
                    }

                    data.setLat(latitude);
                    data.setLon(longitude);
                    data.setSpeed(speed);
                    data.setHeading(heading);

                    mLogDataList.add(data);
                }   // end of for
            }

            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
