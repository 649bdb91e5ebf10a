/*
 * Sets the style in onCreate, before the dialog is built, so the no-title fullscreen theme applies
 * to it.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog fragment that fills the screen and has no title.
 */
public class FullscreenDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
}
