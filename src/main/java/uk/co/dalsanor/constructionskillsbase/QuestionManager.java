/*
 * Runs one question session on Android. It picks questions from the dataset database according to
 * a QuestionSelectionStrategy, keeps a per-position Bundle of view state alongside the question
 * list, and at the end scores the answers and writes progress and a session result to the user
 * database. The question list and the view-state list are indexed in parallel, and the inherited
 * count limits how many positions are scored, flagged and reported. Selection or restoreState
 * fills both lists, the UI reads and merges bundles through buildQuestionBundle and
 * updateViewState, and submitSession marks the session. saveState and restoreState carry ids, view
 * states, scores and shuffled answer orders across recreation.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.Logger;
import uk.co.dalsanor.imagitechlibrary.Utils;

import unnamed.Answer;
import unnamed.CaseStudyQuestion;
import unnamed.CaseStudyTable;
import unnamed.Category;
import unnamed.CategoryScore;
import unnamed.CitbDatasetDatabase;
import unnamed.CitbUserDatabase;
import unnamed.ExamScore;
import unnamed.LabelledFlag;
import unnamed.NamedFactory;
import unnamed.PageItem;
import unnamed.Question;
import unnamed.QuestionList;
import unnamed.QuestionProgress;
import unnamed.QuestionsTable;
import unnamed.ReviewBaseAdapter;
import unnamed.SessionList;
import unnamed.SessionResult;
import unnamed.TestTypeDbTable;
import unnamed.TheoryCaseStudy;
import unnamed.UserAccessorImpl;

/**
 * Items and count come from QuestionList. Count can be lowered below what the strategy asked for
 * when fewer questions exist, and the loops here that walk positions stop at count rather than at
 * the list sizes.
 */
public class QuestionManager extends QuestionList<Question> {
    Logger log;
    protected CitbDatasetDatabase datasetDatabase;
    protected CitbUserDatabase userDatabase;
    /**
     * The context opens both databases and reads string resources. In exam simulation it is also
     * cast to NamedFactory to create the ExamMarker, so in that mode it must implement
     * NamedFactory.
     */
    Context context = null;
    /**
     * Holds one Bundle per question position. Keys read in this class include selected_answers,
     * viewed, answered, flagged, random_answer_order and case_study_intermediate_text; entries can
     * be null where updateViewState padded the list.
     */
    ArrayList<Bundle> questionViewStates = null;
    private ExamScore examScore = null;
    private SessionList sessionScore = null;
    /**
     * Taken when the manager is built and stored as the date on session results and as the attempt
     * date on progress rows.
     */
    public long startTime = 0;
    /**
     * May be null, and several methods check for that, but submitSession dereferences it directly
     * and so needs it set.
     */
    private QuestionSelectionStrategy selectionStrategy = null;
    /**
     * Set by submitSession after marking. Once true, setSessionId ignores new ids and
     * saveQuestionProgress records correctness on new progress rows.
     */
    private boolean allQuestionsMarked = false;
    /**
     * Holds the exam submission bundle so later getReviewData calls can read its
     * correct_questions_array; it is saved and restored with the rest of the state.
     */
    private Bundle examResult = null;
    /**
     * Zero means no id has been set, as hasSessionId checks. The value is written into the
     * results' elapsed-time field and the exam score's timestamp.
     */
    private long sessionId;
    private String testTypeName;

    /**
     * Restoring from savedState is tried first. With a null bundle, restoreState throws on its
     * first read, and any restore failure falls back to a fresh selection with the given strategy.
     * If that also fails, the error is logged and reset picks random questions using the current
     * count. With no strategy and no usable saved state, the item list stays empty.
     */
    public QuestionManager(Context context, QuestionSelectionStrategy strategy, Bundle savedState, String testType) {
        this.startTime = Utils.getCurrentTime();
        this.log = new Logger("QuestionManager");
        this.context = context;
        this.datasetDatabase = new CitbDatasetDatabase(this.context);
        this.userDatabase = new CitbUserDatabase(this.context);
        this.testTypeName = testType;
        this.questionViewStates = new ArrayList<>();
        // Starting with an empty, non-null list matters because selectQuestions throws when
        // getItems returns null.
        setItems(new ArrayList());
        this.selectionStrategy = strategy;
        try {
            restoreState(savedState);
        } catch (Exception e) {
            if (strategy != null) {
                try {
                    selectQuestions(strategy, testType);
                } catch (Exception ex) {
                    this.log.error(ex.getMessage());
                    reset();
                }
            }
        }
    }

