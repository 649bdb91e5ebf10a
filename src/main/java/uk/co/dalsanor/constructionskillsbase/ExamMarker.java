/*
 * Marks a finished case-study exam. checkAnswers compares each question's chosen answers, mapped
 * back from the shuffled display order, with its correct-answer array. buildResult calls
 * checkAnswers itself, then groups the per-question results into an ExamScore. correctAnswers and
 * correctCount are the state shared between the two. The grouping reads three fixed blocks of four
 * questions, so at least twelve question bundles are needed.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DbRecord;
import unnamed.ExamScore;
import unnamed.ExamSection;
import unnamed.PassMarkCategoryScore;

public abstract class ExamMarker
    implements DbRecord<List<Bundle>, ExamScore> {

  protected boolean[] correctAnswers;
  protected String examName;
  private int correctCount;

  public ExamScore buildResult(List<Bundle> details) {

    checkAnswers(details);

    PassMarkCategoryScore part;
    ArrayList<PassMarkCategoryScore> scores = new ArrayList<PassMarkCategoryScore>();

    int i = 0;
    // Each case study covers the next four questions and passes at 3. For example, results T,T,F,T
    // give 3 of 4, which meets it. The section as a whole passes at 10 of its 12 questions.
    for (int caseStudy = 0; caseStudy < 3; caseStudy++) {
      part = new PassMarkCategoryScore();
      part.setLabel("Case Study " + (caseStudy + 1));
      part.setPassMark(3);

      int correct = 0;
      for (int question = 0; question < 4; question++) {
        if (this.correctAnswers[i])
          correct++;
        i++;
      }

      part.setOverallScore(correct);
      part.setTotalScore(4);

      scores.add(part);
    }

    ExamSection section = new ExamSection();
    section.setName("Case study");
    section.setPassMark(10);
    section.setCategoryScores(scores);
    List<ExamSection> sections = new ArrayList<ExamSection>();
    sections.add(section);

    ExamScore result = new ExamScore();
    result.setOverallScore(this.correctCount);
    // The overall total is the full number of marked questions, which can exceed the twelve
    // grouped above.
    result.setTotalScore(this.correctAnswers.length);
    result.setName(this.examName);
    result.setSections(sections);

    return result;
  }

  protected void checkAnswers(List<Bundle> details) {

    int questionCount = details.size();
    this.correctAnswers = new boolean[questionCount];
    this.correctCount = 0;

    for (int i = 0; i < questionCount; i++) {
      Bundle b = details.get(i);
      ArrayList<Integer> order = b.getIntegerArrayList("random_answer_order");
      boolean[] selected = b.getBooleanArray("selected_answers");
      int length = b.getInt("answer_count_value");
      boolean[] correct
          = b.getBooleanArray("correct_answer_array");

      // Selected flags arrive in shuffled display order. Mapping them through the order list lines
      // them up with correct_answer_array, so Arrays.equals needs every flag and the length to
      // match exactly.
      selected = sortArrayOrderFrom(order, selected, length);

      if (Arrays.equals(correct, selected)) {
        this.correctAnswers[i] = true;
        this.correctCount++;
      }
      else {
        this.correctAnswers[i] = false;
      }
    }
  }

  public boolean[] getCorrectAnswers() {
    return this.correctAnswers;
  }

  /**
   * Inverse of sortArrayOrderFrom: slot i takes array[order[i]]. For example, order [2,0,1]
   * applied to [F,F,T] gives [T,F,F]. Only the first length slots are filled, and the rest stay
   * false.
   */
  public static boolean[] sortArrayOrderTo(List<Integer> order,
      boolean[] array, int length) {

    boolean[] newArray = new boolean[array.length];

    for (int i = 0; i < length; i++) {
      newArray[i] = array[order.get(i)];
    }

    return newArray;
  }

  /**
   * Element i moves to position order[i]. For example, order [2,0,1] applied to [T,F,F] gives
   * [F,F,T]. Positions never written stay false.
   */
  public static boolean[] sortArrayOrderFrom(List<Integer> order,
      boolean[] array, int length) {

    boolean[] newArray = new boolean[array.length];

    for (int i = 0; i < length; i++) {
      newArray[order.get(i)] = array[i];
    }

    return newArray;
  }
}
