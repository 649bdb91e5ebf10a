/*
 * Opens the question in a full-screen dialog unless the fragment's questionState is 2, passing the
 * image URL, the answer list, the question arguments and the fragment's current saved state
 * together in one bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import uk.co.dalsanor.constructionskillsbase.QuestionDialogFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionFragment;
import uk.co.dalsanor.imagitechlibrary.FullscreenDialogFragment;

public class QuestionDialogClickListener implements View.OnClickListener {

    final QuestionFragment fragment;
    final String imageUrl;
    final ArrayList answers;

    public QuestionDialogClickListener(QuestionFragment fragment, String imageUrl,
                                       ArrayList answers) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.answers = answers;
    }

    @Override
    public void onClick(View v) {
        if (fragment.questionState != 2) {
            FullscreenDialogFragment dialog = new QuestionDialogFragment();

            Bundle arguments = new Bundle();
            arguments.putString("question_image", imageUrl);
            arguments.putStringArrayList("answers_array", answers);
            // Each later putAll overwrites earlier keys, so a key present in both questionArgs and
            // the saved state takes the saved state's value.
            arguments.putAll(fragment.questionArgs);
            arguments.putAll(fragment.buildSavedState());
            dialog.setArguments(arguments);

            // Making the question fragment the target, with request code 1, lets the dialog pass
            // results back to it.
            dialog.setTargetFragment(fragment, 1);
            dialog.show(fragment.getFragmentManager(), "question_dialog");
        }
    }
}