    /**
     * Chooses the item list by strategy type and trims count to the number of questions actually
     * found. It then appends a fresh view state, with six unselected answer flags, for each
     * position before refreshing flags. With a null strategy it draws count random questions,
     * which is how reset works; unknown types throw UnsupportedOperationException.
     */
    protected void selectQuestions(QuestionSelectionStrategy strategy, String testTypeName) {
        if (getItems() != null) {
            QuestionsTable questionsTable = (QuestionsTable) this.datasetDatabase.getAccessor().getQuestionTable();
            CaseStudyTable caseStudyTable = (CaseStudyTable) this.datasetDatabase.getAccessor().getExamTable();
            if (strategy != null) {
                // The requested count is taken from the strategy here and may be reduced below
                // once the real list size is known.
                this.count = strategy.count;
                if (strategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTIONS) {
                    setItems(questionsTable.getRandomList(strategy));
                } else if (strategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_CASESTUDY) {
                    // Case-study practice loads the case study whose id matches the resource
                    // search text and uses all its related items as the questions.
                    TheoryCaseStudy caseStudy = caseStudyTable.findByIdLike(this.context.getString(R.string.case_study_search_text));
                    setItems(new ArrayList(caseStudy.getRelatedItems()));
                } else if (strategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.EXAM_SIMULATION) {
                    setItems(((TestTypeDbTable) this.datasetDatabase.getAccessor().getTestTypeTable()).getQuestionsForCategory(testTypeName));
                } else if (strategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTION_SEARCH || strategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.VIEW_QUESTION_SEARCH) {
                    // For both search types, extraArgs holds the ids of the questions to load.
                    List<String> ids = Arrays.asList(strategy.extraArgs);
                    setItems(questionsTable.getQuestionsByIds(ids));
                } else {
                    throw new UnsupportedOperationException("QuestionSelectionStrategy type not supported");
                }
            } else {
                setItems(questionsTable.selectRandom(this.count));
            }
            int actualSize = getItems().size();
            // Example: the strategy asks for 50 but the table returns 38, so a warning is logged
            // and count becomes 38. This keeps the loops below, and later scoring, within the
            // list.
            if (this.count > actualSize) {
                this.log.warning("Question list is smaller than requested size.\nRequested: " + this.count + ", Actual: " + actualSize);
                this.count = actualSize;
            }
            closeDatabases();
            // New states are appended to whatever the list already holds, so on a first selection
            // state i lines up with item i. The six flags match the six answer slots a Question
            // exposes.
            for (int i = 0; i < this.count; i++) {
                Bundle state = new Bundle();
                boolean[] selectedAnswers = new boolean[6];
                state.putBooleanArray("selected_answers", selectedAnswers);
                this.questionViewStates.add(state);
            }
            // Writes a flagged key into each of the first count states, so later isFlagged calls
            // read the bundle instead of the database.
            refreshFlags();
            return;
        }
        throw new NullPointerException("Question list is not initialised");
    }

    @Override
    public void reset() {
        // Passing a null strategy makes selectQuestions draw count random questions from the
        // question table.
        selectQuestions(null, null);
    }

    @Override
    public void loadFromIds(List<String> ids) {
        setItems(((QuestionsTable) this.datasetDatabase.getAccessor().getQuestionTable()).getQuestionsByIds(ids));
        int count = ids.size();
        for (int i = 0; i < count; i++) {
            Question q = getItems().get(i);
            if (this.questionViewStates != null && this.questionViewStates.size() > i) {
                Bundle state = this.questionViewStates.get(i);
                if (state != null) {
                    ArrayList<Integer> order = state.getIntegerArrayList("random_answer_order");
                    this.log.debug("restored order at " + i + ": " + order);
                    if (order != null) {
                        q.setRandomAnswerOrder(order);
                    }
                }
            }
        }
        refreshFlags();
    }

    /**
     * Returns the stored bundle, which is null for a padded slot, or null when position is past
     * the end of the list.
     */
    public Bundle getViewState(int position) {
        if (this.questionViewStates.size() > position) {
            return this.questionViewStates.get(position);
        }
        return null;
    }

    /**
     * Three cases: pads with nulls when position is beyond the end, appends at the end, or merges
     * into an existing bundle with putAll so keys not in state are kept. Example: with three
     * states and position 5, nulls go in at 3 and 4 and state at 5. Returns false only when an
     * existing bundle equals the incoming one; every other path returns true.
     */
    public boolean updateViewState(Bundle state, int position) {
        int size = this.questionViewStates.size();
        boolean updated = true;
        if (position >= size) {
            if (position > size) {
                for (int j = size; j < position; j++) {
                    this.questionViewStates.add(j, null);
                }
            }
            this.questionViewStates.add(position, state);
        } else {
            Bundle existingState = this.questionViewStates.get(position);
            if (existingState != null) {
                if (existingState.equals(state)) {
                    updated = false;
                }
                // Merging keeps earlier keys such as selected_answers when a caller only supplies
                // a flag or cached text.
                existingState.putAll(state);
                this.questionViewStates.set(position, existingState);
            } else {
                this.questionViewStates.set(position, state);
            }
        }
        return updated;
    }

    public void closeDatabases() {
        this.log.debug("Closing the dataset and user databases");
        this.datasetDatabase.close();
        this.userDatabase.close();
    }

    /**
     * Builds the full display bundle for the item at position, with its saved view state layered
     * on top.
     */
    public Bundle getQuestionViewState(int position) {
        return buildQuestionBundle(getItem(position), position);
    }

