/*
 * Navigation helper whose one method returns to the main activity class supplied by VariantConfig.
 */
package uk.co.dalsanor.constructionskillsbase.util;

import android.app.Activity;
import android.content.Intent;

import uk.co.dalsanor.constructionskillsbase.VariantConfig;

public class CITBNavUtils {

	/**
	 * Goes back to the main menu already on the back stack, closing the screens above it, and
	 * finishes the calling activity.
	 */
	public static void navigateToHome(Activity activity) {
		Intent intent = new Intent(activity, VariantConfig.getMainActivityClass());
		// CLEAR_TOP removes the activities above an existing main activity, and SINGLE_TOP hands
		// the intent to that instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
