/*
 * Builds answer grid cells through the image adapter. Only when the fragment's questionState is 2
 * does it mark each cell against the fragment's correctAnswers and selectedAnswers arrays, which
 * are indexed by cell position. In any other state a cell comes back as the parent adapter built
 * it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

/**
 * Extension of AnswerImageAdapter that adds the ability to indicate the correct and selected
 * answers on the image. This actual display is based on the question state.
 */
public class AnswerCheckAdapter extends AnswerImageAdapter {

    public AnswerCheckAdapter(QuestionFragment fragment, Context context, int textViewResourceId) {
        super(fragment, context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View v = super.getView(position, convertView, parent);
        final ImageView gridSymbolImage = (ImageView) v.findViewById(R.id.grid_image_symbol);

        if (fragment.questionState == 2) {
            if (v != null && fragment.correctAnswers != null) {
                boolean isCorrect = fragment.correctAnswers[position];
                // Every cell's border shows whether that answer is correct, whether or not the
                // user chose it.
                if (isCorrect) {
                    v.setBackgroundResource(R.drawable.grid_highlight_border_right_answer);
                } else {
                    v.setBackgroundResource(R.drawable.grid_highlight_border_wrong_answer);
                }

                if (fragment.selectedAnswers != null) {
                    boolean isSelected = fragment.selectedAnswers[position];
                    // For a selected cell, a correct answer shows a tick and a wrong one a cross.
                    // For example, position 2 with correctAnswers[2] false and selectedAnswers[2]
                    // true gets the wrong-answer border and a red cross.
                    if (isSelected) {
                        if (isCorrect) {
                            // show a tick
                            gridSymbolImage.setImageResource(R.drawable.ic_tick_blue);
                            gridSymbolImage.setVisibility(View.VISIBLE);
                        } else {
                            // show a cross
                            gridSymbolImage.setImageResource(R.drawable.ic_cross_red);
                            gridSymbolImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An unselected cell hides its symbol and is also unchecked in the
                        // fragment's list view, so the list's check state matches what is shown.
                        gridSymbolImage.setVisibility(View.GONE);
                        fragment.listView.setItemChecked(position, false);
                    }
                }
            }
        }
        return v;
    }
}