    /**
     * Copies into a new bundle the question text, category, the six answers' text, media and
     * case-study text, the subset mask and the answer count. It then derives correct_answer_count
     * and correct_answer_array from each answer's stored correct value, in original answer order.
     * The view state for the position is merged last, so saved keys such as selected_answers,
     * flagged or random_answer_order replace any computed value under the same key.
     */
    public Bundle buildQuestionBundle(Question q, int position) {
        Bundle questionState = new Bundle();
        // The shown number is one-based: position 0 becomes "Question 1".
        questionState.putString("question_number", "Question " + (position + 1));
        questionState.putInt("position", position);
        questionState.putString("question", q.getQuestionText());
        Category category = q.getCategory();
        questionState.putString("category_name", category.getCategoryName());
        questionState.putInt("category_color_index", category.getColourIndex());
        questionState.putInt("category_order_value", category.getOrderValue());
        questionState.putString("answer1_text", q.getAnswer1().getText());
        questionState.putString("answer2_text", q.getAnswer2().getText());
        questionState.putString("answer3_text", q.getAnswer3().getText());
        questionState.putString("answer4_text", q.getAnswer4().getText());
        questionState.putString("answer5_text", q.getAnswer5().getText());
        questionState.putString("answer6_text", q.getAnswer6().getText());
        questionState.putString("answer1_answer_media", q.getAnswer1().getAnswerMedia());
        questionState.putString("answer2_answer_media", q.getAnswer2().getAnswerMedia());
        questionState.putString("answer3_answer_media", q.getAnswer3().getAnswerMedia());
        questionState.putString("answer4_answer_media", q.getAnswer4().getAnswerMedia());
        questionState.putString("answer5_answer_media", q.getAnswer5().getAnswerMedia());
        questionState.putString("answer6_answer_media", q.getAnswer6().getAnswerMedia());
        questionState.putString("answer1_case_study_text", q.getAnswer1().getCaseStudyText());
        questionState.putString("answer2_case_study_text", q.getAnswer2().getCaseStudyText());
        questionState.putString("answer3_case_study_text", q.getAnswer3().getCaseStudyText());
        questionState.putString("answer4_case_study_text", q.getAnswer4().getCaseStudyText());
        questionState.putString("answer5_case_study_text", q.getAnswer5().getCaseStudyText());
        questionState.putString("answer6_case_study_text", q.getAnswer6().getCaseStudyText());
        questionState.putInt("subset_mask", q.getSubsetMask());
        questionState.putInt("answer_count_value", q.getAnswerCount());
        String caseStudyText = q.getCaseStudyText();
        if (caseStudyText != null) {
            questionState.putString("case_study_text", caseStudyText);
        }
        questionState.putString("external_id", q.getExternalId());
        boolean[] correctAnswerArray = new boolean[6];
        int correctAnswerCount = 0;
        Answer[] answers = {q.getAnswer1(), q.getAnswer2(), q.getAnswer3(), q.getAnswer4(), q.getAnswer5(), q.getAnswer6()};
        for (int i = 0; i < answers.length; i++) {
            // Null answers are skipped. The correct value is a database field turned into a
            // boolean by SQLiteDatabaseUtils.
            if (answers[i] != null && SQLiteDatabaseUtils.getBoolean(answers[i].getCorrectAnswer())) {
                correctAnswerCount++;
                correctAnswerArray[i] = true;
            }
        }
        questionState.putInt("correct_answer_count", correctAnswerCount);
        questionState.putBooleanArray("correct_answer_array", correctAnswerArray);
        String questionMedia = q.getQuestionMedia();
        // Example: "Site_Photo.JPG" is lower-cased with the English locale and loses ".jpg",
        // giving "site_photo". Null or empty media leaves the key absent.
        if (questionMedia != null && !questionMedia.equals("")) {
            questionState.putString("question_media", questionMedia.toLowerCase(Locale.ENGLISH).replace(".jpg", ""));
        }
        ArrayList<Integer> randomOrder = q.getRandomAnswerOrder();
        questionState.putIntegerArrayList("random_answer_order", randomOrder);
        // Swipe flags are set only in exam simulation, and only for questions that are also
        // ReviewBaseAdapter instances.
        if (this.selectionStrategy != null && this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.EXAM_SIMULATION && (q instanceof ReviewBaseAdapter)) {
            questionState.putBoolean("canSwipeLeft", true);
            questionState.putBoolean("canSwipeRight", true);
        }
        // This merge must come last so that user state overrides the freshly built values.
        if (this.questionViewStates.size() > position) {
            Bundle existingState = this.questionViewStates.get(position);
            if (existingState != null) {
                questionState.putAll(existingState);
            }
        }
        return questionState;
    }

