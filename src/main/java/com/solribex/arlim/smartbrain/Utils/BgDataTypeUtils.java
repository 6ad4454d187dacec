/*
 * Converts between primitives and raw bytes: float to little-endian bytes, big-endian bytes to
 * int, int to unsigned long, and byte-order reversal of a long.
 */
package com.solribex.arlim.smartbrain.Utils;

public class BgDataTypeUtils {

    public static byte[] floatTobytes( float value )
    {
        byte[] buf = new byte [4];

        int bits = Float.floatToIntBits( value );
        // buf[0] takes the lowest 8 bits, so 1.0f (bits 0x3F800000) yields 00 00 80 3F.
        buf[0] = (byte)((bits & 0x000000ff) >> 0 );
        buf[1] = (byte)((bits & 0x0000ff00 ) >> 8 );
        buf[2] = (byte)((bits & 0x00ff0000) >> 16 );
        buf[3] = (byte)((bits & 0xff000000) >> 24 );

        return buf;
    }

    public static int bytesToInt(byte[] src) {
        int newInt = 0;

        // src[0] is the most significant byte, and src needs at least four elements; each mask
        // strips the sign extension a negative byte gets when promoted to int.
        newInt |= (src[0] << 24) & 0xFF000000;
        newInt |= (src[1] << 16) & 0xFF0000;
        newInt |= (src[2] << 8) & 0xFF00;
        newInt |= (src[3]) & 0xFF;

        return newInt;
    }

    public static long intToUnsignedLong(int value) {
        // Example: -1 becomes 4294967295.
        return value & 0xFFFFFFFFL;
    }

    /**
     * Example: 0x0102030405060708 becomes 0x0807060504030201.
     */
    public static long swapLong(long v) {
        long q1 = (v >> 0) & 0xFF;
        long q2 = (v >> 8) & 0xFF;
        long q3 = (v >> 16) & 0xFF;
        long q4 = (v >> 24) & 0xFF;
        long q5 = (v >> 32) & 0xFF;
        long q6 = (v >> 40) & 0xFF;
        long q7 = (v >> 48) & 0xFF;
        long q8 = (v >> 56) & 0xFF;
        return (q1 << 56) | (q2 << 48) | (q3 << 40) | (q4 << 32)
                | (q5 << 24) | (q6 << 16) | (q7 << 8) | (q8 << 0);
    }
}
