/*
 * Wraps Android Log under one shared tag, prefixing each message with the calling class's simple
 * name, as in "[BgActionController] ::::> text".
 */
package com.solribex.arlim.smartbrain.Utils;

import android.util.Log;

public class BgDebugUtils {
    private static final String TAG = "SmartBrain";
    
    public static final boolean isDebugMode = false;
    
    
    public static void printLogE(Class<?> c, String str)
    {
    	Log.e(TAG, "[" + c.getSimpleName() + "]" + " ::::> " + str);
    }

    public static void printLogW(Class<?> c, String str)
    {
    	Log.w(TAG, "[" + c.getSimpleName() + "]" + " ::::> " + str);
    }

    public static void printLogI(Class<?> c, String str)
    {
    	Log.i(TAG, "[" + c.getSimpleName() + "]" + " ::::> " + str);
    }

    public static void printLogD(Class<?> c, String str)
    {
    	Log.d(TAG, "[" + c.getSimpleName() + "]" + " ::::> " + str);
    }

    public static void printLogV(Class<?> c, String str)
    {
    	Log.v(TAG, "[" + c.getSimpleName() + "]" + " ::::> " + str);
    }

    /**
     * Writes every byte as two lowercase hex digits and a space, so {0x0A, (byte)0xFF} gives "0a
     * ff ", and it always logs at error level.
     */
    public static void printLogHex(Class<?> c, String str, byte[] data) {
    	StringBuffer buff = new StringBuffer();

    	for(int i = 0; i < data.length; i++) {
    		buff.append(String.format("%02x ", data[i]));
    	}

    	Log.e(TAG, "[" + c.getSimpleName() + "]" + " " + str + " [Data] : " + buff);
    }
}