    /**
     * Scores the session and returns a bundle with its result, or null when it can't be scored.
     * Practice and search modes compare each viewed question's selections with its correct flags,
     * write progress and a SessionResult, and build per-category scores. Exam simulation hands
     * every full view state to an ExamMarker and records its score. Any other strategy type throws
     * UnsupportedOperationException.
     */
    public Bundle submitSession() {
        Bundle submissionResult;
        SessionList sessionScore = getSessionScore();
        if (this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTIONS || this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTION_SEARCH || this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.VIEW_QUESTION_SEARCH) {
            // Fewer view states than count means not every position has state yet. View-only
            // search sessions skip this check.
            if (this.questionViewStates.size() < this.count && this.selectionStrategy.questionType != QuestionSelectionStrategy.QuestionSelectionType.VIEW_QUESTION_SEARCH) {
                this.log.error("Haven't selected all answers\nOnly " + this.questionViewStates.size() + " have been selected");
                submissionResult = null;
            } else if (sessionScore != null) {
                submissionResult = new Bundle();
                submissionResult.putParcelable("session_score", sessionScore);
                return submissionResult;
            } else {
                boolean[] selectionArray = new boolean[this.count];
                UserAccessorImpl ua = this.userDatabase.getAccessor();
                // View-only searches are scored for display but write neither question progress
                // nor a session result.
                boolean updateProgress = this.selectionStrategy.questionType != QuestionSelectionStrategy.QuestionSelectionType.VIEW_QUESTION_SEARCH;
                int correctQuestionsCount = scoreAnswers(selectionArray, ua.getQuestionProgressTable(), updateProgress);
                SessionResult result = new SessionResult();
                result.setCorrect(correctQuestionsCount);
                result.setTotal(this.count);
                result.setTimeElapsed(this.sessionId);
                result.setDate(this.startTime);
                // Practice and search results are stored with type 1; exam simulation results use
                // type 2.
                result.setType(1);
                this.log.debug(result.toString());
                // a practice session passes at 84% or above
                float percent = ((float) correctQuestionsCount / this.count) * 100.0f;
                // Example: 42 correct of 50 gives 84.0 and passes; 41 of 50 gives 82.0 and fails.
                // A zero count gives NaN, which fails the comparison.
                result.setPassed(percent >= 84.0f);
                if (updateProgress) {
                    IDbTable<SessionResult> resultsTable = ua.getSessionTable();
                    resultsTable.insert(result);
                }
                this.userDatabase.close();
                this.log.debug("total correct count: " + correctQuestionsCount);
                submissionResult = new Bundle();
                SessionList newSessionScore = new SessionList();
                newSessionScore.setOverallScore(correctQuestionsCount);
                newSessionScore.setTotalScore(this.count);
                // Groups per-question outcomes by category name. Each question adds one to its
                // category's total, and one to its overall score when selectionArray marks it
                // correct. Example: three questions in one category with two correct give 2 of 3.
                HashMap<String, CategoryScore> categoryMap = new HashMap<>();
                int i = 0;
                for (Question q : getItems()) {
                    Category category = q.getCategory();
                    String categoryName = category.getCategoryName();
                    int colorIndex = category.getColourIndex();
                    int categoryOrder = category.getOrderValue();
                    if (categoryMap.containsKey(categoryName)) {
                        CategoryScore currScore = categoryMap.get(categoryName);
                        currScore.setTotalScore(currScore.getTotalScore() + 1);
                        // selectionArray is indexed by item position in the order scoreAnswers
                        // filled it, and unviewed positions stay false.
                        if (selectionArray[i]) {
                            currScore.setOverallScore(currScore.getOverallScore() + 1);
                        }
                    } else {
                        CategoryScore currScore = new CategoryScore();
                        currScore.setLabel(categoryName);
                        currScore.setTotalScore(1);
                        currScore.setCategoryOrder(categoryOrder);
                        currScore.setColourIndex(colorIndex);
                        if (selectionArray[i]) {
                            currScore.setOverallScore(1);
                        }
                        categoryMap.put(categoryName, currScore);
                    }
                    i++;
                }
                List<CategoryScore> categoryList = new ArrayList<>(categoryMap.values());
                // Re-sorts the categories by their order value. If two categories share an order
                // value, only the one put last is kept.
                SortedMap<Integer, CategoryScore> sortedMap = new TreeMap<>();
                for (CategoryScore score : categoryList) {
                    sortedMap.put(Integer.valueOf(score.getCategoryOrder()), score);
                }
                categoryList.clear();
                categoryList.addAll(sortedMap.values());
                newSessionScore.setItems(categoryList);
                // Caching the score makes later submits take the early return above and lets
                // saveState keep it.
                setSessionScore(newSessionScore);
                submissionResult.putParcelable("session_score", newSessionScore);
                this.allQuestionsMarked = true;
            }
        } else if (this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.EXAM_SIMULATION) {
            try {
                // The context must implement NamedFactory, and create must return an ExamMarker
                // for the test type name. Any failure below is logged and turns into a null
                // result.
                ExamMarker marker = (ExamMarker) ((NamedFactory) this.context).create(this.testTypeName);
                // buildResult receives the complete bundles from getAllViewStates, including
                // correct_answer_array and saved selections, for every position up to count.
                ExamScore examScore = marker.buildResult(getAllViewStates());
                examScore.setTimestamp(this.sessionId);
                setExamScore(examScore);
                UserAccessorImpl ua = this.userDatabase.getAccessor();
                IDbTable<QuestionProgress> questionProgressTable = ua.getQuestionProgressTable();
                IDbTable<SessionResult> resultsTable = ua.getSessionTable();
                // This call only writes progress for each viewed question. The exam's score comes
                // from the marker, not from the count returned here.
                scoreAnswers(new boolean[this.count], questionProgressTable, true);
                SessionResult result = new SessionResult();
                result.setCorrect(examScore.getOverallScore());
                result.setTotal(examScore.getTotalScore());
                result.setDate(this.startTime);
                result.setTimeElapsed(this.sessionId);
                result.setType(2);
                // The passed flag is taken from the exam score's isSelected value.
                result.setPassed(examScore.isSelected());
                resultsTable.insert(result);
                this.userDatabase.close();
                submissionResult = new Bundle();
                submissionResult.putParcelable("session_score", examScore);
                // The marker's per-question correctness, which getReviewData and the INCORRECT
                // subset read back through examResult.
                submissionResult.putBooleanArray("correct_questions_array", marker.getCorrectAnswers());
                this.allQuestionsMarked = true;
                // Kept so that getReviewData and the INCORRECT subset can read
                // correct_questions_array, here and later.
                this.examResult = submissionResult;
                submissionResult.putParcelableArrayList("review_data_list", getReviewData());
            } catch (Exception e) {
                this.log.error(e.getMessage());
                submissionResult = null;
            }
        } else {
            throw new UnsupportedOperationException("Cannot support strategy type " + this.selectionStrategy.questionType);
        }
        return submissionResult;
    }

