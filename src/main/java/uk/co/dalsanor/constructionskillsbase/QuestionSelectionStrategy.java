/*
 * Plain mutable holder of the settings that choose a session's questions. Some fields are public
 * and also have accessors, while ids and subsetMask are reachable only through their getters and
 * setters.
 */
package uk.co.dalsanor.constructionskillsbase;

/**
 * Rules for choosing the questions of a session: the kind of session, how many questions, the
 * categories (ids), the candidate's subset mask (subsetMask) and, for searches, the question ids.
 */
public class QuestionSelectionStrategy {

	/**
	 * Kinds of session. includesAnswers marks the timed kinds whose answers are scored into a
	 * stored session.
	 */
	public enum QuestionSelectionType {
		PRACTICE_QUESTIONS(true),
		PRACTICE_CASESTUDY(false),
		EXAM_SIMULATION(true),
		PRACTICE_QUESTION_SEARCH(true),
		VIEW_QUESTION_SEARCH(false);

		public final boolean includesAnswers;

		QuestionSelectionType(boolean includesAnswers) {
			this.includesAnswers = includesAnswers;
		}
	}

	public enum QuestionSelectionSubtype {
		NONE,
		FLAGGED
	}

	/**
	 * By default the settings describe a practice-questions session with no subtype and 50
	 * questions.
	 */
	public QuestionSelectionType questionType = QuestionSelectionType.PRACTICE_QUESTIONS;
	public QuestionSelectionSubtype questionSubtype = QuestionSelectionSubtype.NONE;
	/**
	 * 50 is the size of an exam simulation (12 case-study and 38 knowledge questions).
	 */
	public int count = 50;
	public String[] extraArgs;
	/**
	 * Null until setIds is called; the array is stored as given, not copied.
	 */
	private String[] ids;
	/**
	 * 0 until setSubsetMask is called.
	 */
	private int subsetMask;

	public QuestionSelectionType getQuestionType() {
		return questionType;
	}

	public void setQuestionType(QuestionSelectionType questionType) {
		this.questionType = questionType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public int getSubsetMask() {
		return subsetMask;
	}

	public void setSubsetMask(int subsetMask) {
		this.subsetMask = subsetMask;
	}
}
