/*
 * Click listener whose only action is to dismiss the dialog it was built with; the question dialog
 * fragment it also stores is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import uk.co.dalsanor.constructionskillsbase.QuestionDialogFragment;

public class DialogDismissListener implements View.OnClickListener {

    final QuestionDialogFragment fragment;
    final Dialog dialog;

    public DialogDismissListener(QuestionDialogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
