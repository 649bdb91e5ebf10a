/*
 * Handles the button that starts a practice session. It checks that at least one category row is
 * checked and that the question-count slider is above zero, then builds an intent for the question
 * activity carrying the selected categories, the selection type, the question count and, when the
 * header row is checked, a flagged marker. It saves the selection before starting that activity
 * and finishing the current one; otherwise it shows a short message about the first unmet
 * condition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import uk.co.dalsanor.constructionskillsbase.CategoriesActivity;
import uk.co.dalsanor.constructionskillsbase.R;
import uk.co.dalsanor.constructionskillsbase.VariantConfig;

public class PracticeClickListener implements View.OnClickListener {
	final CategoriesActivity activity;
	
	public PracticeClickListener(CategoriesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		// check and make sure that at least one checkbox is ticked
		boolean categorySelected = false;
		// Stops at the first checked row; an empty list leaves categorySelected false. A header
		// row, if present, is counted like any other position.
		for (int i=0; i<activity.categoryList.getCount(); i++) {
			if (activity.categoryList.isItemChecked(i)) {
				categorySelected = true;
				break;
			}
		}
		// A missing slider counts as not enough questions, so such a layout never starts a
		// session.
		boolean enoughQuestions = ( activity.questionCountSeekBar != null && activity.questionCountSeekBar.getProgress() > 0 );
		if (categorySelected && enoughQuestions) {
			Intent questionIntent = new Intent().setClass(activity, VariantConfig.getQuestionActivityClass());
			List<String> categories = activity.getSelectedCategories();
			// leave out the Case Study category
			if (categories.contains(activity.getString(R.string.category_case_study))) {
				// remove(int) drops only the entry at the first matching index, so a repeated Case
				// Study name would remain once more.
				categories.remove(categories.indexOf(activity.getString(R.string.category_case_study)));
			}
			questionIntent.putExtra("categories", categories.toArray(new String[categories.size()]));
			questionIntent.putExtra("selection_type", "practice_questions");
			if (activity.questionCountSeekBar != null) {
				int questionCount = activity.questionCountSeekBar.getProgress();
				// Always true here, since enoughQuestions already required progress above zero.
				if ( questionCount > 0 ) questionIntent.putExtra("question_count", questionCount);
			}
			// The header's checked state becomes the flagged extra; when it is unchecked the extra
			// is simply absent.
			if (CategoriesActivity.getHeaderView(activity) != null && CategoriesActivity.getHeaderView(activity).isChecked()) {
				questionIntent.putExtra("flagged", true);
			}
			// Saves the selection before this screen finishes.
			activity.saveSelection();
			activity.startActivity(questionIntent);
			activity.finish();
		} else {
			// When both checks fail, only the missing-category message is shown.
			if (!categorySelected) {
				Toast.makeText(
						activity, 
						"Select some categories first", 
						Toast.LENGTH_SHORT).show();
			} else if (!enoughQuestions) {
				Toast.makeText(
						activity, 
						"Use slider to select more questions", 
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
