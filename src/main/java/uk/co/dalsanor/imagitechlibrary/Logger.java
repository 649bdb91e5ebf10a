/*
 * Thin wrapper over android.util.Log that fixes the tag at construction and sends debug, log,
 * warning and error to the d, i, w and e levels.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.util.Log;

/**
 * Writes messages to the Android log under one tag. A null message is logged as "null".
 */
public class Logger {

	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void debug(String message) {
		Log.d(tag, String.valueOf(message));
	}

	public void log(String message) {
		Log.i(tag, String.valueOf(message));
	}

	public void warning(String message) {
		Log.w(tag, String.valueOf(message));
	}

	/**
	 * Same as warning; both names reach the same Log.w call.
	 */
	public void warn(String message) {
		warning(message);
	}

	public void error(String message) {
		Log.e(tag, String.valueOf(message));
	}
}
