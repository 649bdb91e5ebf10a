/*
 * Dialog button handler whose only action is to dismiss the dialog it was pressed on, whichever
 * button it is.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

public class QuestionCancelListener implements DialogInterface.OnClickListener {

    final QuestionActivity activity;

    public QuestionCancelListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
