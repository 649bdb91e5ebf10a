/*
 * Static helper that every dialog in these utilities goes through before show() is called on it.
 */
package uk.co.dalsanor.imagitechlibrary.util;

import android.app.Dialog;

public class DialogUtils {

	/**
	 * The one place dialogs pass through before they are shown; they keep the theme's look, so the
	 * same dialog is handed back for chaining with show().
	 */
	public static <D extends Dialog> D init(D dialog) {
		return dialog;
	}
}
