/*
 * On any button of its dialog, asks the fragment to delete the user database, passing the
 * fragment's host activity. The clicked button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.SessionProgressFragment;

public class RetryDialogListener implements DialogInterface.OnClickListener {

    final SessionProgressFragment fragment;

    public RetryDialogListener(SessionProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteUserDatabase(SessionProgressFragment.getHostActivity(fragment));
    }

};
