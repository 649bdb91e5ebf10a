/*
 * Typed getters and setters over the app's shared preferences, each using one fixed key and one
 * default. Every setter calls commit(), which writes to storage synchronously before returning, so
 * a read made straight after a set sees the new value. CandidatePreferencesBase uses the same
 * store through getSharedPreference with its own key.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;

import uk.co.dalsanor.imagitechlibrary.PreferenceUtils;

public class CITBPreferenceUtils extends PreferenceUtils {

    /**
     * With a null default, getEmail returns null rather than an empty string when no email has
     * been saved.
     */
    private static final String defaultEmail = null;

	public static void setForename(Context context, String forename) {
        getSharedPreference(context).edit().putString("forename", forename).commit();
	}
	
	public static String getForename(Context context) {
		// An unset forename reads as "User", whereas an unset surname reads as empty.
		return getSharedPreference(context).getString("forename", "User");
	}
	
	public static void setSurname(Context context, String surname) {
        getSharedPreference(context).edit().putString("surname", surname).commit();
	}
	
	public static String getSurname(Context context) {
		return getSharedPreference(context).getString("surname", "");
	}

	public static void setEmail(Context context, String email) {
        getSharedPreference(context).edit().putString("email", email).commit();
	}

	public static String getEmail(Context context) {
		return getSharedPreference(context).getString("email", defaultEmail);
	}
	
	public static void setVoiceOverLanguage(Context context, String voiceOverLanguage) {
        getSharedPreference(context).edit().putString("voice_over_language", voiceOverLanguage).commit();
	}
	
	public static String getVoiceOverLanguage(Context context) {
		// Returns an empty string when unset; the screens detect this with TextUtils.isEmpty or
		// with indexOf returning -1.
		return getSharedPreference(context).getString("voice_over_language", "");
	}

	/**
	 * Day, month and year are stored as separate ints that each read 0 when unset, so the store
	 * alone cannot tell an unset part from a saved 0.
	 */
	public static void setTestDay(Context context, int day) {
        getSharedPreference(context).edit().putInt("test_day", day).commit();
	}
	
	public static int getTestDay(Context context) {
		return getSharedPreference(context).getInt("test_day", 0);
	}

    public static void setTestMonth(Context context, int month) {
        getSharedPreference(context).edit().putInt("test_month", month).commit();
    }

    public static int getTestMonth(Context context) {
        return getSharedPreference(context).getInt("test_month", 0);
    }

	public static void setTestYear(Context context, int year) {
        getSharedPreference(context).edit().putInt("test_year", year).commit();
	}

	public static int getTestYear(Context context) {
		return getSharedPreference(context).getInt("test_year", 0);
	}
	
	/**
	 * Online and offline registration are independent flags, both false by default; nothing here
	 * keeps them exclusive.
	 */
	public static void setRegisteredOnline(Context context, boolean state) {
        getSharedPreference(context).edit().putBoolean("registered_online", state).commit();
	}
	
	public static boolean isRegisteredOnline(Context context) {
		return getSharedPreference(context).getBoolean("registered_online", false);
	}

    public static void setRegisteredOffline(Context context, boolean state) {
        getSharedPreference(context).edit().putBoolean("registered_offline", state).commit();
    }

    public static boolean isRegisteredOffline(Context context) {
        return getSharedPreference(context).getBoolean("registered_offline", false);
    }

    public static void setInAppTracking(Context context, boolean state) {
        // The preference is committed first and then mirrored into the Analytics opt-out, so the
        // two stay aligned only when the setting is changed through this method.
        getSharedPreference(context).edit().putBoolean("in_app_tracking", state).commit();

        // Also set tracking preference in Google Analytics library,
        // which takes the inverted flag
        GoogleAnalytics.getInstance(context).setAppOptOut(!state);
    }

	public static boolean getInAppTracking(Context context) {
        // Defaults to true, so tracking stays on until it is explicitly turned off.
        return getSharedPreference(context).getBoolean("in_app_tracking", true);
	}

	/**
	 * First-run flags default to true and read as true until a setter stores false.
	 */
	public static boolean getPracticeKnowledgeTestFirstRun(Context context) {
		return getSharedPreference(context).getBoolean("practice_test_first_run", true);
	}

	public static void setPracticeKnowledgeTestFirstRun(Context context, boolean state) {
        getSharedPreference(context).edit().putBoolean("practice_test_first_run", state).commit();
	}

	public static boolean getPracticeCaseStudyTestFirstRun(Context context) {
        return getSharedPreference(context).getBoolean("cs_first_run", true);
	}

	public static void setPracticeCaseStudyTestFirstRun(Context context, boolean state) {
        getSharedPreference(context).edit().putBoolean("cs_first_run", state).commit();
	}
}
