/*
 * Holds a gauge screen's layout: three dual-needle slot codes, three single-needle slot codes, ten
 * digital areas that each hold a data type code, and one peak flag per type code. Each group can
 * be reset to defaults, set and read one value at a time, and written to or read from a
 * fixed-length byte array of 3, 3, 10 or 26 bytes. The field order in each byte array is fixed by
 * its paired get/set stream methods, so a byte array produced by one method restores the same
 * values through the other. getDigitalDataList works from the current area assignments and returns
 * every type code that no area shows.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import com.solribex.arlim.smartbrain.Utils.BgDebugUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class BgSmartBrainScreenSetting {

    /**
     * Dual-needle and needle slots start at the same values that setDualNeedleDefaultValue and
     * setNeedleDefaultValue restore, so a fresh object and a reset one match.
     */
    private byte dualNeedleIndicatorType = DUAL_NEEDLE_TACHO;
    private byte dualNeedleBigDashBoardType = DUAL_NEEDLE_TEMP_WATER;
    private byte dualNeedleSmallDashBoardType = DUAL_NEEDLE_TEMP_WATER;

    private byte needleTopIndicatorType = NEEDLE_TACHO;
    private byte needleDashBoardType = NEEDLE_TEMP_WATER;
    private byte needleUnderIndicatorType = NEEDLE_TEMP_WATER;

    /**
     * Indexed by DIGIT_AREA_1..DIGIT_AREA_10 (0..9), each entry a type code 0..MAX_TYPE-1; until
     * setDigitalDataDefaultValue or setDigitalDataByteStream runs every entry is 0, which is
     * TACHO.
     */
    private byte[] areaTypeArray = new byte[MAX_DIGIT_AREA];

    /**
     * Scratch list for getDigitalDataList only; that method empties it before returning, so each
     * call starts from an empty list.
     */
    private ArrayList<Byte> restDigitalDataType = new ArrayList<Byte>();
    /**
     * One flag per type code, indexed 0..25; type codes serve directly as indices.
     */
    private boolean[] isPeakArray = new boolean[BgSmartBrainScreenSetting.MAX_TYPE];

    /* Dual needle */
    public void setDualNeedleIndicatorType(int type) {
        // The int is narrowed with no range check and keeps only its low 8 bits, e.g. 300 is
        // stored as 44.
        this.dualNeedleIndicatorType = (byte) type;
    }

    public byte getDualNeedleIndicatorType() {
        return this.dualNeedleIndicatorType;
    }

    public void setDualNeedleBigDashBoardType(int type) {
        this.dualNeedleBigDashBoardType = (byte) type;
    }

    public byte getDualNeedleBigDashBoardType() {
        return this.dualNeedleBigDashBoardType;
    }

    public void setDualNeedleSmallDashBoardType(int type) {
        this.dualNeedleSmallDashBoardType = (byte) type;
    }

    public byte getDualNeedleSmallDashBoardType() {
        return this.dualNeedleSmallDashBoardType;
    }

    /* Needle */
    public void setNeedleTopIndicatorType(int type) {
        this.needleTopIndicatorType = (byte) type;
    }

    public byte getNeedleTopIndicatorType() {
        return this.needleTopIndicatorType;
    }

    public void setNeedleDashBoardType(int type) {
        this.needleDashBoardType = (byte) type;
    }

    public byte getNeedleDashBoardType() {
        return this.needleDashBoardType;
    }

    public void setNeedleUnderIndicatorType(int type) {
        this.needleUnderIndicatorType = (byte) type;
    }

    public byte getNeedleUnderIndicatorType() {
        return this.needleUnderIndicatorType;
    }

    public void setDualNeedleDefaultValue() {
        dualNeedleIndicatorType = DUAL_NEEDLE_TACHO;
        dualNeedleBigDashBoardType = DUAL_NEEDLE_TEMP_WATER;
        dualNeedleSmallDashBoardType = DUAL_NEEDLE_TEMP_WATER;
    }

    public void setNeedleDefaultValue() {
        needleTopIndicatorType = NEEDLE_TACHO;
        needleDashBoardType = NEEDLE_TEMP_WATER;
        needleUnderIndicatorType = NEEDLE_TEMP_WATER;
    }

    /**
     * Puts type codes 0..9 into areas 1..10 in order, so getDigitalDataList then returns 10..25.
     */
    public void setDigitalDataDefaultValue() {
        areaTypeArray[DIGIT_AREA_1] = TACHO;
        areaTypeArray[DIGIT_AREA_2] = SPEED;
        areaTypeArray[DIGIT_AREA_3] = IGNITION;
        areaTypeArray[DIGIT_AREA_4] = THROTTLE;
        areaTypeArray[DIGIT_AREA_5] = W_TEMP;
        areaTypeArray[DIGIT_AREA_6] = O_TEMP;
        areaTypeArray[DIGIT_AREA_7] = INTAKE_T;
        areaTypeArray[DIGIT_AREA_8] = OUTSIDE_T;
        areaTypeArray[DIGIT_AREA_9] = INMANI;
        areaTypeArray[DIGIT_AREA_10] = MAF;
    }

    /**
     * area must be 0..9 or the array access throws; nothing stops two areas holding the same type.
     */
    public void setAreaType(byte area, byte type) {
        areaTypeArray[area] = type;
    }

    public byte getAreaType(byte area) {
        return areaTypeArray[area];
    }

    /**
     * Returns the field itself, so writes into the returned array change this setting.
     */
    public byte[] getAreaTypes() {
        return areaTypeArray;
    }

    /* 위에서 지정한 타입 빼고 나머지를 모두 포함하는 리스트 */
    public byte[] getDigitalDataList() {
        // Checks each code 0..25 against all ten areas; codes shown in an area are only logged,
        // the rest are kept in ascending order. With the default layout that leaves 16 codes
        // (10..25); if two areas share one type, only 9 codes are used and 17 come back.
        for (int i = 0; i < MAX_TYPE; i++) {
            if ((i == areaTypeArray[DIGIT_AREA_1]) || (i == areaTypeArray[DIGIT_AREA_2]) || (i == areaTypeArray[DIGIT_AREA_3]) || (i == areaTypeArray[DIGIT_AREA_4])
                    || (i == areaTypeArray[DIGIT_AREA_5]) || (i == areaTypeArray[DIGIT_AREA_6]) || (i == areaTypeArray[DIGIT_AREA_7]) || (i == areaTypeArray[DIGIT_AREA_8])
                    || (i == areaTypeArray[DIGIT_AREA_9]) || (i == areaTypeArray[DIGIT_AREA_10]))
                BgDebugUtils.printLogE(getClass(), "i : " + i);
            else
                restDigitalDataType.add((byte) i);
        }
        byte[] restDigitalDataNum = new byte[restDigitalDataType.size()];
        for (int i = 0; i < restDigitalDataNum.length; i++)
            restDigitalDataNum[i] = restDigitalDataType.get(i).byteValue();

        // Emptying the shared list here stops codes from one call leaking into the next.
        restDigitalDataType.clear();
        return restDigitalDataNum;
    }

    public void setPeak(int type, boolean isPeak) {
        isPeakArray[type] = isPeak;
    }

    public boolean isPeak(int type) {
        return isPeakArray[type];
    }

    public byte[] getPeakArray() {
        // Same 1/0 encoding and length as getPeakByteStream.
        byte[] b = new byte[MAX_TYPE];
        for (int i = 0; i < MAX_TYPE; i++)
            b[i] = (byte) ((isPeakArray[i]) ? 1 : 0);

        return b;
    }

    public void setPeakReset() {
        for (int i = 0; i < MAX_TYPE; i++)
            isPeakArray[i] = false;
    }

    /* stream */
    public void setDualNeedleByteStream(byte[] srcArray) {
        // Room for exactly three bytes: a longer srcArray throws BufferOverflowException on put,
        // and a shorter one throws BufferUnderflowException on a later get. Byte order has no
        // effect on single bytes.
        ByteBuffer buff = ByteBuffer.allocate(1 + 1 + 1);
        buff.order(ByteOrder.LITTLE_ENDIAN);

        buff.clear();
        buff.put(srcArray);
        // flip sets the limit to the bytes written and rewinds to 0, so the reads below start at
        // srcArray[0].
        buff.flip();

        // Read order (indicator, big, small) has to match the write order in
        // getDualNeedleByteStream.
        dualNeedleIndicatorType = buff.get();
        dualNeedleBigDashBoardType = buff.get();
        dualNeedleSmallDashBoardType = buff.get();
    }

    public byte[] getDualNeedleByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(1 + 1 + 1);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();

        buff.put(dualNeedleIndicatorType);
        buff.put(dualNeedleBigDashBoardType);
        buff.put(dualNeedleSmallDashBoardType);
        // array() returns the whole 3-byte backing array, already filled in slot order.
        return buff.array();
    }

    public void setNeedleByteStream(byte[] srcArray) {
        ByteBuffer buff = ByteBuffer.allocate(1 + 1 + 1);
        buff.order(ByteOrder.LITTLE_ENDIAN);

        buff.clear();
        buff.put(srcArray);
        buff.flip();

        // Read order (top, dashboard, under) mirrors getNeedleByteStream.
        needleTopIndicatorType = buff.get();
        needleDashBoardType = buff.get();
        needleUnderIndicatorType = buff.get();
    }

    public byte[] getNeedleByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(1 + 1 + 1);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();

        buff.put(needleTopIndicatorType);
        buff.put(needleDashBoardType);
        buff.put(needleUnderIndicatorType);
        return buff.array();
    }

    /**
     * srcArray needs exactly ten bytes; with fewer, the bulk get throws before copying anything
     * and areaTypeArray is left unchanged. Values are not range-checked.
     */
    public void setDigitalDataByteStream(byte[] srcArray) {
        ByteBuffer buff = ByteBuffer.allocate(MAX_DIGIT_AREA);
        buff.order(ByteOrder.LITTLE_ENDIAN);

        buff.clear();
        buff.put(srcArray);
        buff.flip();

        buff.get(areaTypeArray);
    }

    public byte[] getDigitalDataByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(MAX_DIGIT_AREA);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(areaTypeArray);
        return buff.array();
    }

    /**
     * Needs exactly 26 bytes; only a byte equal to 1 gives true, so 2 or -1 reads as false.
     */
    public void setPeakByteStream(byte[] srcArray) {
        ByteBuffer buff = ByteBuffer.allocate(MAX_TYPE);
        buff.order(ByteOrder.LITTLE_ENDIAN);

        buff.clear();
        buff.put(srcArray);
        buff.flip();

        for (int i = 0; i < MAX_TYPE; i++) {
            isPeakArray[i] = (buff.get() == 1);
        }
    }

    public byte[] getPeakByteStream() {
        ByteBuffer buff = ByteBuffer.allocate(MAX_TYPE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();

        for (int i = 0; i < MAX_TYPE; i++) {
            buff.put((isPeakArray[i]) ? (byte)1 : (byte)0);
        }
        return buff.array();
    }

    /**
     * DUAL_NEEDLE_MAX equals the last temperature code (3), not a count of codes.
     */
    public static final byte DUAL_NEEDLE_TEMP_WATER = 0;
    public static final byte DUAL_NEEDLE_TEMP_OIL = 1;
    public static final byte DUAL_NEEDLE_TEMP_OUT = 2;
    public static final byte DUAL_NEEDLE_TEMP_INTAK = 3;
    public static final byte DUAL_NEEDLE_MAX = 3;

    /**
     * These share values 0..2 with the temperature codes, so a stored byte's meaning depends on
     * which slot holds it; the defaults put TACHO (2) in the indicator slot and TEMP_WATER (0) in
     * the dashboard slots.
     */
    public static final byte DUAL_NEEDLE_BOOST = 0;
    public static final byte DUAL_NEEDLE_VACUUM = 1;
    public static final byte DUAL_NEEDLE_TACHO = 2;

    public static final byte NEEDLE_TEMP_WATER = 0;
    public static final byte NEEDLE_TEMP_OIL = 1;
    public static final byte NEEDLE_TEMP_OUT = 2;
    public static final byte NEEDLE_TEMP_INTAK = 3;
    public static final byte NEEDLE_MAX = 3;

    public static final byte NEEDLE_BOOST = 0;
    public static final byte NEEDLE_VACUUM = 1;
    public static final byte NEEDLE_TACHO = 2;

    /**
     * Type codes 0..25 index isPeakArray and the peak streams; a new code needs MAX_TYPE raised,
     * which also lengthens the peak byte stream.
     */
    public static final byte TACHO = 0;
    public static final byte SPEED = 1;
    public static final byte IGNITION = 2;
    public static final byte THROTTLE = 3;
    public static final byte W_TEMP = 4;
    public static final byte O_TEMP = 5;
    public static final byte INTAKE_T = 6;
    public static final byte OUTSIDE_T = 7;
    public static final byte INMANI = 8;
    public static final byte MAF = 9;

    public static final byte INJ = 10;
    public static final byte BTT = 11;
    public static final byte POWER = 12;
    public static final byte TORQUE = 13;
    public static final byte DISTANCE = 14;
    public static final byte F_AVE = 15;
    public static final byte F_MILEAGE = 16;
    public static final byte F_CONSUM = 17;
    public static final byte COST = 18;
    public static final byte BTT_CAPA = 19;

    public static final byte M_TORQUE = 20;
    public static final byte M_TACHO = 21;
    public static final byte M_POWER = 22;
    public static final byte BTT_VOLT = 23;
    public static final byte E_POWER = 24;
    public static final byte E_TORQUE = 25;

    /**
     * MAX_DIGIT_AREA sets the digital stream length; getDigitalDataList compares against exactly
     * the ten DIGIT_AREA constants, so a change here must be matched there.
     */
    public static final byte MAX_DIGIT_AREA = 10;
    public static final byte MAX_TYPE = 26;

    public static final byte INVALID_AREA = -1;
    public static final byte DIGIT_AREA_1 = 0;
    public static final byte DIGIT_AREA_2 = 1;
    public static final byte DIGIT_AREA_3 = 2;
    public static final byte DIGIT_AREA_4 = 3;
    public static final byte DIGIT_AREA_5 = 4;
    public static final byte DIGIT_AREA_6 = 5;
    public static final byte DIGIT_AREA_7 = 6;
    public static final byte DIGIT_AREA_8 = 7;
    public static final byte DIGIT_AREA_9 = 8;
    public static final byte DIGIT_AREA_10 = 9;

}
