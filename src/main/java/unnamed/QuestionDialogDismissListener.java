/*
 * Dialog button handler that only dismisses the dialog it belongs to, for any button value passed
 * in.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

public class QuestionDialogDismissListener implements DialogInterface.OnClickListener {

    final QuestionActivity activity;

    public QuestionDialogDismissListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
