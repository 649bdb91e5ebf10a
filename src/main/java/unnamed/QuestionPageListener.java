/*
 * Keeps the question adapter in step with paging and forwards every callback to an optional
 * delegate. onPageSelected records the current position, copies the selected fragment's left and
 * right flags to the movement controller, and starts a load on feedback pages or marks all
 * questions on a case-study end page. When a drag starts, onPageScrollStateChanged uses that
 * recorded position. On the first page of a case-study pair, or a low exam page, it saves the
 * fragment's state to the question manager and selects the next index. On the last practice
 * question it may start a load.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import uk.co.dalsanor.constructionskillsbase.CaseStudyEndFragment;
import uk.co.dalsanor.constructionskillsbase.CaseStudyQuestionFragment;
import uk.co.dalsanor.constructionskillsbase.FeedbackFragment;
import uk.co.dalsanor.constructionskillsbase.NormalQuestionFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionAdapter;
import uk.co.dalsanor.constructionskillsbase.QuestionFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionManager;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionType;

public class QuestionPageListener extends ViewPager.SimpleOnPageChangeListener {

    final QuestionAdapter adapter;
    /**
     * Holds the last position passed to onPageSelected; it stays 0 until the first selection.
     */
    private int currentPosition;
    /**
     * Optional delegate that receives every scroll, state and selection callback; a null value
     * means there is none.
     */
    private ViewPager.OnPageChangeListener listener;

    public QuestionPageListener(QuestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        int subsetOffset = QuestionAdapter.getSubsetOffset(adapter.strategy.questionType);
        final Fragment scrollingFrag;
        final Fragment dragFragment;

        // The subset offset turns the pager position into a position within the question set, e.g.
        // currentPosition 5 with offset 1 gives relativePosition 4.
        int relativePosition = currentPosition - subsetOffset;
        int setPosition;
        switch(state) {

            // dragging
            case ViewPager.SCROLL_STATE_DRAGGING:
                // determine the position of the fragment being dragged from
                setPosition = currentPosition;

                QuestionSelectionType type = adapter.strategy.questionType;
                // Maps the pager position to the question manager's index; in exam simulation,
                // only manager positions below 12 take the pair handling.
                int managerPos = adapter.getQuestionManagerPosition(setPosition);
                // check whether the page being dragged from is part of a case study
                if ((adapter.strategy != null
                        && type == QuestionSelectionType.PRACTICE_CASESTUDY)
                        || ((type == QuestionSelectionType.EXAM_SIMULATION
                        && managerPos < 12)
                            && !QuestionAdapter.isSubsetMode(adapter))) {
                    boolean swipingToNext;

                    int pageCount = getPageCount(adapter.strategy, adapter.questionManager);

                    // A position outside the page range ends the drag handling here, though the
                    // delegate is still told after the switch.
                    if (relativePosition < 0 || relativePosition >= pageCount) {
                        break;
                    }

                    // only the first page of each pair is handled here
                    swipingToNext = ((relativePosition + 1) % 2) == 1;
                    // Even relative positions are first pages: relativePosition 0 gives (0+1)%2 =
                    // 1 and is handled, while 1 gives 0 and is skipped.
                    if (swipingToNext) {
                        // get the fragment at currentPosition
                        dragFragment = adapter.getFragment(setPosition, false);
                        if (dragFragment != null && dragFragment instanceof CaseStudyQuestionFragment) {
                            QuestionFragment caseStudyQuestionFragment = (QuestionFragment) dragFragment;
                            Bundle questionState = caseStudyQuestionFragment.buildSavedState();
                            // The fragment's saved state is written back to the manager at its
                            // manager position before the pager moves on.
                            adapter.questionManager.updateViewState(questionState, managerPos);

                        } else {
                            // dragFragment is unexpectedly not CaseStudyQuestionFragment
                            QuestionAdapter.getLogger(adapter).warning("Expecting a case study fragment but "
                                    + "is null");
                        }

                        adapter.questionManager.getCaseStudyText(managerPos);

                        // Updating the fragment and selecting the next index happen in both
                        // branches above, including after the warning.
                        adapter.updateFragment(dragFragment, currentPosition);
                        adapter.onIndexSelected(currentPosition+1);

                    }
                } else if (type == QuestionSelectionType.PRACTICE_QUESTIONS
                        && currentPosition + 1 == adapter.getQuestionCount()) {
                    // On the last practice question, a drag starts a question load only when not
                    // all questions are marked and the page after it is a feedback fragment.
                    QuestionManager manager = adapter.questionManager;
                    boolean allQuestionsMarked = manager.isAllQuestionsMarked();

                    if (!allQuestionsMarked) {
                        scrollingFrag = adapter.getFragment(currentPosition + 1, false);

                        if (scrollingFrag instanceof FeedbackFragment) {
                            FeedbackFragment feedbackFragment = (FeedbackFragment) scrollingFrag;
                            adapter.startQuestionLoadTask();
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Counts pages for the strategy's question type. Case-study practice uses two pages per
     * question (5 questions give 10), practice uses one per question and exam simulation a fixed
     * 62; any other type throws.
     */
    protected int getPageCount(QuestionSelectionStrategy strategy, QuestionManager manager) {
        int pageCount;
        QuestionSelectionType type = strategy.questionType;
        if (type == QuestionSelectionType.PRACTICE_CASESTUDY) {
            // this lists every case study question and its end screen
            pageCount = adapter.questionManager.getCount() * 2;

        } else if (type == QuestionSelectionType.PRACTICE_QUESTIONS) {

            pageCount = adapter.questionManager.getCount();

        } else if (type == QuestionSelectionType.EXAM_SIMULATION) {

            pageCount = 62;

        } else {
            throw new UnsupportedOperationException(
                    "QuestionSelectionStrategy " + strategy + " is not supported");
        }
        return pageCount;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }

        // The position is recorded after the delegate is told, so during its callback
        // getCurrentPosition still returns the previous page.
        currentPosition = position;

        boolean enable;
        boolean visible;

        Fragment fragment = adapter.getFragment(position, false);


        // Both branches copy the fragment's left and right flags to the movement controller, or
        // disable both moves when it is not a FlagAccessor; only later pages also set touch
        // interception and swipe state.
        if (position == 0) {

            if (fragment instanceof FlagAccessor) {
                FlagAccessor flagAccessor = (FlagAccessor) fragment;
                adapter.movementController.setLeftEnabled(flagAccessor.isLeftEnabled());
                adapter.movementController.setRightEnabled(flagAccessor.isRightEnabled());
            } else {
                adapter.movementController.setLeftEnabled(false);
                adapter.movementController.setRightEnabled(false);
            }
        } else  {

            if (fragment instanceof FlagAccessor) {
                FlagAccessor flagAccessor = (FlagAccessor) fragment;
                enable = flagAccessor.isLeftEnabled();
                visible = flagAccessor.isRightEnabled();
                adapter.movementController.setLeftEnabled(enable);
                adapter.movementController.setRightEnabled(visible);
                // When neither move is enabled, the page's view asks its parents, the pager
                // included, not to intercept touches, so it keeps the swipe; with either move
                // enabled, interception is allowed again.
                boolean disallow = !(enable || visible);
                ViewGroup fragView = (ViewGroup) fragment.getView();
                if (fragView != null) {
                    fragView.requestDisallowInterceptTouchEvent(disallow);
                }
            } else {
                adapter.movementController.setLeftEnabled(false);
                adapter.movementController.setRightEnabled(false);
            }

            if (fragment instanceof QuestionFragment) {
                QuestionFragment qf = (QuestionFragment) fragment;
                qf.applySwipeState();
            }
        }

        // Normal question pages push the adapter's current flagged state to its listener, so the
        // flag control matches the page.
        if (fragment instanceof NormalQuestionFragment) {
            boolean isFlagged = adapter.isCurrentFlagged();
            QuestionAdapter.getListener(adapter).onChecked(isFlagged);
        }

        // A feedback page starts a question load; a case-study end page in case-study practice
        // marks every question in the manager as marked.
        if (fragment instanceof FeedbackFragment) {
            FeedbackFragment feedbackFragment = (FeedbackFragment) fragment;
            adapter.startQuestionLoadTask();
        } else if (adapter.strategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY
                && fragment instanceof CaseStudyEndFragment){
            final QuestionManager manager = adapter.questionManager;
            manager.setAllQuestionsMarked(true);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
