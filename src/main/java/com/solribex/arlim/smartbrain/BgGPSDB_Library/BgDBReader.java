/*
 * Reads the GPS database file. Init must run first: it opens the file and parses the fixed-size
 * file header, whose dwBlockSize is the number of block headers that follow it, assumed sorted by
 * key. UpdateList keeps a 3x3 window of blocks around the block that holds a position. It reuses
 * blocks already loaded and reads only missing ones through ReadBlockData, which finds the header
 * with ReadBlockHeader's binary search and then loads the items. Deinit closes the file.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Library;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBBlock;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBBlockHeader;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBFileHeader;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBList;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;

public class BgDBReader {
    BgDBFileHeader m_fileHeader = new BgDBFileHeader();
    BgDBFileIoWrapper m_fm = new BgDBFileIoWrapper();

    public int Init() {
        int bReturn = 0;
        if (m_fm.OpenFile(BgDBFileIoWrapper.FILE_TYPE.GPS_DB) == true) {
            byte[] buffer = new byte[BgDBFileHeader.DB_FILE_HEADER_SIZE];

            m_fm.ReadFile(BgDBFileIoWrapper.FILE_TYPE.GPS_DB, buffer, 0, buffer.length);
            m_fileHeader.SetByteStream(buffer);
            bReturn = 1;
        }

        return bReturn;
    }

    public int Deinit() {
        m_fm.CloseFile(BgDBFileIoWrapper.FILE_TYPE.GPS_DB);
        return 1;
    }

    /**
     * Returns false and changes nothing when the centre block is unchanged and bForceUpdate is
     * false; otherwise returns true. pList.blocks must hold 9 entries.
     */
    public boolean UpdateList(BgDBList pList, float fLat, float fLon, boolean bForceUpdate) {
        boolean bReturn = false;
        MyDBID dbid = BgDBUtils.GetDbId(fLat, fLon);

        if (pList.dbid.GetKey() == dbid.GetKey() && !bForceUpdate) {
            return bReturn;
        }

        // Offsets of the 3x3 blocks around the current one
        short[] deltaLat = new short[9];
        short[] deltaLon = new short[9];
        // Index i is row*3+col: rows are lat +1, 0, -1 and columns are lon -1, 0, +1, so index 4
        // is the centre with offset (0,0).
        deltaLat[0] = 1;
        deltaLat[1] = 1;
        deltaLat[2] = 1;

        deltaLat[6] = -1;
        deltaLat[7] = -1;
        deltaLat[8] = -1;

        deltaLon[0] = -1;
        deltaLon[2] = 1;

        deltaLon[3] = -1;
        deltaLon[5] = 1;

        deltaLon[6] = -1;
        deltaLon[8] = 1;

        MyDBID[] requestedDBID = new MyDBID[9];
        int i, j;
        boolean bFound;
        for (i = 0; i < 9; i++) {
            // The sum is cast to short, so it wraps at the short limits.
            requestedDBID[i] = new MyDBID((short) (dbid.GetLat() + deltaLat[i]), (short) (dbid.GetLon() + deltaLon[i]));
        }

        // First pass: each loaded block whose key is among the requested ones is kept, and that
        // request is zeroed so it is not read again. Blocks no longer needed get key 0, which
        // marks a free slot, so real keys are expected to be non-zero.
        for (i = 0; i < 9; i++) {
            bFound = false;
            for (j = 0; j < 9; j++) {
                if (requestedDBID[j].GetKey() != 0 && pList.blocks[i].dbid.GetKey() == requestedDBID[j].GetKey()) {
                    //Found!
                    bFound = true;
                    requestedDBID[j].SetKey(0);
                    break;
                }
            }

            if (!bFound) {
                pList.blocks[i].dbid.SetKey(0);
            }
        }

        // Second pass: free slots are filled with the remaining requests in order, so after reuse
        // a slot's position no longer matches its direction offset. A block absent from the file
        // leaves key 0 and length 0.
        for (i = 0; i < 9; i++) {
            if (pList.blocks[i].dbid.GetKey() == 0) {
                for (j = 0; j < 9; j++) {
                    if (requestedDBID[j].GetKey() != 0) {
                        ReadBlockData(pList.blocks[i], requestedDBID[j]);
                        requestedDBID[j].SetKey(0);
                        break;
                    }
                }
            }
        }
        // totalLength is the item count summed over all nine blocks.
        pList.totalLength = 0;
        for (i = 0; i < 9; i++) {
            pList.totalLength += pList.blocks[i].length;
        }
        pList.dbid.SetDBID(dbid);
        return true;
    }

    /**
     * header.dwSize is an item count, so count × DB_ITEM_SIZE bytes are read from dwOffset. The
     * params list is rebuilt with one fresh BgDBParam per item, dropping any earlier params.
     * Always returns 1.
     */
    public int ReadBlockData(BgDBBlock pBlock, MyDBID dbid) {
        BgDBBlockHeader header = new BgDBBlockHeader();
        ReadBlockHeader(header, dbid);
        pBlock.dbid.SetKey(header.dbidKey);
        pBlock.length = header.dwSize;
        if (pBlock.length > 0) {
            byte[] buffer = new byte[pBlock.length * BgDBItem.DB_ITEM_SIZE];
            m_fm.ReadFile(BgDBFileIoWrapper.FILE_TYPE.GPS_DB, buffer, header.dwOffset, pBlock.length * BgDBItem.DB_ITEM_SIZE);
            pBlock.SetByteStream(header, buffer);
        }
        pBlock.params.clear();
        for (int i = 0; i < pBlock.length; i++) {
            pBlock.params.add(new BgDBParam());
        }
        return 1;
    }

    public int ReadBlockHeader(BgDBBlockHeader pHeader, MyDBID dbid) {
        int nLow, nHigh, nMiddle, nRet;
        nLow = 0;
        nRet = 0;
        nHigh = m_fileHeader.dwBlockSize - 1;

        // Binary search over the block headers that follow the file header
        while (nLow <= nHigh) {
            // Header i sits at DB_FILE_HEADER_SIZE + i × DB_BLOCK_HEADER_SIZE. For example, with
            // 100 headers the first probe is index 49.
            nMiddle = (nLow + nHigh) / 2;
            byte[] buffer = new byte[BgDBBlockHeader.DB_BLOCK_HEADER_SIZE];
            m_fm.ReadFile(BgDBFileIoWrapper.FILE_TYPE.GPS_DB, buffer, BgDBFileHeader.DB_FILE_HEADER_SIZE + (nMiddle * BgDBBlockHeader.DB_BLOCK_HEADER_SIZE), buffer.length);
            pHeader.SetByteStream(buffer);

            if (dbid.GetKey() == pHeader.dbidKey) {
                nRet = 1;
                break;
            } else if (dbid.GetKey() < pHeader.dbidKey) {
                nHigh = nMiddle - 1;
            } else if (dbid.GetKey() > pHeader.dbidKey) {
                nLow = nMiddle + 1;
            }
        }
        // The return value is always 1, so a missing block shows only as a zeroed header with key
        // 0, offset 0 and size 0.
        if (nRet != 1) {
            pHeader.dbidKey = 0;
            pHeader.dwOffset = 0;
            pHeader.dwSize = 0;
        }
        return 1;
    }
}