    /**
     * Walks positions 0 to count-1 and scores only states with viewed set. A question counts as
     * correct only when its selected flags equal its correct flags exactly. Results go into
     * selectionArray, which must have at least count slots. With updateProgress, each scored
     * question's progress row is updated when found by unique id, or inserted otherwise, with its
     * flag state copied in.
     */
    public int scoreAnswers(boolean[] selectionArray, IDbTable<QuestionProgress> questionProgressTable, boolean updateProgress) {
        int correctQuestionsCount = 0;
        for (int i = 0; i < this.count; i++) {
            boolean[] selectedAnswers = null;
            // Every position below count must hold a non-null state here, or getBoolean throws.
            Bundle state = this.questionViewStates.get(i);
            if (state.getBoolean("viewed")) {
                Question q = getItems().get(i);
                boolean[] correctAnswerArray = getCorrectFlags(q);
                selectedAnswers = getSelectedAnswers(i, state);
                // A viewed state with no selected_answers array stops scoring here and returns the
                // count so far; later positions are neither scored nor saved.
                if (selectedAnswers == null) {
                    return correctQuestionsCount;
                }
                // Arrays.equals requires equal lengths as well as equal values, so the stored
                // selection must have as many slots as getAnswerFlags returns.
                if (Arrays.equals(correctAnswerArray, selectedAnswers)) {
                    selectionArray[i] = true;
                    correctQuestionsCount++;
                } else {
                    selectionArray[i] = false;
                }
                if (updateProgress) {
                    QuestionProgress progress = questionProgressTable.findById(q.getUniqueId());
                    boolean updateRecord = false;
                    if (progress != null) {
                        updateRecord = true;
                    } else {
                        progress = new QuestionProgress();
                    }
                    progress.setQuestionId(q.getUniqueId());
                    progress.setCorrect(selectionArray[i]);
                    progress.setTimeElapsed(0L);
                    progress.setDateAttempted(this.startTime);
                    saveFlagState(i, progress);
                    if (updateRecord) {
                        questionProgressTable.update(progress);
                    } else {
                        questionProgressTable.insert(progress);
                    }
                }
            }
        }
        return correctQuestionsCount;
    }

    /**
     * The position is checked against the view-state list, but the flags are read from the state
     * passed in, not from the list.
     */
    public boolean[] getSelectedAnswers(int position, Bundle state) {
        if (this.questionViewStates.size() > position) {
            return state.getBooleanArray("selected_answers");
        }
        return null;
    }

    /**
     * Converts correctness from original answer order into shown order using the question's random
     * answer order, for the first getAnswerCount slots; the rest stay false. Example: order [2, 0,
     * 1] and flags [false, true, false] give [false, false, true], because shown slot 2 holds
     * original answer 1.
     */
    public boolean[] getCorrectFlags(Question q) {
        List<Integer> originalOrder = q.getRandomAnswerOrder();
        boolean[] answerFlags = q.getAnswerFlags();
        boolean[] correctArray = new boolean[answerFlags.length];
        int count = q.getAnswerCount();
        for (int i = 0; i < count; i++) {
            correctArray[i] = answerFlags[originalOrder.get(i).intValue()];
        }
        return correctArray;
    }

    /**
     * Copies the flag onto the progress record before it is saved. The flag comes from the view
     * state, or from the database when the bundle has no flag key.
     */
    public void saveFlagState(int position, QuestionProgress progress) {
        boolean isFlagged = isFlagged(position);
        progress.setFlagged(isFlagged);
    }

    /**
     * Sets question_state to 2 in each state; a null padded entry in the list would make this
     * throw.
     */
    public void markAllAnswered() {
        for (Bundle state : getQuestionViewStates()) {
            state.putInt("question_state", 2);
        }
    }

    public void setExamScore(ExamScore examScore) {
        this.examScore = examScore;
    }

    public ExamScore getExamScore() {
        return this.examScore;
    }

