/*
 * Encodes and decodes the 62-byte little-endian file header: three 4-byte ints, the 32-byte
 * strVersion, then 18 reserved bytes, so 12 + 32 + 18 = 62.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgDBFileHeader {
    public final static int DB_FILE_HEADER_SIZE = 62;

    public int dwRangeDivision = 0;
    public int dwBlockSize = 0;
    public int dwItemSize = 0;
    public byte[] strVersion = new byte[32];
    public byte[] reserve = new byte[18];

    public byte[] GetByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(DB_FILE_HEADER_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.putInt(dwRangeDivision);
        buff.putInt(dwBlockSize);
        buff.putInt(dwItemSize);
        buff.put(strVersion);
        // reserve bytes are left as zero
        return buff.array();
    } //GetByteStream

    /**
     * Reads only the first 44 bytes, so reserve keeps whatever it held; buffer must be 44 to 62
     * bytes long, since a longer one overflows the put and a shorter one underflows a get.
     */
    public void SetByteStream(byte[] buffer) {
        ByteBuffer buff = ByteBuffer.allocate(DB_FILE_HEADER_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(buffer);
        buff.flip();
        dwRangeDivision = buff.getInt();
        dwBlockSize = buff.getInt();
        dwItemSize = buff.getInt();
        buff.get(strVersion);
    } // SetByteStream
} // class end.
