/*
 * Packs a 16-bit lat and lon pair into one int key and back, keeping all three fields consistent.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

public class MyDBID {
    private short lat, lon;
    private int key;

    public MyDBID() {
        lat = 0;
        lon = 0;
        key = 0;
    }

    /**
     * lat fills the high half and lon the low; masking stops a negative lon, sign-extended to
     * 0xFFFFFFFF, from overwriting lat. lat 1, lon -1 gives 0x0001FFFF.
     */
    public MyDBID(short _lat, short _lon) {
        lat = _lat;
        lon = _lon;
        key = ((lat << 16) & 0xFFFF0000) | (lon & 0x0000FFFF);
    }

    public short GetLat() {
        return lat;
    }

    public short GetLon() {
        return lon;
    }

    public int GetKey() {
        return key;
    }

    /**
     * Inverse of the packing; SetKey(0) zeroes both halves.
     */
    public void SetKey(int _key) {
        lat = (short)((_key >> 16) & 0x0000FFFF);
        lon = (short)(_key & 0x0000FFFF);
        key = _key;
    }

    public void SetDBID(MyDBID dbid) {
        lat = dbid.GetLat();
        lon = dbid.GetLon();
        key = dbid.GetKey();
    }
}
