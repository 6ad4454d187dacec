/*
 * Encodes and decodes the 12-byte little-endian block header as dbidKey, dwSize, dwOffset, one
 * 4-byte int each, in that wire order rather than declaration order; BgDBBlock.SetByteStream uses
 * dwSize as its item count and dbidKey as its key.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgDBBlockHeader {
    public final static int DB_BLOCK_HEADER_SIZE = 12;

    public int dwSize = 0;
    public int dbidKey = 0;
    public int dwOffset = 0;

    public byte[] GetByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(DB_BLOCK_HEADER_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.putInt(dbidKey);
        buff.putInt(dwSize);
        buff.putInt(dwOffset);
        return buff.array();
    }

    /**
     * buffer must be exactly 12 bytes: more overflows the put, fewer underflows a getInt.
     */
    public void SetByteStream(byte[] buffer) {
        ByteBuffer buff = ByteBuffer.allocate(DB_BLOCK_HEADER_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(buffer);
        buff.flip();
        dbidKey = buff.getInt();
        dwSize = buff.getInt();
        dwOffset = buff.getInt();
    } // SetByteStream
}
