/*
 * Holds public static identifiers and keys for analytics, push and ad services;
 * CalculationBatteryActivity passes flurryId to FlurryAgent when it starts a session.
 */
package com.brinenex.be;

public class AppConf {

	public static String flurryId ="YOUR_FLURRY_API_KEY";
	public static String matAdvId = "YOUR_MAT_ADVERTISER_ID";
	public static String matKey = "YOUR_MAT_CONVERSION_KEY";
	public static String pushAppId = "YOUR_PUSH_APP_ID";
	public static String pushSenderId = "YOUR_PUSH_SENDER_ID";
	public static String chartAppId="YOUR_CHARTBOOST_APP_ID";
	public static String chartAppSig="YOUR_CHARTBOOST_APP_SIGNATURE";
	public static String CHART_FULLSCREEN_KEY = "fullscreen";
	
	
}
