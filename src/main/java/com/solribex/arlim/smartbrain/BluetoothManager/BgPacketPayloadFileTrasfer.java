/*
 * Packs and unpacks a 16-byte little-endian file-transfer header. The type sits at offset 0, a
 * reserved short at 1, the checksum at 3, the packet size at 4, a reserved short at 6, the index
 * at 8, a reserved short at 10 and the file size at 12. getByteStream writes the fields in that
 * order and setByteStream reads them back in the same order; the setters fill the fields before
 * serialising.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgPacketPayloadFileTrasfer {
    private byte m_bType;
    /**
     * The reserved shorts hold the later fields at their offsets and are carried through
     * unchanged.
     */
    private short m_sRes1;
    private byte m_bCheckSum;
    private short m_sPacketSize;
    private short m_sRes2;
    private short m_sIndex;
    private short m_sRes3;
    /**
     * A four-byte int at offset 12, so sizes up to 2^31-1 stay positive.
     */
    private int m_iFileSize;

    static public final int SIZE = 16;

    public BgPacketPayloadFileTrasfer()
    {
        m_bType = 0;
        m_sRes1 = 0;
        m_bCheckSum = 0;
        m_sPacketSize = 0;
        m_sRes2 = 0;
        m_sIndex = 0;
        m_sRes3 = 0;
        m_iFileSize = 0;
    }
    public byte[] getByteStream(){
        ByteBuffer buff;
        buff = ByteBuffer.allocate(SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(m_bType);
        buff.putShort(m_sRes1);

        buff.put(m_bCheckSum);
        buff.putShort(m_sPacketSize);
        buff.putShort(m_sRes2);

        buff.putShort(m_sIndex);
        buff.putShort(m_sRes3);

        buff.putInt(m_iFileSize);

        return buff.array();
    }
    /**
     * The input must be exactly SIZE bytes: more throws BufferOverflowException on put, and fewer
     * sets the limit short so a later get runs out. Returns this for chaining.
     */
    public BgPacketPayloadFileTrasfer setByteStream(byte[]stream){
        ByteBuffer buff;
        buff = ByteBuffer.allocate(SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(stream);
        buff.flip();

        m_bType = buff.get();
        m_sRes1 = buff.getShort();

        m_bCheckSum = buff.get();
        m_sPacketSize = buff.getShort();
        m_sRes2 = buff.getShort();

        m_sIndex = buff.getShort();
        m_sRes3 = buff.getShort();

        m_iFileSize = buff.getInt();

        return this;
    }
    public void clear(){
        ByteBuffer buff;
        buff = ByteBuffer.allocate(SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
    }
    public byte getType(){
        return m_bType;
    }
    public byte getCheckSum(){
        return m_bCheckSum;
    }
    public short getPacketSize(){
        return m_sPacketSize;
    }
    public int getFileSize(){
        return m_iFileSize;
    }
    public short getIndex(){
        return m_sIndex;
    }
    public void setType(byte type) { m_bType = type; }
    public void setCheckSum(byte checkSum) { m_bCheckSum = checkSum; }
    public void setPacketSize(short size) { m_sPacketSize = size; }
    public void setFileSize(int size) { m_iFileSize = size; }
    public void setIndex(short index) { m_sIndex = index; }
    public short getRes1() { return m_sRes1; }
    public short getRes2() { return m_sRes2; }
    public short getRes3() { return m_sRes3; }
    public void setRes1(short res1) { m_sRes1 = res1; }
    public void setRes2(short res2) { m_sRes2 = res2; }
    public void setRes3(short res3) { m_sRes3 = res3; }

}
