/*
 * Dialog button handler that dismisses its dialog on any button press and takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

public class QuestionDismissListener implements DialogInterface.OnClickListener {

    final QuestionActivity activity;

    public QuestionDismissListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
