/*
 * Holds one database item and converts it to and from its fixed 35-byte little-endian record.
 * GetByteStream and SetByteStream walk the fields in the same order, and BgDBBlock uses
 * DB_ITEM_SIZE to slice a block buffer into records. A field added, removed or reordered must
 * therefore change both methods and this size together.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgDBItem {
    /**
     * Sum of the record fields: four 4-byte values 16, alert 1, range 2, roadType, speed and the
     * four cm_/car_ bytes 6, subType 1, pairId 4, is2kon and cameraType 2, distance 2, dodge 1,
     * giving 35.
     */
    public final static int DB_ITEM_SIZE = 35;
    public int uuid=0;
    public int key;
    public float lon;
    public float lat;
    public byte alert;
    public short range;

    public byte roadType;
    public byte speed;

    public byte cm_head,cm_mar,car_head,car_mar;
    public byte subType;
    public int pairId;
    public byte is2kon;
    public byte cameraType;
    public short distance;
    public byte dodge;

    public BgDBItem() {
        uuid = 0;
        key = 0;
        lon = 0.0f;
        lat = 0.0f;
        alert = 0;
        range = 0;
        roadType = 0;
        speed = 0;
        cm_head = 0;
        cm_mar = 0;
        car_head = 0;
        car_mar = 0;
        subType = 0;
        pairId = 0;
        is2kon = 0;
        cameraType = 0;
        distance = 0x00;
        dodge = 0x00;
    }
    /**
     * Resets every field to the constructor's values; both must list the same fields.
     */
    public void clear() {
        uuid = 0;
        key = 0;
        lon = 0.0f;
        lat = 0.0f;
        alert = 0;
        range = 0;
        roadType = 0;
        speed = 0;
        cm_head = 0;
        cm_mar = 0;
        car_head = 0;
        car_mar = 0;
        subType = 0;
        pairId = 0;
        is2kon = 0;
        cameraType = 0;
        distance = 0x00;
        dodge = 0x00;
    }

    public byte[] GetByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(DB_ITEM_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.putInt(uuid);
        buff.putInt(key);
        buff.putFloat(lon);
        buff.putFloat(lat);
        buff.put(alert);
        buff.putShort(range);
        buff.put(roadType);
        buff.put(speed);
        buff.put(cm_head);
        buff.put(cm_mar);
        buff.put(car_head);
        buff.put(car_mar);
        buff.put(subType);
        buff.putInt(pairId);
        buff.put(is2kon);
        buff.put(cameraType);
        buff.putShort(distance);
        buff.put(dodge);
        return buff.array();
    }

    /**
     * Returns this so a new item can be built and filled in one expression, as BgDBBlock does;
     * buffer must be exactly 35 bytes, since a longer one overflows the put and a shorter one
     * underflows a later get after some fields have already changed.
     */
    public BgDBItem SetByteStream(byte[] buffer) {
        ByteBuffer buff = ByteBuffer.allocate(DB_ITEM_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(buffer);
        buff.flip();
        uuid = buff.getInt();
        key = buff.getInt();
        lon = buff.getFloat();
        lat = buff.getFloat();
        alert = buff.get();
        range = buff.getShort();
        roadType = buff.get();
        speed = buff.get();
        cm_head = buff.get();
        cm_mar = buff.get();
        car_head = buff.get();
        car_mar = buff.get();
        subType = buff.get();
        pairId = buff.getInt();
        is2kon = buff.get();
        cameraType = buff.get();
        distance = buff.getShort();
        dodge = buff.get();
        return this;
    }
}
