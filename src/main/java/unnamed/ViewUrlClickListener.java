/*
 * Dialog button listener that opens the app_pro_url string resource as a view intent started from
 * the fragment; the fragment must be attached for getString and startActivity to work.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ViewUrlClickListener implements DialogInterface.OnClickListener {
    final UpsellDialogFragment fragment;

    ViewUrlClickListener(UpsellDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.app_pro_url)));
        fragment.startActivity(intent);
    }
}
