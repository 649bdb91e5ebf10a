/*
 * Pages a question session through a ViewPager, building one fragment per page and keeping
 * answers, flags and case-study text in a QuestionManager indexed by manager position. Three
 * position spaces are in play: the pager position, the raw position into the fragments cache, and
 * the manager position of a question; the compute methods convert between them by selection type.
 * Exam simulations and case-study practice mix intro, question, intermediate and closing pages,
 * while other types show one page per question plus a final feedback or search page. In exam mode
 * a subset shrinks the pager to the chosen questions plus the review page. Fragment add and remove
 * calls are batched in one transaction that finishUpdate commits.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.dalsanor.constructionskillsbase.QuestionManager.SequenceSubset;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionType;
import uk.co.dalsanor.imagitechlibrary.ControllableViewPager;
import uk.co.dalsanor.imagitechlibrary.Logger;

import unnamed.CheckedChangeCallback;
import unnamed.FlagAccessor;
import unnamed.FullSequenceLoadTask;
import unnamed.PagerAdapterBase;
import unnamed.QuestionHost;
import unnamed.QuestionLoadTask;
import unnamed.QuestionPageListener;
import unnamed.QuestionRefreshTask;
import unnamed.StateBundleProvider;

public class QuestionAdapter extends PagerAdapterBase implements CheckedChangeCallback {
    private static final String TAG = QuestionAdapter.class.getSimpleName();

    protected ProgressBar progressBar = null;

    public QuestionManager questionManager;
    private FragmentManager fragmentManager;
    public QuestionSelectionStrategy strategy;
    /**
     * Cache of created fragments indexed by raw position; the constructor prefills it with nulls
     * so set() works for every page the pager asks for.
     */
    private List<Fragment> fragments = null;
    private QuestionPageListener pagePosition = new QuestionPageListener(this);
    private Logger logger = new Logger("QuestionAdapter");
    private QuestionLoadTask questionLoadTask = new QuestionLoadTask(this);
    private FullSequenceLoadTask fullSequenceLoadTask = new FullSequenceLoadTask(this);
    private QuestionRefreshTask refreshTask = new QuestionRefreshTask(this);
    /**
     * Shared by the three start methods: while it is true, none of them executes its task.
     */
    private boolean taskRunning = false;
    /**
     * Manager positions of the questions in the current subset, in pager order; set to null when
     * the subset goes back to FULL.
     */
    private List<Integer> subsetPositions = null;
    /**
     * subsetMode routes counts and positions through subsetPositions; notifyingChange is true
     * while notifyDataSetChanged runs, so setPrimaryItem won't start a nested notification.
     */
    private boolean subsetMode, notifyingChange;
    /**
     * True only while setSubset notifies the pager; getItemPosition then returns cache indices and
     * setPrimaryItem does nothing.
     */
    private boolean updatingSubset;
    private QuestionActivity activity;
    private CheckedChangeCallback listener;
    private QuestionHost host;
    private StateBundleProvider reviewHost;
    /**
     * savedArgs feeds FeedbackFragment.restoreState; searchArgs carries the search page's
     * arguments across its destruction and across saveState and restoreState.
     */
    private Bundle savedArgs, searchArgs;
    /**
     * When true the last exam page is the marked report instead of the review page.
     */
    private boolean markExam;
    /**
     * Instance state of the report fragment, captured in destroyItem and handed to the next report
     * created in instantiateItem.
     */
    private Fragment.SavedState savedState;
    /**
     * Open transaction shared by instantiateItem and destroyItem until finishUpdate commits it.
     */
    private FragmentTransaction transaction = null;
    private Fragment currentFragment = null;


    public ControllableViewPager.MovementController movementController;
    private SequenceSubset subset;

    /**
     * The context is tested against four roles and kept only for those it implements. getCount
     * needs questionManager and strategy, so the cache is sized after both are set; subsetMode is
     * still false, so the size is the raw count.
     */
    public QuestionAdapter(FragmentManager fm, Context context, QuestionSelectionStrategy myStrategy, ControllableViewPager.MovementController movementController, Bundle data, String selectedLabel) {
        fragmentManager = fm;
        this.movementController = movementController;

        subset = SequenceSubset.FULL;

        if (context instanceof QuestionActivity) {
            activity = (QuestionActivity) context;
        }

        if (context instanceof CheckedChangeCallback) {
            listener = (CheckedChangeCallback) context;
        }

        if (context instanceof QuestionHost) {
            host = (QuestionHost) context;
        }

        if (context instanceof StateBundleProvider) {
            reviewHost = (StateBundleProvider) context;
        }

        questionManager = new QuestionManager(context, myStrategy, data, selectedLabel);
        strategy = myStrategy;

        int count = getCount();
        fragments = new ArrayList<Fragment>(count);
        for (int i = 0; i < count; i++) {
            fragments.add(null);
        }
    }

    /**
     * Static accessors expose private state to code holding an adapter.
     */
    public static QuestionHost getHost(QuestionAdapter adapter) {
        return adapter.host;
    }

    public static List<Fragment> getFragments(QuestionAdapter adapter) {
        return adapter.fragments;
    }

    public static CheckedChangeCallback getListener(QuestionAdapter adapter) {
        return adapter.listener;
    }

    public static Logger getLogger(QuestionAdapter adapter) {
        return adapter.logger;
    }

    public static SequenceSubset getSubset(QuestionAdapter adapter) {
        return adapter.subset;
    }

    public static boolean isSubsetMode(QuestionAdapter adapter) {
        return adapter.subsetMode;
    }

    public static void setMarkExam(QuestionAdapter adapter, boolean markExam) {
        adapter.markExam = markExam;
    }

    public static void setSavedArgs(QuestionAdapter adapter, Bundle savedArgs) {
        adapter.savedArgs = savedArgs;
    }

    /**
     * After the manager's state is restored, a marked set shows its stored result again: an exam
     * its report, a practice set its feedback.
     */
    public void loadSavedState() {
        markExam = questionManager.getExamScore() != null;
        if (questionManager.getSessionScore() != null) {
            savedArgs = new Bundle();
            savedArgs.putParcelable("session_score", questionManager.getSessionScore());
        }
    }

    /**
     * A subset page maps to a manager position and then to that question's raw position; the page
     * after the last subset entry maps to the last raw page. Example, exam with subset [3, 15]:
     * page 0 gives manager 3, raw 7; page 1 gives manager 15, raw 29; page 2 gives raw 64.
     */
    public Fragment getItem(int position) {

        Integer managerPosition = getQuestionManagerPosition(position);

        if (subsetMode) {
            if (subsetPositions != null && subsetPositions.size() > 0 && position <= subsetPositions.size() - 1) {
                int rawPosition = computeRawPositionFromQuestionManagerPosition(strategy.questionType, managerPosition);
                return createFragment(rawPosition, managerPosition);
            }
            return createFragment(getRawCount() - 1, managerPosition);
        } else {
            return createFragment(position, managerPosition);
        }
    }

    /**
     * Returns the cached fragment at a raw position when there is one, otherwise builds the page
     * type for that position and stores it. Pages below getFullCount are built from the manager's
     * saved view state; the page past them is the closing page for the selection type.
     */
    public Fragment createFragment(int position, int questionManagerPosition) {

        logger.debug("getItem");

        Fragment fragment = null;
        Fragment f = null;
        // raw skips the intro page, so odd raw values are intermediate pages: position 2 gives raw
        // 1, the intermediate page for question 0, and position 3 gives raw 2, question 1.
        int raw = position - getSubsetOffset(strategy.questionType);
        if (position < getFullCount()) {

            if (fragments.size() > position) {
                f = getFragment(position, true);
                if (f != null) {
                    return f;
                }
            }

            logger.debug("Constructing question or intermediate fragment");
            Bundle args = questionManager.getQuestionViewState(questionManagerPosition);

            // Case-study layout covers every page in case-study practice, but in an exam only
            // pages 0 to 24, which hold the first 12 questions (manager 0 to 11), each followed by
            // an intermediate page.
            if (strategy != null && (strategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY
                    || (strategy.questionType == QuestionSelectionType.EXAM_SIMULATION
                    && questionManagerPosition < 12 && position < 25))) {
                if (position == 0) {
                    if (strategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
                        f = new CaseStudyIntroFragment();
                    } else {
                        f = new PracticeExamIntroFragment();
                    }
                    movementController.setRightEnabled(true);
                } else if (raw % 2 == 1) {
                    // Manager positions 3, 7, 11 and so on close a group of four, so their
                    // intermediate page gets show_case_study_end set.
                    boolean end = questionManagerPosition % 4 == 3;
                    args.putBoolean("show_case_study_end", end);
                    if (strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
                        f = ExamIntermediateCaseStudyFragment.newInstance(args);
                    } else {
                        f = IntermediateCaseStudyFragment.newInstance(args);
                    }
                } else if (strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
                    f = ExamCaseStudyQuestionFragment.newInstance(args);
                } else {
                    f = PracticeCaseStudyQuestionFragment.newInstance(args);
                }
            } else if (strategy != null && strategy.questionType == QuestionSelectionType.EXAM_SIMULATION && position == 25) {
                f = new PracticeExamCaseStudiesOutroFragment();
            } else if (strategy != null && strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
                f = ExamQuestionFragment.newInstance(args);
            } else {
                f = PracticeNormalQuestionFragment.newInstance(args);
            }

            if (fragments.size() <= position) {
                fragments.add(position, f);
            } else {
                fragments.set(position, f);
            }
        } else if (strategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
            f = new CaseStudyEndFragment();
            fragments.set(position, f);
        } else if (strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
            // markExam switches the closing page from review to the marked report; an unmarked
            // exam reuses a cached review fragment when there is one.
            if (markExam) {
                fragment = ExamReportContainerFragment.newInstance(questionManager.getExamScore(), questionManager.getReviewData());
                fragments.set(position, fragment);
            } else {
                if (position < fragments.size()) {
                    fragment = getFragment(position, true);
                    if (fragment == null || !(fragment instanceof PracticeExamReviewFragment)) {
                        fragment = new PracticeExamReviewFragment();
                    }
                } else {
                    fragment = new PracticeExamReviewFragment();
                }
                fragments.set(position, fragment);
            }
            f = fragment;
        } else {
            Fragment cachedFragment = null;

            if (position < fragments.size()) {
                cachedFragment = getFragment(position, true);
                if (cachedFragment != null) {
                    return cachedFragment;
                }
            }

            // Arguments saved from an earlier search page take priority over the host's state
            // bundle, so a recreated page keeps its search.
            if (strategy.questionType == QuestionSelectionType.VIEW_QUESTION_SEARCH) {
                Bundle searchProvidedArgs = reviewHost.getStateBundle();
                if (searchArgs != null) {
                    searchProvidedArgs = searchArgs;
                }
                if (searchProvidedArgs != null) {
                    f = QuestionSearchFragment.newInstance(searchProvidedArgs);
                } else {
                    f = new QuestionSearchFragment();
                }
                fragments.set(position, f);
            } else {
                f = new FeedbackFragment();
                fragments.add(position, f);
            }
        }

        return f;
    }

    /**
     * An exam has 64 pages before the closing page (0 to 63); other types get getQuestionCount
     * plus the intro offset, e.g. 5 case-study questions give 10 + 1 = 11.
     */
    protected int getFullCount() {
        int offset = getSubsetOffset(strategy.questionType);
        return strategy != null && strategy.questionType == QuestionSelectionType.EXAM_SIMULATION ? 64 : getQuestionCount() + offset + 1 - 1;
    }

    /**
     * The offset is the one intro page at position 0 that case-study practice and exams put before
     * the first question.
     */
    public static int getSubsetOffset(QuestionSelectionType questionType) {
        if (questionType == QuestionSelectionType.PRACTICE_CASESTUDY || questionType == QuestionSelectionType.EXAM_SIMULATION) {
            return 1;
        }
        return 0;
    }

    public void startQuestionLoadTask() {
        if (!taskRunning) {
            taskRunning = true;
            questionLoadTask.execute();
        }
    }

    protected void startRefreshTask() {
        if (!taskRunning) {
            taskRunning = true;
            refreshTask.execute();
        }
    }

    public void startFullSequenceLoadTask() {
        if (!taskRunning) {
            taskRunning = true;
            fullSequenceLoadTask.execute();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        logger.debug("Creating object at position " + Integer.toString(position));
        if (transaction == null) {
            transaction = this.fragmentManager.beginTransaction();
        }
        Fragment f = getItem(position);

        if (f instanceof ExamReportContainerFragment && savedState != null) {
            f.setInitialSavedState(savedState);
        }
        f.setMenuVisibility(false);
        f.setUserVisibleHint(false);

        transaction.add(container.getId(), f);

        logger.debug("Updating question or intermediate fragment ");
        updateFragment(f, position);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (f instanceof ExamReportContainerFragment) {
            savedState = fragmentManager.saveFragmentInstanceState(f);
        } else if (f instanceof QuestionSearchFragment) {
            searchArgs = ((QuestionSearchFragment) f).buildArguments();
        }
        transaction.remove(f);

        if (object instanceof Fragment && (object instanceof QuestionFragment || object instanceof IntermediateCaseStudyFragment)) {
            int managerPosition = getArgumentPosition((Fragment) object);
            if (object instanceof QuestionFragment) {
                QuestionFragment qf = (QuestionFragment) object;
                Bundle bundle = qf.buildSavedState();
                this.questionManager.updateViewState(bundle, managerPosition);

                // Release the bitmaps of image views held directly by the pager
                int count = container.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = container.getChildAt(i);
                    if (v instanceof ImageView) {
                        ImageView iv = (ImageView) v;
                        iv.setImageBitmap(null);
                    }
                }
            } else if (object instanceof IntermediateCaseStudyFragment) {
                IntermediateCaseStudyFragment caseStudyFragment = (IntermediateCaseStudyFragment) object;
                String text = caseStudyFragment.getText();
                // Null text leaves the stored case-study text unchanged.
                if (text != null) {
                    this.questionManager.setCaseStudyText(text, managerPosition);
                }
            }
        }
    }

    /**
     * The fragment must have arguments; the "position" int is used as its manager position, and
     * Bundle.getInt gives 0 when the key is absent.
     */
    public int getArgumentPosition(Fragment f) {
        Bundle data = f.getArguments();
        return data.getInt("position");
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getCount() {
        if (!subsetMode) {
            return getRawCount();
        } else {
            return subsetPositions.size() + 1;
        }
    }

    /**
     * Case-study practice adds intro and end pages; an exam adds intro, page 25 and the closing
     * page, giving 65 pages, 0 to 64; other types add only the closing page.
     */
    public int getRawCount() {
        if (strategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
            return getQuestionCount() + 1 + 1;
        } else if (strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
            return getQuestionCount() + 1 + 1 + 1;
        }
        return getQuestionCount() + 1;
    }

    @Override
    public int getQuestionCount() {
        // An exam always has 62 question-side pages: 24 for the 12 case-study questions with their
        // intermediate pages, plus 38 single pages.
        if (strategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
            return questionManager.getCount() * 2;
        } else if (strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
            return 31 * 2;
        } else {
            return questionManager.getCount();
        }
    }

    public void closeDatabases() {
        questionManager.closeDatabases();
    }

    public QuestionPageListener getPagePosition() {
        return pagePosition;
    }

    /**
     * When the manager has no session id, one is taken from the activity's elapsed seconds, which
     * needs the context to have been a QuestionActivity. Non-exam types then copy live fragment
     * states into the manager and re-enable swiping before the session is submitted.
     */
    public Bundle getState() {

        if (!questionManager.hasSessionId()) {
            questionManager.setSessionId(activity.getElapsedSeconds());
        }
        if (strategy.questionType != QuestionSelectionType.EXAM_SIMULATION) {
            syncQuestionPositions();
            refreshSwipeFlags();
        }

        return questionManager.submitSession();
    }

   /**
    * Copies the live fragments' view states into the manager first, so the saved progress includes
    * them.
    */
   public void refreshPositions() {
       syncQuestionPositions();
       questionManager.saveQuestionProgress();
   }

    /**
     * Enables swiping both ways on live flag pages (question and intermediate pages in practice
     * questions, every flag page in an exam) and in every stored view state, so pages later built
     * from those bundles can swipe too.
     */
    public void refreshSwipeFlags() {
        for (Fragment qf : fragments) {
            if (qf instanceof FlagAccessor) {
                if (strategy.questionType == QuestionSelectionType.PRACTICE_QUESTIONS &&
                        (qf instanceof QuestionFragment || qf instanceof IntermediateCaseStudyFragment) ||
                        strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
                    FlagAccessor flagAccessor = (FlagAccessor) qf;
                    flagAccessor.setLeftEnabled(true);
                    flagAccessor.setRightEnabled(true);
                }
            }
        }
        ArrayList<Bundle> states = questionManager.getQuestionViewStates();
        for (Bundle b : states) {
            b.putBoolean("canSwipeLeft", true);
            b.putBoolean("canSwipeRight", true);
        }
        questionManager.setQuestionViewStates(states);
    }


    /**
     * The loop index is the raw cache position, converted to a manager position; only
     * QuestionFragments are copied, while other pages and null slots just advance the count.
     */
    public void syncQuestionPositions() {

        int count = 0;
        for (Fragment frag : fragments) {
            if (frag instanceof QuestionFragment) {
                int managerPosition = computeQuestionManagerPositionFullSequence(strategy.questionType, count);
                Bundle qb = ((QuestionFragment) frag).buildSavedState();
                this.questionManager.updateViewState(qb, managerPosition);
            }
            count += 1;
        }

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        markExam = bundle.getBoolean("mark_exam");
        searchArgs = bundle.getBundle("search_other_args");
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mark_exam", markExam);
        Fragment lastFragment = fragments.get(fragments.size() - 1);
        if (lastFragment instanceof QuestionSearchFragment) {
            searchArgs = ((QuestionSearchFragment) lastFragment).buildArguments();
        }
        bundle.putBundle("search_other_args", searchArgs);
        return bundle;
    }

    public Bundle saveManagerState() {
        return questionManager.saveState();
    }

    /**
     * When true, review and feedback pages are reported as changed so the pager recreates them.
     */
    public boolean positionsStale;

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE forces the pager to recreate the page. POSITION_UNCHANGED leaves it where
        // it is.
        if (positionsStale && (object instanceof PracticeExamReviewFragment || object instanceof FeedbackFragment)) {
            return POSITION_NONE;
        }
        if (subsetMode) {
            fragments.indexOf(object);
            if (object instanceof QuestionFragment) {
                int argsPos = getArgumentPosition((Fragment) object);
                if (argsPos >= 0 && subsetPositions != null && subsetPositions.contains(argsPos)) {
                    return subsetPositions.indexOf(argsPos);
                }
            }
            if (object instanceof PracticeExamReviewFragment) {
                return POSITION_NONE;
            } else if (fragments.contains(object)) {
                return POSITION_NONE;
            }
            try {
                throw new Exception(object + " is not supported for the subset");
            } catch (Exception ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage() + ex.getStackTrace());
                return POSITION_NONE;
            }
        } else {
            if (!updatingSubset) {
                return POSITION_UNCHANGED;
            } else {
                return fragments.indexOf(object);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (!updatingSubset) {
            if (object instanceof PracticeExamReviewFragment) {
                updateFragment(object, position);
            }
            if (subsetMode && !notifyingChange && object instanceof PracticeExamReviewFragment && applySubsetChange()) {
                notifyDataSetChanged();
            } else {
                Fragment f = (Fragment)object;
                if (f != currentFragment) {
                    if (currentFragment != null) {
                        currentFragment.setMenuVisibility(false);
                        currentFragment.setUserVisibleHint(false);
                    }
                    if (f != null) {
                        f.setMenuVisibility(true);
                        f.setUserVisibleHint(true);
                    }
                    currentFragment = f;
                }
            }
        }
    }

    /**
     * Restores the manager first, then makes the pager recheck every page against the restored
     * data.
     */
    public void restoreState(Bundle data) {
        questionManager.restoreState(data);
        notifyDataSetChanged();
    }

    @Override
    public void onIndexSelected(int position) {
        Object item = getFragment(position, false);
        updateFragment(item, position);
    }

    @Override
    public void updateFragment(Object fragment, int position) {
        int manPos = getQuestionManagerPosition(position);
        if (fragment != null) {
            if (fragment instanceof Fragment) {
                if (fragment instanceof IntermediateCaseStudyFragment) {
                    IntermediateCaseStudyFragment casef = (IntermediateCaseStudyFragment) fragment;
                    String text = questionManager.getCaseStudyText(manPos);
                    logger.debug("Updating fragment at position " + position + " with text: " + text);
                    casef.setText(text);
                } else if (fragment instanceof QuestionFragment) {
                    QuestionFragment qf = (QuestionFragment) fragment;
                    Bundle bundle = questionManager.getViewState(manPos);
                    if (bundle != null) {
                        qf.restoreViewState(bundle);
                    }
                } else if (fragment instanceof PracticeExamReviewFragment) {
                    syncQuestionPositions();
                    PracticeExamReviewFragment reviewFragment = (PracticeExamReviewFragment) fragment;
                    int percent = questionManager.getProgressPercent();
                    ArrayList<Bundle> questionViewStates = questionManager.getAllViewStates();
                    reviewFragment.setSubset(subset);
                    reviewFragment.updateResults(percent, questionViewStates);
                } else if (fragment instanceof FeedbackFragment) {
                    if (savedArgs != null) {
                        ((FeedbackFragment) fragment).restoreState(savedArgs);
                    }
                }
            }
        }
    }

    /**
     * With raw false in subset mode, the pager position is first turned into a raw position, and
     * indices past the subset give the last raw page. Logs an error and returns null when the slot
     * is empty or beyond the cache.
     */
    public Fragment getFragment(int position, boolean raw) {
        if (!raw && subsetMode) {
            try {
                if (position >= subsetPositions.size()) {
                    position = getRawCount() - 1;
                } else if (position < subsetPositions.size()) {
                    position = computeRawPositionFromQuestionManagerPosition(strategy.questionType, subsetPositions.get(position));
                } else {
                    position = computeRawPositionFromQuestionManagerPosition(strategy.questionType, subsetPositions.get(subsetPositions.size() - 1));
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage());
                ex.printStackTrace();
                position = -1;
            }
        }
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }
        logger.error("Error in getFragment: " + position + " is null");
        return null;
    }

    public int getCurrentQuestionPosition() {
        return getQuestionManagerPosition(pagePosition.getCurrentPosition());
    }

    /**
     * Maps a raw position to a manager position. A case-study question and its intermediate page
     * share one: raw 1 and 2 give 0, and since Java division truncates toward zero the intro, raw
     * 0, gives (0 - 1) / 2 = 0. In an exam, page 25 and pages from 64 use the page before them (25
     * to 24 to 11, 64 to 63 to 49); pages 26 to 63 give position minus 14.
     */
    public static int computeQuestionManagerPositionFullSequence(QuestionSelectionType questionType, int position) {
        int offset = getSubsetOffset(questionType);
        if (questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
            return (position - offset) / 2;
        } else if (questionType == QuestionSelectionType.EXAM_SIMULATION) {
            if (position < offset) {
                return 0;
            } else if (position >= offset && position < 25) {
                return (position - offset) / 2;
            } else if (position == 25) {
                return computeQuestionManagerPositionFullSequence(questionType, position - 1);
            } else if (position > 25 && position < 64) {
                return position - 12 - offset - 1;
            } else {
                return computeQuestionManagerPositionFullSequence(questionType, position - 1);
            }
        }
        return position - offset;
    }

    public int getQuestionManagerPosition(int position) {
        if (subsetMode) {
            return getSubsetPosition(position);
        }
        return computeQuestionManagerPositionFullSequence(strategy.questionType, position);
    }

    /**
     * Positions past the subset, i.e. the review page, fall back to the manager's last question.
     */
    public int getSubsetPosition(int position) {
        if (subsetPositions != null && subsetPositions.size() > 0 && position <= subsetPositions.size() - 1) {
            return subsetPositions.get(position);
        }
        return questionManager.getCount() - 1;
    }

    /**
     * Turns a manager position into its question page: exam 0 to 11 give 1, 3 up to 23, and 12 or
     * more give position plus 14, e.g. 12 gives 26; case-study practice gives 1 + 2p; other types
     * add the offset of 0.
     */
    public static int computeRawPositionFromQuestionManagerPosition(QuestionSelectionType qt, int position) {
        int offset = getSubsetOffset(qt);
        if (qt == QuestionSelectionType.PRACTICE_CASESTUDY) {
            return offset + position * 2;
        } else if (qt == QuestionSelectionType.EXAM_SIMULATION) {
            if (position < 12) {
                return offset + position * 2;
            } else if (position >= 12) {
                return offset + (position + 12) + 1;
            }
            return -1;
        }
        return offset + position;
    }

    /**
     * In subset mode returns the question's index in the subset, i.e. its pager position, throwing
     * if it is not there; otherwise returns its raw position.
     */
    public int getRawPositionOrThrow(int position) throws Exception {
        if (subsetMode && subsetPositions != null && subsetPositions.size() > 0) {
            if (!subsetPositions.contains(position)) {
                throw new Exception("question not found");
            }
            return subsetPositions.indexOf(position);
        }
        return QuestionAdapter.computeRawPositionFromQuestionManagerPosition(strategy.questionType, position);
    }

    @Override
    public void onChecked(boolean checked) {
        int manPos = getQuestionManagerPosition(pagePosition.getCurrentPosition());
        Bundle b = this.questionManager.getViewState(manPos);
        if (b == null) {
            b = new Bundle();
        }
        b.putBoolean("flagged", checked);
        this.questionManager.updateViewState(b, manPos);
        this.questionManager.setFlagged(manPos, checked);
    }

    public boolean isCurrentFlagged() {
        int manPos = getQuestionManagerPosition(pagePosition.getCurrentPosition());
        Bundle viewState = questionManager.getViewState(manPos);
        if (viewState != null) {
            return viewState.getBoolean("flagged");
        }
        return false;
    }

    /**
     * Only exams have a review page: the last pager page, raw 64 normally or the page after the
     * subset in subset mode.
     */
    public int getReviewPosition() {
        if (strategy != null && strategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
            return getCount() - 1;
        }
        throw new UnsupportedOperationException("Question selection strategy is not supported to show review screen");
    }

    /**
     * Only exams take subsets; other types return at once. Each non-FULL subset turns subset mode
     * on and recomputes positions, FULL clears them. The pager is notified only when the subset
     * value changed, with updatingSubset set so getItemPosition and setPrimaryItem take their
     * subset-change paths.
     */
    public void setSubset(SequenceSubset newSubset) {
        if (strategy.questionType != QuestionSelectionType.EXAM_SIMULATION) {
            return;
        }
        SequenceSubset old = subset;
        if (newSubset == SequenceSubset.UNSEEN) {
            subset = newSubset;
            subsetMode = true;
            applySubsetChange();
        } else if (newSubset == SequenceSubset.UNANSWERED) {
            subset = newSubset;
            subsetMode = true;
            applySubsetChange();
        } else if (newSubset == SequenceSubset.FLAGGED) {
            subset = newSubset;
            subsetMode = true;
            applySubsetChange();
        } else if (newSubset == SequenceSubset.INCORRECT) {
            subset = newSubset;
            subsetMode = true;
            applySubsetChange();
        } else if (newSubset == SequenceSubset.FULL) {
            subset = newSubset;
            subsetPositions = null;
            subsetMode = false;
        } else {
            throw new UnsupportedOperationException(SequenceSubset.class.getName() + " not supported");
        }
        if (old != subset) {
            updatingSubset = true;
            notifyDataSetChanged();
            updatingSubset = false;
        }
    }

    /**
     * Syncs live answers first so the subset reflects them, then replaces subsetPositions and
     * returns true only when the manager gives a non-null list that differs from the previous one.
     */
    public boolean applySubsetChange() {
        if (subsetMode && subset != SequenceSubset.FULL) {
            syncQuestionPositions();
            List<Integer> prev = subsetPositions != null ? new ArrayList<Integer>(subsetPositions) : null;
            List<Integer> next = questionManager.getSubsetIndices(subset);
            if (next != null && (prev == null || !next.equals(prev))) {
                subsetPositions = next;
                return true;
            }
        }
        return false;
    }


    /**
     * Counts the questions in a subset without entering subset mode; a null list counts as 0.
     */
    public int getSubsetCount(SequenceSubset subset) {
        List<Integer> ints = questionManager.getSubsetIndices(subset);
        return ints == null ? 0 : ints.size();
    }

    @Override
    public void notifyDataSetChanged() {
        notifyingChange = true;
        super.notifyDataSetChanged();
        notifyingChange = false;
    }
}
