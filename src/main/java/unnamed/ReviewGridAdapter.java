/*
 * Backs a review grid with a fixed window of 38 cells starting at sequence index 12, numbered 13
 * to 50. getView labels each cell and marks it viewed, flagged or unanswered from the question's
 * Bundle. Cells outside the fragment's current subset are dimmed to 0.3 alpha. isEnabled applies
 * the same subset rules, so dimmed cells with data are not enabled.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.nineoldandroids.view.ViewHelper;

import uk.co.dalsanor.constructionskillsbase.PracticeExamReviewFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionManager.SequenceSubset;
import uk.co.dalsanor.constructionskillsbase.ReviewBadge;

/**
 * ReviewGridAdapter is used as an adapter interface for a gridview (or any view that accepts an
 * adapter) in the 'review' mode of the PracticeExam mode of operation.
 *
 */

public class ReviewGridAdapter extends BaseAdapter implements ListAdapter {

    /* MEMBERS ************************************************************************************/

    final PracticeExamReviewFragment fragment;

    /**
     * Absolute sequence index of grid cell 0, set to 50 minus count in the constructor.
     */
    protected int offset = 0;
    /**
     * Number of grid cells. getCount returns it unchanged.
     */
    protected int count = 0;

    /* CONSTRUCTOR ********************************************************************************/

    public ReviewGridAdapter(PracticeExamReviewFragment fragment) {
        super();
        this.fragment = fragment;
        count = 38;
        // 50 - 38 = 12, so cells cover absolute indices 12 to 49.
        offset = 50 - count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The grid position is converted first, since getQuestionData expects an absolute index.
        return getQuestionData(toAbsolutePosition(position));
    }

    public Bundle getQuestionData(int index) {
        // Takes an absolute index. It reads the fragment's sequence list directly, with no range
        // or null check.
        return (Bundle) PracticeExamReviewFragment.getSequenceItems(fragment).get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Example: relative 0 gives 12, and relative 37 gives 49.
     */
    protected int toAbsolutePosition(int relativePosition) {
        return offset + relativePosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int absolutePosition = toAbsolutePosition(position);
        // One-based label for the badge. Absolute 12 shows as 13.
        final int row = absolutePosition + 1;
        // first-time use: inflate the view and specify its layout params
        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = inflater.inflate(R.layout.review_grid_round, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(layoutParams);
        }

        // Gravity and text are set on every bind, so a recycled badge never shows a stale number.
        ReviewBadge badge = (ReviewBadge) convertView.findViewById(android.R.id.text1);
        badge.setGravity(Gravity.CENTER);
        badge.setText(Integer.toString(row));

        /* Depending on the current view subset, dim the views which are not applicable */
        if (PracticeExamReviewFragment.getSequenceItems(fragment) != null && PracticeExamReviewFragment.getSequenceItems(fragment).size() > absolutePosition) {
            Bundle question = (Bundle) PracticeExamReviewFragment.getSequenceItems(fragment).get(absolutePosition);
            // A cell whose Bundle is null keeps the badge flags and alpha it had from any earlier
            // binding.
            if (question != null) {
                boolean viewed = question.getBoolean("viewed");
                boolean flagged = question.getBoolean("flagged");
                boolean answered = question.getBoolean("answered");
                boolean unanswered = !answered;

                badge.setIndicateViewed(viewed);
                badge.setFlagged(flagged);
                badge.setUnanswered(unanswered);

                // UNSEEN dims viewed questions. UNANSWERED dims answered or never-viewed ones.
                // FLAGGED dims unflagged ones. Any other subset dims nothing. Example: viewed=true
                // and answered=false under UNANSWERED stays at full alpha.
                if (((PracticeExamReviewFragment.getSubset(fragment) == SequenceSubset.UNSEEN && viewed) ||
                        (PracticeExamReviewFragment.getSubset(fragment) == SequenceSubset.UNANSWERED && (answered || !viewed)) ||
                        (PracticeExamReviewFragment.getSubset(fragment) == SequenceSubset.FLAGGED && !flagged))) {
                    // Both branches set alpha so a recycled view never carries another cell's
                    // dimming.
                    ViewHelper.setAlpha(convertView, 0.3f);
                } else {
                    ViewHelper.setAlpha(convertView, 1.0f);
                }
            }
        }

        return convertView;
    }

    /**
     * Gives the same answer as getView's dimming, so a cell can be tapped exactly when it is shown
     * at full opacity.
     */
    @Override
    public boolean isEnabled(int position) {
        // the question data is looked up by ABSOLUTE position
        int absolutePosition = toAbsolutePosition(position);
        // A cell without data is not dimmed by getView, so it stays enabled here too.
        if (PracticeExamReviewFragment.getSequenceItems(fragment) == null || PracticeExamReviewFragment.getSequenceItems(fragment).size() <= absolutePosition) {
            return true;
        }
        Bundle question = getQuestionData(absolutePosition);
        boolean result = true;
        // Each subset gives the opposite of getView's dim condition. A subset with no branch
        // leaves every cell enabled.
        if (PracticeExamReviewFragment.getSubset(fragment) == SequenceSubset.UNSEEN) {
            boolean viewed = question.getBoolean("viewed");
            result = !viewed;
        } else if (PracticeExamReviewFragment.getSubset(fragment) == SequenceSubset.UNANSWERED) {
            boolean viewed = question.getBoolean("viewed");
            boolean answered = question.getBoolean("answered");
            result = !(answered || !viewed);
        } else if (PracticeExamReviewFragment.getSubset(fragment) == SequenceSubset.FLAGGED) {
            boolean flagged = question.getBoolean("flagged");
            result = flagged;
        }
        return result;
    }
}
