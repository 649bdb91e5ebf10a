package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds all the information about the state of the question pager and its pages.
 * 
 * @param <P> The page type, which is associated with its list via the P -> PL relationship.
 * @param <PL> The page list type.
 * @param <Q> The question type.
 */
public abstract class QuestionPagerState<P extends Page<P>, PL extends PageList<P>, Q extends PageItem & Parcelable>
		extends PageController<P, PL>
{
	/** Loaded questions. */
	protected ArrayList<Q> questions;

	/** Whether all pages are marked. */
	private boolean allMarked;

	/**
	 * Saves the state of the pager and all allocated pages.
	 * 
	 * @return Saved state of the pager.
	 */
	@Override
	public Bundle saveState()
	{
		// Page state is nested under "pages" so the base class's keys cannot clash with this
		// class's own keys.
		Bundle state = new Bundle();
		state.putParcelableArrayList("question_list", questions);
		state.putBoolean("all_marked", allMarked);
		state.putBundle("pages", super.saveState());
		return state;
	}
	
	/**
	 * Restores the state of the pager and the allocated pages and their values.
	 * 
	 * @param state State of the pager.
	 */
	@Override
	public void restoreState(Bundle state)
	{
		// Expects a Bundle made by saveState. The keys here must match the ones written there, or
		// the values come back null or false.
		questions = state.getParcelableArrayList("question_list");
		allMarked = state.getBoolean("all_marked");
		super.restoreState(state.getBundle("pages"));
	}
}
