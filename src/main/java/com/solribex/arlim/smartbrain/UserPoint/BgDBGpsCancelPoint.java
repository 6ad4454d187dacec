/*
 * Keeps a list of up to 30 point keys, mirrored in a file of little-endian 32-bit integers. The
 * constructor loads the file, or writes one when loading fails, and changes made through the
 * MyIndex-based methods are saved at once. The BgUserData-based add and remove change only memory
 * and skip the capacity and duplicate checks. deInit writes the list out again, and
 * isGpsCancelPoint answers membership by the key derived from a MyIndex.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.Utils.BgDataTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class BgDBGpsCancelPoint {

    public static final int MAX_GPS_CANCEL_POINT = 30;
    private ArrayList<Integer> m_listGpsCnlPt;
    /**
     * Written only by the constructor, after loading.
     */
    private boolean m_isInit;

    public BgDBGpsCancelPoint() {

        m_listGpsCnlPt = new ArrayList<>();
        m_listGpsCnlPt.clear();

        // When the file is absent or cannot be read, the current list is written out so later
        // loads find a file.
        if( !loadPointList() ) {
            savePointList();
        }

        m_isInit = true;
    }

    public void deInit() {
        savePointList();
    }

    // 0: possible, 1: already exists, 2: not initialized, 3: list full
    public int isPossibleAddPoint( MyIndex myIndex ) {
        if( m_isInit == false )
            return 2;

        // Duplicates are checked only below capacity, so a full list returns 3 even for a key
        // already in it.
        int size = m_listGpsCnlPt.size();
        if( size < MAX_GPS_CANCEL_POINT ) {
            boolean isAlreadyExist = false;
            if( size > 0 ) {
                for( int i = 0; i < size; i++ ) {
                    if( m_listGpsCnlPt.get(i) == BgDBUtils.GetKey( myIndex ) ) {
                        isAlreadyExist = true;
                        break;
                    }
                }
            }
            if( !isAlreadyExist ) {
                return 0;
            }
            else {
                return 1;
            }
        }

        return 3;
    }

    /**
     * Only a result of 0 stores the key, copies it into data for the caller and saves; any other
     * code is returned with nothing stored.
     */
    public int addPoint( MyIndex myIndex, BgUserData data ) {
        int result = isPossibleAddPoint( myIndex );

        if( result == 0 ) {
            m_listGpsCnlPt.add( BgDBUtils.GetKey( myIndex ) );
            data.setKey( BgDBUtils.GetKey( myIndex ) );
            savePointList();
        }

        return result;
    }

    /**
     * Removes the first entry equal to the index's key, copies that key into data and saves;
     * returns false when the key is absent.
     */
    public boolean removePoint( MyIndex myIndex, BgUserData data ) {
        int size = m_listGpsCnlPt.size();
        if( size > 0 ) {
            for( int i = 0 ; i < size; i++ ) {
                if( m_listGpsCnlPt.get(i) == BgDBUtils.GetKey( myIndex ) ) {
                    data.setKey( BgDBUtils.GetKey( myIndex ) );
                    m_listGpsCnlPt.remove(i);
                    savePointList();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns true; the file is rewritten only if something was cleared.
     */
    public boolean removeAllPoint() {
        if( !m_listGpsCnlPt.isEmpty() ) {
            m_listGpsCnlPt.clear();
            savePointList();
        }
        return true;
    }

    /**
     * Appends without duplicate or capacity checks and without saving; the change reaches the file
     * at the next save.
     */
    public boolean addPointByUserData( BgUserData data ) {
        if( data != null ) {
            m_listGpsCnlPt.add( data.getKey() );
            return true;
        }
        return false;
    }

    /**
     * Memory-only counterpart of removePoint.
     */
    public boolean removePointByUserData( BgUserData data ) {
        int size = m_listGpsCnlPt.size();
        if( size > 0 ) {
            for( int i = 0 ; i < size; i++ ) {
                if( m_listGpsCnlPt.get(i) == data.getKey() ) {
                    m_listGpsCnlPt.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isGpsCancelPoint( MyIndex myIndex ) {
        int size = m_listGpsCnlPt.size();
        if( size > 0 ) {
            for( int i = 0 ; i < size; i++ ) {
                if( m_listGpsCnlPt.get(i) == BgDBUtils.GetKey( myIndex ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a 4-byte count followed by that many 4-byte keys. Returns true whenever the file
     * exists and opens without an I/O error, even if it is empty or its count is out of range, and
     * false when the file is absent.
     */
    public boolean loadPointList() {
        try {
            if( BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.GPS_CANCEL.getName()) ) {
                File file = new File( BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.GPS_CANCEL.getName()) );
                FileInputStream fis = new FileInputStream( file );
                try {

                int fileLength = (int)file.length();
                if( fileLength > 0 ) {
                    byte[] buff = new byte[4];
                    fis.read(buff);
                    int size = BgDataTypeUtils.bytesToInt(buff);
                    // The count is byte-reversed after bytesToInt, while the keys below use an
                    // explicit little-endian buffer, the order savePointList writes in.
                    size = Integer.reverseBytes(size);

                    // Cleared first, so a count of 0 or above 30 leaves the list empty rather than
                    // partly filled; a count of 31 loads nothing.
                    m_listGpsCnlPt.clear();
                    if( size > 0 && size <= MAX_GPS_CANCEL_POINT ) {
                        for( int i = 0; i < size; i++ ) {
                            fis.read(buff);
                            ByteBuffer buffer = ByteBuffer.allocate(4);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            buffer.clear();
                            buffer.put(buff);
                            buffer.flip();

                            int key = buffer.getInt();

                            m_listGpsCnlPt.add(key);
                        }
                    }
                }

                } finally {
                    fis.close();
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Truncates and rewrites the file; an empty list leaves a zero-length file, which
     * loadPointList reads back as empty. Example: keys 5 and 9 give 12 bytes holding 2, 5, 9.
     */
    private boolean savePointList() {
        try {
            File file = new File( BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.GPS_CANCEL.getName()) );
            FileOutputStream fos = new FileOutputStream( file );
            try {

            if( m_listGpsCnlPt.size() > 0 ) {
                ByteBuffer buff = ByteBuffer.allocate( m_listGpsCnlPt.size() * 4 + 4 );
                buff.order( ByteOrder.LITTLE_ENDIAN );
                buff.clear();

                buff.putInt( m_listGpsCnlPt.size() );

                for( int i = 0; i < m_listGpsCnlPt.size(); i++ ) {
                    buff.putInt( m_listGpsCnlPt.get(i) );
                }

                fos.write(buff.array());
            }
            } finally {
                fos.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
