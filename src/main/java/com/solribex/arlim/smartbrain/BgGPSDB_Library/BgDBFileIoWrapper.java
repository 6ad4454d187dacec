/*
 * Gives a fixed set of data files names under the app's files directory and keeps one
 * RandomAccessFile per file type, stored in a slot indexed by the enum ordinal. A type must be
 * opened with OpenFile or OpenNewFile before ReadFile or WriteFile. Those two seek to an absolute
 * offset and report false when the slot is empty or an IOException occurs. Static helpers build
 * paths, create directory chains and delete files recursively.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Library;

import android.os.Environment;

import com.solribex.arlim.smartbrain.Application.BgApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BgDBFileIoWrapper {
    /**
     * Each constant's ordinal is its slot in m_files, and the array is sized from values().length.
     */
    public enum FILE_TYPE {
        GPS_DB("MyDB.bin"),
        USER_POINT("UserPoint.bin"),
        RD_CANCEL("RadarCancelPoint.bin"),
        GPS_CANCEL("GpsCancelPoint.bin"),
        SYSTEM_CFG("SystemConfig.bin"),
        DUAL_NEEDLE_TYPE("DualNeedleType.bin"),
        NEEDLE_TYPE("NeedleType.bin"),
        DIGITAL_DATA_TYPE("DigitType.bin"),
        OBD2_SETTING("Obd2Setting.bin");

        private String name;

        FILE_TYPE(String _name) {
            this.name = _name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Slots stay null until opened. CloseFile does not null them, so a closed slot still passes
     * the null check, and reading or writing it then fails inside the try and returns false.
     */
    private RandomAccessFile[] m_files = new RandomAccessFile[FILE_TYPE.values().length];

    public static String getFilePath(String fileName) {
        return BgApplication.getInstance().getFilesDir() + "/" + fileName;
    }

    public static String getStoragePath(String fileName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/RadarPhone/" + fileName;
    }

    /**
     * Splits on "/" and drops the last token if it contains a dot, treating it as a file name. It
     * then creates each missing level as an absolute path. For example, "/a/b/c.bin" creates /a
     * and /a/b.
     */
    public static void makeDirectory(String path) {
        String[] strToken = path.split("/");
        int size = strToken.length;
        if (strToken[size - 1].contains(".")) {
            size--;
        }
        if (size > 0) {
            StringBuffer tempPath = new StringBuffer();

            for (int i = 0; i < size; i++) {
                if (strToken[i].length() > 0) {
                    tempPath.append("/" + strToken[i]);
                    if (new File(tempPath.toString()).exists() == false) {
                        new File(tempPath.toString()).mkdir();
                    }
                }
            }
        }
    }

    /**
     * Deletes files recursively, but leaves the directories themselves in place.
     */
    public static void removeAllFiles(String path) {
        File parent = new File(path);
        if (parent.exists()) {
            File[] file = parent.listFiles();
            if (file.length > 0) {
                for (File f : file) {
                    if (f.isDirectory()) {
                        removeAllFiles(f.getAbsolutePath());
                    } else {
                        f.delete();
                    }
                }
            }
        }
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(getFilePath(fileName));
        return file.exists();
    }

    public boolean OpenFile(FILE_TYPE fileType) {
        boolean bRet = false;
        try {
            // Mode "rw" creates the file if it does not exist.
            m_files[fileType.ordinal()] = new RandomAccessFile(getFilePath(fileType.getName()), "rw");
            bRet = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Deleting first means the reopened file starts empty. Returns true whatever OpenFile reports.
     */
    public boolean OpenNewFile(FILE_TYPE fileType) {
        File file = new File(getFilePath(fileType.getName()));
        file.delete();
        OpenFile(fileType);

        return true;
    }

    public void CloseFile(FILE_TYPE fileType) {
        try {
            if (m_files[fileType.ordinal()] != null) {
                m_files[fileType.ordinal()].close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean ReadFile(FILE_TYPE fileType, byte[] buffer, int offset, int length) {
        boolean bRet = false;
        if (m_files[fileType.ordinal()] != null) {
            try {
                m_files[fileType.ordinal()].seek(offset);
                // The byte count returned by read is not checked, so true only means no
                // IOException occurred. A short read near end of file leaves the rest of buffer
                // unchanged.
                m_files[fileType.ordinal()].read(buffer, 0, length);
                bRet = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    public boolean WriteFile(FILE_TYPE fileType, byte[] buffer, int offset, int length) {
        boolean bRet = false;
        if (m_files[fileType.ordinal()] != null) {
            try {
                m_files[fileType.ordinal()].seek(offset);
                m_files[fileType.ordinal()].write(buffer, 0, length);
                bRet = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }
}
