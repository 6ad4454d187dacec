/*
 * Converts a 16-byte little-endian GPS record to and from fields: longitude and latitude as
 * four-byte floats, speed and heading as shorts, then mode, QZSS mode, RSSI and a reserved byte.
 * getByteStream and setByteStream use the same order, so a round trip gives back the same bytes.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgPacketGpsEx {
    private float m_fLatitude;
    private float m_fLongitude;
    private short m_sSpeed;
    private short m_sHeading;
    private byte m_bGpsMode;
    private byte m_bQzssMode;
    private byte m_bGpsRssi;
    private byte m_bRes;

    static public final int SIZE = 16;

    public BgPacketGpsEx()
    {
        m_fLatitude = 0.0f;
        m_fLongitude = 0.0f;
        m_sSpeed = 0;
        m_sHeading = 0;
        m_bGpsMode = 0;
        m_bQzssMode = 0;
        m_bGpsRssi = 0;
        m_bRes = 0;
    }
    public byte[] getByteStream(){
        ByteBuffer buff;
        buff = ByteBuffer.allocate(SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();

        // Longitude is written first, before latitude, which is the reverse of the field
        // declarations.
        buff.putFloat(m_fLongitude);
        buff.putFloat(m_fLatitude);
        buff.putShort(m_sSpeed);
        buff.putShort(m_sHeading);

        buff.put(m_bGpsMode);
        buff.put(m_bQzssMode);
        buff.put(m_bGpsRssi);
        buff.put(m_bRes);
        return buff.array();
    }
    /**
     * The input must be exactly SIZE bytes: a longer array throws BufferOverflowException on put,
     * and a shorter one runs out during the reads. Returns this so the call can be chained after
     * new.
     */
    public BgPacketGpsEx setByteStream(byte []stream){
        ByteBuffer buff;
        buff = ByteBuffer.allocate(SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(stream);
        buff.flip();

        m_fLongitude = buff.getFloat();
        m_fLatitude = buff.getFloat();
        m_sSpeed = buff.getShort();
        m_sHeading = buff.getShort();


        m_bGpsMode = buff.get();
        m_bQzssMode = buff.get();
        m_bGpsRssi = buff.get();
        m_bRes = buff.get();

        return this;
    }

    public float getLatitude()
    {
        return m_fLatitude;
    }
    public float getLongitude()
    {
        return m_fLongitude;
    }
    public short getSpeed()
    {
        return m_sSpeed;
    }
    public short getHeading()
    {
        return m_sHeading;
    }
    public byte getGpsMode()
    {
        return m_bGpsMode;
    }
    public byte getQzssMode()
    {
        return m_bQzssMode;
    }
    public byte getGpsRssi()
    {
        return m_bGpsRssi;
    }

}