    /**
     * Returns the case-study text chosen by the currently selected answer and caches it under
     * case_study_intermediate_text. With a cached value, it recomputes from a fresh bundle: a null
     * or equal result keeps the cache, and a different one replaces it. Without a cache, the
     * computed text, even null, is stored and returned.
     */
    public String getCaseStudyText(int position) {
        String caseStudyText;
        if (this.questionViewStates.size() > position) {
            Bundle state = this.questionViewStates.get(position);
            if (state != null) {
                String cachedText = state.getString("case_study_intermediate_text");
                if (cachedText != null) {
                    Bundle questionState = getQuestionViewState(position);
                    String newCaseStudyText = findCaseStudyText(questionState, position);
                    if (newCaseStudyText == null || newCaseStudyText.equals(cachedText)) {
                        caseStudyText = cachedText;
                    } else {
                        caseStudyText = newCaseStudyText;
                        setCaseStudyText(caseStudyText, position);
                    }
                    return caseStudyText;
                }
            }
        }
        Bundle questionState = getQuestionViewState(position);
        String newCaseStudyText = findCaseStudyText(questionState, position);
        setCaseStudyText(newCaseStudyText, position);
        return newCaseStudyText;
    }

    /**
     * Maps shown selections back to original answer slots, then returns the case-study text of the
     * lowest-numbered selected original answer, or null when none is selected. Example: order [2,
     * 0, 1] with selections [true, false, false] marks original slot 2, giving
     * answer3_case_study_text. random_answer_order must be present whenever selected_answers is.
     */
    protected String findCaseStudyText(Bundle questionBundle, int position) {
        String caseStudyText = null;
        boolean[] selectedAnswers = questionBundle.getBooleanArray("selected_answers");
        List<Integer> randomOrder = questionBundle.getIntegerArrayList("random_answer_order");
        if (selectedAnswers != null) {
            // The array takes the selection's length but is indexed by the original slot numbers
            // in the order list, so every order value must be below that length.
            boolean[] originalAnswers = new boolean[selectedAnswers.length];
            for (int i = 0; i < randomOrder.size(); i++) {
                originalAnswers[randomOrder.get(i).intValue()] = selectedAnswers[i];
            }
            int i = 0;
            while (true) {
                if (i >= randomOrder.size()) {
                    break;
                } else if (originalAnswers[i]) {
                    caseStudyText = getAnswerCaseStudyText(questionBundle, i);
                    break;
                } else {
                    i++;
                }
            }
        }
        return caseStudyText;
    }

    /**
     * The index is the zero-based original answer slot; anything outside 0 to 5 gives null.
     */
    protected String getAnswerCaseStudyText(Bundle bundle, int i) {
        switch (i) {
            case 0:
                return bundle.getString("answer1_case_study_text");
            case 1:
                return bundle.getString("answer2_case_study_text");
            case 2:
                return bundle.getString("answer3_case_study_text");
            case 3:
                return bundle.getString("answer4_case_study_text");
            case 4:
                return bundle.getString("answer5_case_study_text");
            case 5:
                return bundle.getString("answer6_case_study_text");
            default:
                return null;
        }
    }

    /**
     * Merges only the cached text key into the position's state. It creates a bundle when none
     * exists, so a padded or missing slot gets filled.
     */
    public void setCaseStudyText(String text, int position) {
        Bundle bundle = getViewState(position);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("case_study_intermediate_text", text);
        updateViewState(bundle, position);
    }

    /**
     * Writes the flag to the question's progress row only in practice and search modes; other
     * modes write nothing here. The view state's flagged key is not changed by this method.
     */
    public void setFlagged(int position, boolean flag) {
        if (this.selectionStrategy != null && (this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTIONS || this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTION_SEARCH || this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.VIEW_QUESTION_SEARCH)) {
            Question q = getItem(position);
            String id = q.getUniqueId();
            UserAccessorImpl ua = this.userDatabase.getAccessor();
            IDbTable<QuestionProgress> progressUserSettingsTable = ua.getQuestionProgressTable();
            QuestionProgress progress = progressUserSettingsTable.findById(id);
            if (progress == null) {
                progress = new QuestionProgress();
                progress.setQuestionId(id);
            }
            progress.setFlagged(flag);
            progressUserSettingsTable.update(progress);
        }
    }

    /**
     * The bundle's flagged key wins whenever it is present. Only practice and search modes fall
     * back to the progress table, and an absent row or any other mode yields false.
     */
    public boolean isFlagged(int position) {
        boolean isFlagged = false;
        Bundle questionState = getViewState(position);
        if (questionState != null && questionState.containsKey("flagged")) {
            isFlagged = questionState.getBoolean("flagged");
        } else if (this.selectionStrategy != null && (this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTIONS || this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.PRACTICE_QUESTION_SEARCH || this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.VIEW_QUESTION_SEARCH)) {
            this.log.debug("isFlagged: question manager pos: " + position);
            Question q = getItem(position);
            String id = q.getUniqueId();
            UserAccessorImpl ua = this.userDatabase.getAccessor();
            IDbTable<QuestionProgress> progressUserSettingsTable = ua.getQuestionProgressTable();
            QuestionProgress progress = progressUserSettingsTable.findById(id);
            if (progress != null) {
                isFlagged = progress.isFlagged();
            }
            this.userDatabase.close();
        }
        return isFlagged;
    }

