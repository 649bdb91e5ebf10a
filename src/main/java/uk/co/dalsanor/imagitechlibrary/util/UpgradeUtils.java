/*
 * Builds the upsell dialog: the given title and message, a button that opens a web address held in
 * a string resource, and a dismiss button. showUpgradeDialog creates and shows it in one call.
 */
package uk.co.dalsanor.imagitechlibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import uk.co.cytavex.map.lite.R;

/**
 * The lite version's prompt to move to the full version.
 */
public class UpgradeUtils {

	public static void showUpgradeDialog(int titleId, Activity activity, String message) {
		DialogUtils.init(createUpgradeDialog(titleId, activity, message)).show();
	}

	/**
	 * The positive button opens the full version's store page; the negative one only closes the
	 * dialog.
	 */
	public static Dialog createUpgradeDialog(int titleId, final Activity activity, String message) {
		// activity is final so the anonymous click listener can use it after this method returns.
		return new AlertDialog.Builder(activity)
				.setTitle(titleId)
				.setMessage(message)
				.setPositiveButton(R.string.dialog_upsell_view_url, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_VIEW on the parsed address lets the system choose the app that
						// opens it, such as a browser.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_pro_url))));
					}
				})
				.setNegativeButton(R.string.dialog_upsell_dismiss, null)
				.create();
	}
}
