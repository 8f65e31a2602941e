/*
 * Holds the app, merchant and API key strings; AppRegister registers APP_ID.
 */
package com.gallarel;

public class Constants {
	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String API_KEY = "YOUR_API_KEY";
}