    /**
     * Seeds each of the first count view states with a flagged value. Because isFlagged prefers an
     * existing key, a flag already in a bundle is kept and a missing one is filled from the
     * database. The list is padded through updateViewState when it is shorter than count.
     */
    public void refreshFlags() {
        for (int i = 0; i < this.count; i++) {
            boolean isFlagged = isFlagged(i);
            Bundle flaggedBundle = new Bundle();
            flaggedBundle.putBoolean("flagged", isFlagged);
            updateViewState(flaggedBundle, i);
        }
    }

    /**
     * Once the session has been marked, later ids are ignored, so the stored value stays the one
     * written into the submitted result.
     */
    public void setSessionId(long sessionId) {
        if (!isAllQuestionsMarked()) {
            this.sessionId = sessionId;
        }
    }

    public boolean hasSessionId() {
        return this.sessionId != 0;
    }

    /**
     * Replaces the list reference itself; later updates go to the list passed in.
     */
    public void setQuestionViewStates(ArrayList<Bundle> questionViewStates) {
        this.questionViewStates = questionViewStates;
    }

    public ArrayList<Bundle> getQuestionViewStates() {
        return this.questionViewStates;
    }

    public boolean isAllQuestionsMarked() {
        return this.allQuestionsMarked;
    }

    public void setAllQuestionsMarked(boolean allQuestionsMarked) {
        this.allQuestionsMarked = allQuestionsMarked;
    }

    /**
     * Writes each question's current answer order into its view state so that loadFromIds can
     * restore it. It then packs ids, view states, count, the marked flag, both scores, the test
     * type and the exam result into one bundle. Items beyond the end of the view-state list are
     * saved by id only, and the view-state bundles are changed in place.
     */
    public Bundle saveState() {
        List<Question> items = getItems();
        int count = items.size();
        ArrayList<String> ids = new ArrayList<>(count);
        ArrayList<Bundle> viewState = getQuestionViewStates();
        int vsSize = viewState.size();
        int j = 0;
        for (PageItem q : items) {
            ids.add(q.getUniqueId());
            if (j < vsSize) {
                Bundle existingState = viewState.get(j);
                ArrayList<Integer> originalOrder = q.getRandomAnswerOrder();
                this.log.debug("saved order at " + j + ": " + originalOrder);
                // Each state in range must be non-null, since putIntegerArrayList is called on it
                // directly.
                existingState.putIntegerArrayList("random_answer_order", originalOrder);
                viewState.set(j, existingState);
                j++;
            } else {
                j++;
            }
        }
        Bundle state = new Bundle();
        state.putStringArrayList("question_id_list", ids);
        state.putParcelableArrayList("question_view_state", viewState);
        state.putInt("size", this.count);
        state.putBoolean("all_questions_marked", isAllQuestionsMarked());
        state.putParcelable("session_score", getSessionScore());
        state.putParcelable("exam_score_session", getExamScore());
        state.putString("test_type_name", this.testTypeName);
        state.putBundle("exam_result", this.examResult);
        return state;
    }

    /**
     * Order matters here: view states must be set before loadFromIds, which reads
     * random_answer_order from them. A null bundle throws at the first read, which the constructor
     * catches to fall back to a new selection. Missing keys give zero, false or null.
     */
    public void restoreState(Bundle state) {
        List<String> ids = state.getStringArrayList("question_id_list");
        ArrayList<Bundle> viewState = state.getParcelableArrayList("question_view_state");
        if (viewState != null) {
            setQuestionViewStates(viewState);
        }
        this.testTypeName = state.getString("test_type_name");
        // count is restored from the saved size, not derived from the id list.
        this.count = state.getInt("size");
        setAllQuestionsMarked(state.getBoolean("all_questions_marked", false));
        SessionList sessionScore = (SessionList) state.getParcelable("session_score");
        if (sessionScore != null) {
            setSessionScore(sessionScore);
        }
        ExamScore examScore = (ExamScore) state.getParcelable("exam_score_session");
        if (examScore != null) {
            setExamScore(examScore);
        }
        this.examResult = state.getBundle("exam_result");
        loadFromIds(ids);
    }

    public SessionList getSessionScore() {
        return this.sessionScore;
    }

    public void setSessionScore(SessionList sessionScore) {
        this.sessionScore = sessionScore;
    }

    /**
     * Null entries are skipped, and only states with viewed set to true are counted.
     */
    public int getViewedCount() {
        int viewedCount = 0;
        for (Bundle questionState : this.questionViewStates) {
            if (questionState != null) {
                boolean viewed = questionState.getBoolean("viewed");
                if (viewed) {
                    viewedCount++;
                }
            }
        }
        return viewedCount;
    }

    /**
     * Integer percentage rounded down: 7 viewed of 20 gives 700 / 20 = 35. count must be non-zero,
     * or the division throws ArithmeticException.
     */
    public int getProgressPercent() {
        return (getViewedCount() * 100) / this.count;
    }

