/*
 * Builds and shows an alert dialog with only an OK button, whose message joins help text and a
 * note from resources, then makes any web addresses in that message clickable.
 */
package uk.co.dalsanor.imagitechlibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Help dialogs: a title, the help text and, below it, a further note such as abbreviations or a
 * web address to learn more (shown as a link).
 */
public class HelpDialogUtils {

	public static void show(Activity activity, int titleId, int messageId, int noteId) {
		// Loads the message from resources, keeping any styling, and passes recoverable as false.
		show(activity, titleId, activity.getText(messageId), noteId, false);
	}

	/**
	 * The message may be styled text with images. recoverable is accepted for callers that pass
	 * it and does not change the dialog.
	 */
	public static void show(Activity activity, int titleId, CharSequence message, int noteId, boolean recoverable) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(titleId)
				.setMessage(TextUtils.concat(message, "\n\n", activity.getText(noteId)))
				.setPositiveButton(android.R.string.ok, null)
				.create();
		DialogUtils.init(dialog).show();
		// The message view only exists once the dialog is shown, so this lookup must come after
		// show().
		TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		Linkify.addLinks(messageView, Linkify.WEB_URLS);
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
