/*
 * Reacts to question pager page changes. Selecting a page resets audio playback, records the
 * page's fragment class and colours the action bar. The fragment type and selection strategy
 * decide the bar colour, reviewability, the title and progress bar visibility. Scroll-state events
 * reuse the stored position and currentFragmentClass to lock forward movement into an intermediate
 * case study page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import uk.co.dalsanor.constructionskillsbase.CaseStudyQuestionFragment;
import uk.co.dalsanor.constructionskillsbase.CategoryColours;
import uk.co.dalsanor.constructionskillsbase.FeedbackFragment;
import uk.co.dalsanor.constructionskillsbase.IntermediateCaseStudyFragment;
import uk.co.dalsanor.constructionskillsbase.NormalQuestionFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionActivity;
import uk.co.dalsanor.constructionskillsbase.QuestionFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionSearchFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionType;

/**
 * QuestionPageChangeListener
 * <p/>
 * Listens for events representing page changes
 */
public class QuestionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final QuestionActivity activity;

    /**
     * Set on each page selection. onPageScrollStateChanged reads it to find the page after the
     * current one, and it is 0 until the first selection.
     */
    private int currentPosition = 0;

    public QuestionPageChangeListener(QuestionActivity activity) {
        this.activity = activity;
    }

    public QuestionPageChangeListener(QuestionActivity activity, QuestionDataObserver dataSetObserver) {
        this(activity);
    }

    @Override
    public void onPageSelected(int position) {
        // Default when no category colour applies. It is also kept when the colour value matches
        // no case in the switch.
        int resource_id = R.drawable.transparent;
        super.onPageSelected(position);
        currentPosition = position;
        // The reset is wrapped so that a player in the wrong state only logs an error. The rest of
        // the page change still runs.
        if (activity.mediaPlayer != null) {
            try {
                activity.mediaPlayer.reset();
            } catch (IllegalStateException ex) {
                activity.logger.error("MediaPlayer object is in wrong state");
                activity.logger.error(ex.getMessage());
            }
            if (QuestionActivity.getVoiceOverListener(activity) != null) {
                QuestionActivity.getVoiceOverListener(activity).reset();
            }
            // The previous page's completion listener is removed. Any sequencing for the new page
            // needs a listener attached again.
            activity.mediaPlayer.setOnCompletionListener(null);
        }

        // update the action bar for the selected page
        Fragment fragment = QuestionActivity.getQuestionAdapter(activity).getFragment(position, false);
        ActionBar ab = activity.getSupportActionBar();

        // currentFragmentClass keeps its earlier value when the adapter has no fragment at this
        // position.
        if (fragment != null) {
            activity.currentFragmentClass = fragment.getClass();
        }

        // Only FlagAccessor fragments can be reviewable or coloured. Any other page, including a
        // null fragment, takes the else branch with a transparent bar.
        if (fragment instanceof FlagAccessor) {
            // FlagAccessor pages that are neither question nor intermediate case study pages are
            // not reviewable. A FeedbackFragment also notifies the activity that feedback was
            // shown.
            if (!(fragment instanceof QuestionFragment) && !(fragment instanceof IntermediateCaseStudyFragment)) {
                if (fragment instanceof FeedbackFragment) {
                    activity.onFeedbackShown();
                }
                activity.setReviewable(false);
                ab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
            } else {
                activity.setReviewable(true);
                // Colour is applied for practice questions, or for exam simulation on
                // NormalQuestionFragment subclasses. The fragment is non-null here, so
                // currentFragmentClass was just set to its class. Other modes keep the previous
                // bar background.
                if (QuestionActivity.getSelectionStrategy(activity).questionType == QuestionSelectionType.PRACTICE_QUESTIONS || (QuestionActivity.getSelectionStrategy(activity).questionType == QuestionSelectionType.EXAM_SIMULATION && NormalQuestionFragment.class.isAssignableFrom(activity.currentFragmentClass))) {
                    // The category_color_index stored in the question's view state for this
                    // fragment's argument position is converted to zero-based, then mapped through
                    // CategoryColours.COLOURS to a colour value.
                    int colour_index = CategoryColours.getZeroBasedColourIndex(QuestionActivity.getQuestionAdapter(activity).questionManager.getQuestionViewState(QuestionActivity.getQuestionAdapter(activity).getArgumentPosition(fragment)).getInt("category_color_index"));
                    int action_bar_colour_index = CategoryColours.COLOURS[colour_index];
                    // Colour values 1 to 9 each pick a fixed drawable resource id. Anything else
                    // leaves the transparent default from the start of the method.
                    switch (action_bar_colour_index) {
                        case 1:
                            resource_id = 2130837513;
                            break;

                        case 2:
                            resource_id = 2130837515;
                            break;

                        case 3:
                            resource_id = 2130837512;
                            break;

                        case 4:
                            resource_id = 2130837508;
                            break;

                        case 5:
                            resource_id = 2130837514;
                            break;

                        case 6:
                            resource_id = 2130837509;
                            break;

                        case 7:
                            resource_id = 2130837510;
                            break;

                        case 8:
                            resource_id = 2130837511;
                            break;

                        case 9:
                            resource_id = 2130837507;
                            break;

                        default:
                            break;

                    }
                    ab.setBackgroundDrawable(activity.getResources().getDrawable(resource_id));
                }
            }
        } else {
            activity.setReviewable(false);
            ab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        }

        // Only in search mode is the title changed. The search screen and the results pages get
        // different strings, and other modes keep their title.
        if (QuestionActivity.getSelectionStrategy(activity).questionType == QuestionSelectionType.VIEW_QUESTION_SEARCH) {
            // Show different title depending on whether this is the search (keyword or textbox) screen or not
            if (fragment instanceof QuestionSearchFragment) {
                activity.setTitle(activity.getString(R.string.text_label_view_questions_by_search));
            } else {
                activity.setTitle(activity.getString(R.string.text_label_view_questions_search_results));
            }
        }
        // Progress is updated for every selected page, whatever its type.
        activity.updateProgress(position);

        // Reviewability was set earlier in this call, so the progress bar shows only for
        // reviewable pages and is removed from layout otherwise.
        if (QuestionActivity.isReviewable(activity)) {
            if (QuestionActivity.getProgressBar(activity).getVisibility() != View.VISIBLE) {
                QuestionActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            }
        } else {
            QuestionActivity.getProgressBar(activity).setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // must be dragging, must not be null, must be a case study
        boolean shouldLock = state == ViewPager.SCROLL_STATE_DRAGGING
                && QuestionActivity.getSelectionStrategy(activity) != null
                && activity.currentFragmentClass != null
                && (QuestionActivity.getSelectionStrategy(activity).questionType == QuestionSelectionType.PRACTICE_CASESTUDY
                || QuestionActivity.getSelectionStrategy(activity).questionType == QuestionSelectionType.EXAM_SIMULATION
                && !QuestionActivity.getQuestionAdapter(activity).questionManager.isAllQuestionsMarked()
                && CaseStudyQuestionFragment.class.isAssignableFrom(activity.currentFragmentClass));
        // Because && binds tighter than ||, the all-marked and CaseStudyQuestionFragment checks
        // apply only to EXAM_SIMULATION. PRACTICE_CASESTUDY qualifies with any non-null fragment
        // class, and only the start of a drag is considered.
        if (shouldLock) {
            // Example: after page 4 is selected, a drag checks page 5. Before any selection the
            // stored position is 0, so page 1 is checked.
            int nextPosition = currentPosition + 1;
            Fragment nextFragment = QuestionActivity.getQuestionAdapter(activity).getFragment(nextPosition, false);
            // A missing next fragment fails the instanceof test, so nothing is locked.
            if (nextFragment instanceof IntermediateCaseStudyFragment) {
                QuestionActivity.getViewPager(activity).lockForward();
            }
        }
    }

}
