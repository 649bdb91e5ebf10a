/*
 * Handles taps in a question dialog's answer list and keeps the fragment's selectedAnswers array
 * in step with the list's checked rows. Single-choice lists move the one selection to the tapped
 * row. Multiple-choice lists toggle the tapped row but refuse new selections once the count
 * reaches correct_answer_count.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import uk.co.dalsanor.constructionskillsbase.AQuestionDialogFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

public class AnswerItemClickListener implements AdapterView.OnItemClickListener {
    final AQuestionDialogFragment dialogFragment;

    public AnswerItemClickListener(AQuestionDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Only ListViews are handled; taps from other adapter views change nothing.
        if (adapterView instanceof ListView) {
            ListView listView = (ListView) adapterView;
            switch (listView.getChoiceMode()) {
                case ListView.CHOICE_MODE_SINGLE:
                    // clear every selection, then select only the tapped answer
                    QuestionFragment.resetSelectedAnswersState(dialogFragment.selectedAnswers);

                    // position indexes selectedAnswers directly, so the array must be at least as
                    // long as the list.
                    dialogFragment.selectedAnswers[position] = true;

                    listView.setItemChecked(position, dialogFragment.selectedAnswers[position]);
                    break;
                case ListView.CHOICE_MODE_MULTIPLE:
                    int numCorrectAnswers = 0;
                    int selectedAnswerCount = 0;

                    if (dialogFragment.arguments != null) {
                        // Bundle.getInt gives 0 when the key is missing, and with a limit of 0
                        // every new selection is refused.
                        numCorrectAnswers = dialogFragment.arguments.getInt("correct_answer_count");

                        for (boolean selected : dialogFragment.selectedAnswers) {
                            if (selected) selectedAnswerCount++;
                        }

                        // Example: with a limit of 2 and two rows already selected, tapping an
                        // unselected third row is refused, while tapping a selected row passes and
                        // deselects it.
                        if ((selectedAnswerCount >= numCorrectAnswers) && (!dialogFragment.selectedAnswers[position])) {
                            //we've exceeded the number of correct answers selected so display error and do nothing but reset this checkable
                            Toast.makeText(dialogFragment.getActivity(), "Sorry, can't select more answers. Deselect one first.", Toast.LENGTH_LONG).show();
                            dialogFragment.selectedAnswers[position] = false;
                            // In multiple-choice mode the ListView has already toggled the row
                            // before calling this listener, so inverting its current state undoes
                            // that toggle.
                            listView.setItemChecked(position, !listView.isItemChecked(position));
                        } else {
                            dialogFragment.selectedAnswers[position] = !dialogFragment.selectedAnswers[position];
                            listView.setItemChecked(position, dialogFragment.selectedAnswers[position]);
                        }

                    }
                    break;
            }
            listView.invalidateViews();
        }
    }

}
