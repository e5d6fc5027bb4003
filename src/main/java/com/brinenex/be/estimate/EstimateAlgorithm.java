/*
 * Scales a full-charge runtime in minutes by a battery percentage, then splits a minute count into
 * two-digit hour and minute strings.
 */
package com.brinenex.be.estimate;

public class EstimateAlgorithm {
	
	public static int runtime(double batteryLevel, int parameter) {
		// The cast truncates, so 55% of 90 minutes is 49.5 and becomes 49.
		return (int) ((batteryLevel / 100) * parameter);
	}
	
	public static String durationHours(int runtime) {
		int hours = runtime / 60;
		String result;
		// Only single digits get a leading zero, so 125 minutes gives "02".
		if(hours < 10) {
			result = "0" + hours;
		} else {
			result = String.valueOf(hours);
		}
		return result;
	}
	
	public static String durationMinutes(int runtime) {
		int minutes = runtime % 60;
		String result;
		if(minutes < 10) {
			result = "0" + minutes;
		} else {
			result = String.valueOf(minutes);
		}
		return result;
	}
}
