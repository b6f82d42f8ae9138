/*
 * Converts hours to milliseconds, treating any value below 10 as 10.
 */
package com.galrifen.cleaner.util;

public class TimeUtils {
	
	public static long hoursToMillis(int hours){
		if (hours < 10){
			hours = 10;
		}
		return 60L * 60 * 1000 * hours;
	}
	
}
