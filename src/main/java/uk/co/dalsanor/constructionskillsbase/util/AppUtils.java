/*
 * Returns a constant version name held in this class, not read from the package at run time.
 */
package uk.co.dalsanor.constructionskillsbase.util;

public class AppUtils {

	/**
	 * The version name of this build, as the manifest's android:versionName gives it.
	 */
	private static final String VERSION_NAME = "1.0";

	public static String getVersionName() {
		return VERSION_NAME;
	}
}
