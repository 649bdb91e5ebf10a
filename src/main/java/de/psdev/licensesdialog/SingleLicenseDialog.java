/*
 * Builds a licence dialog for a single notice: the first constructor derives the title, close
 * label and HTML body from string resources and the notice, then hands all three to
 * LicensesDialog, while the second passes caller-supplied strings straight through.
 */
package de.psdev.licensesdialog;

import android.content.Context;

import de.psdev.licensesdialog.model.Notice;

public class SingleLicenseDialog extends LicensesDialog {

    private static String getTitleText(final Context context) {
        return context.getString(R.string.notices_title);
    }

    private static String getCloseText(final Context context) {
        return context.getString(R.string.notices_close);
    }

    private static String getLicenseText(final Context context, final Notice notice, final boolean includeOwnLicense) {
        final String style = context.getString(R.string.notices_default_style);
        return NoticesHtmlBuilder.create(context).setNotice(notice).setShowFullLicenseText(includeOwnLicense).setStyle(style).build();
    }

    public SingleLicenseDialog(final Context context, final Notice notice, final boolean includeOwnLicense) {
        // The helpers are static because arguments to super are evaluated before the instance
        // exists.
        super(context, getTitleText(context), getLicenseText(context, notice, includeOwnLicense), getCloseText(context));
    }

    public SingleLicenseDialog(final Context context, final String title, final String licenseText, final String closeText) {
        super(context, title, licenseText, closeText);
    }
}
