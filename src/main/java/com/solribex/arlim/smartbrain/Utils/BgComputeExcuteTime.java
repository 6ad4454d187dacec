/*
 * Formats a millisecond epoch time as local hour, minute, second and millisecond text, unpadded,
 * so 5 ms prints as ".5sec".
 */
package com.solribex.arlim.smartbrain.Utils;

import java.util.Calendar;

public class BgComputeExcuteTime {
	public static String formatTime(long time) {
		Calendar cl = Calendar.getInstance();
		cl.setTimeInMillis(time);
		String val = "" + cl.get(Calendar.HOUR_OF_DAY) + "hour " +
				cl.get(Calendar.MINUTE) + "minute " +
				cl.get(Calendar.SECOND) + "." +
				cl.get(Calendar.MILLISECOND) + "sec";
		return val;
	}
	
}
