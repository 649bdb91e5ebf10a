/*
 * Item-click handler for the review grid that passes the chosen cell to the exam callback as an
 * index into the whole sequence.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import uk.co.dalsanor.constructionskillsbase.PracticeExamReviewFragment;

public class PracticeExamItemClickListener implements AdapterView.OnItemClickListener {

    final PracticeExamReviewFragment fragment;

    public PracticeExamItemClickListener(PracticeExamReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions are relative to the adapter's window, so they are converted first. With
        // ReviewGridAdapter's offset of 12, cell 0 becomes index 12.
        fragment.examCallback.onIndexChanged(PracticeExamReviewFragment.getGridAdapter(fragment).toAbsolutePosition(position));
    }


}
