/*
 * Builds the address the app opens to register a learner. It gathers the device's ANDROID_ID,
 * product strings from resources, the app version, the user's stored name, email, voice-over
 * language and test date, the OS release and the screen size. Each is appended as a query
 * parameter to a base address, which is the registration.url system property when set. Nearly
 * every value passes through encode, which percent-encodes it as UTF-8.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import uk.co.dalsanor.constructionskillsbase.util.AppUtils;
import uk.co.dalsanor.imagitechlibrary.Utils;

public abstract class RegistrationUtils {
	
	/**
	 * Needs a live Activity, since it reads the content resolver, resources, window manager and
	 * stored preferences; learnerType is only encoded and appended.
	 */
	public static String getRegistrationUrl(Activity activity, String learnerType) {
		// Sent as UserGUID; a null ID reaches the address as the text "null" through encode.
		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		Resources resources = activity.getResources();
	
		// Build product information strings.
		String productName = resources.getString(R.string.product_name);
		String productVersionName = resources.getString(R.string.product_version_name);
		String productCode = resources.getString(R.string.product_code);
		String version = AppUtils.getVersionName();
	
		// Get user information strings.
		String forename = CITBPreferenceUtils.getForename(activity);
		String surname = CITBPreferenceUtils.getSurname(activity);
		String email = CITBPreferenceUtils.getEmail(activity);
		String preferredVoiceOverLanguage = CITBPreferenceUtils.getVoiceOverLanguage(activity);
	
		// Load test date.
		int testDay = CITBPreferenceUtils.getTestDay(activity);
		int testMonth = CITBPreferenceUtils.getTestMonth(activity);
		int testYear = CITBPreferenceUtils.getTestYear(activity);
		// The test date is sent as plain unpadded numbers, so day 5 becomes "5", not "05".
		String testDayString = Integer.toString(testDay);
		String testMonthString = Integer.toString(testMonth);
		String testYearString = Integer.toString(testYear);
	
		// Get the operating system version.
		String osVersion = android.os.Build.VERSION.RELEASE;
	
		// Measure the screen size.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		// API 13 (HONEYCOMB_MR2) and later use the first helper; the Point each helper returns is
		// the one read below.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenSize = Utils.getScreenSizeHCMR2(display, screenSize);
		} else {
			screenSize = Utils.getScreenSizeBeforeHCMR2(display, screenSize);
		}
		int screenWidth = screenSize.x;
		int screenHeight = screenSize.y;
		String screenWidthString = Integer.toString(screenWidth);
		String screenHeightString = Integer.toString(screenHeight);
		
		// Build up the address parts. The system property registration.url, when set, replaces the
		// server address (a local server for trial runs and tests).
		StringBuilder urlString = new StringBuilder(System.getProperty("registration.url", "https://www.registration.example/Registration/register.aspx"));
		// Only the first parameter follows "?"; each later one ends with "&", and ScreenSizeY ends
		// the string without one.
		urlString.append("?UserGUID=").append(encode(deviceId)).append("&");
		urlString.append("ProductName=").append(encode(productName)).append("&");
		urlString.append("ProductVersionName=").append(encode(productVersionName)).append("&");
		urlString.append("ProductCode=").append(encode(productCode)).append("&");
		urlString.append("ProductVersion=").append(encode(version)).append("&");
		// Title is always empty and OS is a fixed word, so neither goes through encode.
		urlString.append("Title=").append("").append("&");
		urlString.append("FirstName=").append(encode(forename)).append("&");
		urlString.append("Surname=").append(encode(surname)).append("&");
		urlString.append("Email=").append(encode(email)).append("&");
		urlString.append("LearnerType=").append(encode(learnerType)).append("&");
		urlString.append("TestDateDay=").append(encode(testDayString)).append("&");
		urlString.append("TestDateMonth=").append(encode(testMonthString)).append("&");
		urlString.append("TestDateYear=").append(encode(testYearString)).append("&");
		urlString.append("Language=").append(encode(preferredVoiceOverLanguage)).append("&");
		urlString.append("OS=").append("Android").append("&");
		urlString.append("OSVersion=").append(encode(osVersion)).append("&");
		urlString.append("ScreenSizeX=").append(encode(screenWidthString)).append("&");
		urlString.append("ScreenSizeY=").append(encode(screenHeightString));
		
		return urlString.toString();
	}

	/**
	 * String.valueOf turns null into "null" before encoding; URLEncoder applies form encoding, so
	 * "Jo Smith" becomes "Jo+Smith" and "a&b" becomes "a%26b", which stops a value from splitting
	 * the query.
	 */
	private static String encode(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the charset were refused, the value would be appended unencoded.
			return text;
		}
	}

}
