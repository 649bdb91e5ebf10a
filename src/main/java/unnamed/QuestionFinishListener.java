/*
 * Dialog button handler that sends any button press to the activity's back-press path through
 * QuestionActivity's static helper.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

public class QuestionFinishListener implements DialogInterface.OnClickListener {

    final QuestionActivity activity;

    public QuestionFinishListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QuestionActivity.callSuperOnBackPressed(activity);
    }

}
