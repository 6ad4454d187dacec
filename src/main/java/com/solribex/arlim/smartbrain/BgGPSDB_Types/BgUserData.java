/*
 * Holds one 16-byte user record behind getters and setters and converts it to and from
 * little-endian bytes. The layout is type, heading, index and roadType as single bytes, then the
 * int key, then latitude and then longitude as floats, the reverse of BgDBItem's lon-then-lat
 * order. getByteStream and setByteStream must keep the same field order.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgUserData {
    /**
     * Four single bytes, a 4-byte key and two 4-byte floats: 4 + 4 + 8 = 16.
     */
    public final static int SIZE = 16;

    private byte m_bType;
    private byte m_bHeading;
    private byte m_bIndex;
    private byte m_bRoadType;
    private int m_iKey;
    private float m_fLat;
    private float m_fLon;

    public BgUserData() {
        m_bType = 0;
        m_bHeading = 0;
        m_bIndex = 0;
        m_bRoadType = 0;
        m_iKey = 0;
        m_fLat = 0.0f;
        m_fLon = 0.0f;
    } // constructor()

    public byte[] getByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(m_bType);
        buff.put(m_bHeading);
        buff.put(m_bIndex);
        buff.put(m_bRoadType);
        buff.putInt(m_iKey);
        buff.putFloat(m_fLat);
        buff.putFloat(m_fLon);

        return buff.array();
    } // getByteStream()

    /**
     * buffer must be exactly 16 bytes: more overflows the put, and fewer underflows a later get
     * after the fields read so far have already changed.
     */
    public void setByteStream(byte[ ] buffer) {
        ByteBuffer buff = ByteBuffer.allocate(SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(buffer);
        buff.flip();
        m_bType = buff.get();
        m_bHeading = buff.get();
        m_bIndex = buff.get();
        m_bRoadType = buff.get();
        m_iKey = buff.getInt();
        m_fLat = buff.getFloat();
        m_fLon = buff.getFloat();
    } // setByteStream()

    /**
     * The setters take bytes, so a caller holding an int must cast it, and values outside -128 to
     * 127 wrap.
     */
    public void setType(byte type) {
        m_bType = type;
    }

    public void setHeading(byte heading) {
        m_bHeading = heading;
    }

    public void setIndex(byte index) {
        m_bIndex = index;
    }

    public void setRoadType(byte roadType) {
        m_bRoadType = roadType;
    }

    public void setKey(int key) {
        m_iKey = key;
    }

    public void setLatitude(float latitude) {
        m_fLat = latitude;
    }

    public void setLongitude(float longitude) {
        m_fLon = longitude;
    }

    public byte getType() {
        return m_bType;
    }

    public byte getHeading() {
        return m_bHeading;
    }

    public byte getIndex() {
        return m_bIndex;
    }

    public byte getRoadType() {
        return m_bRoadType;
    }

    public int getKey() {
        return m_iKey;
    }

    public float getLatitude() {
        return m_fLat;
    }

    public float getLongitude() {
        return m_fLon;
    }
} // class end.
