/*
 * Stores and reads a "first_time_ran" flag in the app's shared preferences, defaulting to false,
 * with commit writing it synchronously.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;

public class FirstTimePreferenceUtils {

	public static void setFirstTimeRan(Context context, boolean ran){
		CITBPreferenceUtils.getSharedPreference(context).edit().putBoolean("first_time_ran", ran).commit();
	}
	
	public static boolean isFirstTimeRan(Context context){
		return CITBPreferenceUtils.getSharedPreference(context).getBoolean("first_time_ran", false);
	}
}