    /**
     * In exam simulation, builds one labelled flag per position from the saved
     * correct_questions_array, labelled with the one-based number and the question text.
     * Case-study questions put their case-study text on a line before the question. Example:
     * position 2 gives a label starting "3. ". Returns null before the exam is submitted; other
     * modes throw UnsupportedOperationException.
     */
    public ArrayList<LabelledFlag> getReviewData() {
        ArrayList<LabelledFlag> reviewData;
        if (this.selectionStrategy != null && this.selectionStrategy.questionType == QuestionSelectionStrategy.QuestionSelectionType.EXAM_SIMULATION) {
            if (this.examResult == null) {
                return null;
            }
            boolean[] correctQuestions = this.examResult.getBooleanArray("correct_questions_array");
            reviewData = new ArrayList<>();
            List<Question> questions = this.items;
            for (int i = 0; i < this.count; i++) {
                String txt = "" + (i + 1) + ". ";
                Question q = questions.get(i);
                if (q instanceof CaseStudyQuestion) {
                    txt = txt + q.getCaseStudyText() + "\n";
                }
                reviewData.add(new LabelledFlag(correctQuestions[i], txt + q.getQuestionText()));
            }
        } else {
            throw new UnsupportedOperationException();
        }
        return reviewData;
    }

    /**
     * Builds the complete display bundle, saved state included, for each position up to count;
     * this is the input the exam marker scores.
     */
    public ArrayList<Bundle> getAllViewStates() {
        ArrayList<Bundle> viewStates = new ArrayList<>(this.count);
        for (int i = 0; i < this.count; i++) {
            viewStates.add(getQuestionViewState(i));
        }
        return viewStates;
    }

    /**
     * Writes a progress row for each of the first count questions. Existing rows only get their id
     * and flag state refreshed. New rows get the attempt date, plus correctness once the session
     * is marked, and the view-state list must hold a state at each new row's position.
     */
    public void saveQuestionProgress() {
        UserAccessorImpl ua = this.userDatabase.getAccessor();
        IDbTable<QuestionProgress> questionProgressTable = ua.getQuestionProgressTable();
        List<Question> items = getItems();
        for (int i = 0; i < this.count; i++) {
            Question q = items.get(i);
            QuestionProgress progress = questionProgressTable.findById(q.getUniqueId());
            boolean updateRecord = false;
            if (progress != null) {
                updateRecord = true;
            } else {
                progress = new QuestionProgress();
                progress.setQuestionId(q.getUniqueId());
                Bundle state = this.questionViewStates.get(i);
                boolean[] correctAnswerArray = getCorrectFlags(q);
                boolean[] selectedAnswers = getSelectedAnswers(i, state);
                if (isAllQuestionsMarked()) {
                    progress.setCorrect(Arrays.equals(correctAnswerArray, selectedAnswers));
                    progress.setTimeElapsed(0L);
                }
                progress.setDateAttempted(this.startTime);
            }
            progress.setQuestionId(q.getUniqueId());
            saveFlagState(i, progress);
            if (updateRecord) {
                questionProgressTable.update(progress);
            } else {
                questionProgressTable.insert(progress);
            }
        }
    }

    /**
     * Returns the view-state positions that match the subset. UNSEEN, UNANSWERED and FLAGGED scan
     * from position 12 up, so positions 0 to 11 never appear in them. UNANSWERED means viewed but
     * not answered. INCORRECT lists the positions whose exam review flag is false. FULL, like any
     * unhandled value, throws UnsupportedOperationException.
     */
    public List<Integer> getSubsetIndices(SequenceSubset subset) {
        List<Integer> indices = new ArrayList<>();
        List<Bundle> bundles = this.questionViewStates;
        int count = this.questionViewStates.size();
        if (subset == SequenceSubset.UNSEEN) {
            for (int i = 12; i < count; i++) {
                boolean viewed = bundles.get(i).getBoolean("viewed", false);
                if (!viewed) {
                    indices.add(Integer.valueOf(i));
                }
            }
        } else if (subset == SequenceSubset.UNANSWERED) {
            for (int i = 12; i < count; i++) {
                Bundle bundle = bundles.get(i);
                boolean answered = bundle.getBoolean("answered");
                boolean viewed = bundle.getBoolean("viewed", false);
                if (!answered && viewed) {
                    indices.add(Integer.valueOf(i));
                }
            }
        } else if (subset == SequenceSubset.FLAGGED) {
            for (int i = 12; i < count; i++) {
                boolean flagged = bundles.get(i).getBoolean("flagged");
                if (flagged) {
                    indices.add(Integer.valueOf(i));
                }
            }
        } else if (subset != SequenceSubset.INCORRECT) {
            throw new UnsupportedOperationException("Subset not supported");
        } else {
            // getReviewData throws for non-exam modes and returns null before submission; the null
            // case ends in the same exception as unsupported subsets.
            List<LabelledFlag> reviewData = getReviewData();
            if (reviewData != null) {
                int size = reviewData.size();
                for (int i = 0; i < size; i++) {
                    if (!reviewData.get(i).isFlag()) {
                        indices.add(Integer.valueOf(i));
                    }
                }
                return indices;
            }
            throw new UnsupportedOperationException("Subset not supported");
        }
        return indices;
    }

    /**
     * Named subsets of question positions; getSubsetIndices handles all of them except FULL.
     */
    public enum SequenceSubset {
        FULL,
        UNSEEN,
        UNANSWERED,
        FLAGGED,
        INCORRECT
    }
}
