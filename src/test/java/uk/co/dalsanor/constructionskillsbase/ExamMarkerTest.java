/*
 * Checks the mock exam's marking rules on hand-built answer bundles, without running the exam
 * screens. The question helper builds one stored question state. mark lays out a 50-question exam,
 * three four-question case studies followed by knowledge questions. Both tests pass the list to
 * the marker that QuestionActivity returns for the "MAP" type. They then read the result for each
 * case study, the section and the whole exam through collectItems.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ExamScore;
import unnamed.QuestionStatus;

/** The marking rules of the mock exam, as QuestionActivity's marker applies them. */
@RunWith(RobolectricTestRunner.class)
public class ExamMarkerTest {
    /** A question with answers A-D (A and C right) shown in the order C, A, D, B. */
    private static Bundle question(boolean... shown) {
        Bundle b = new Bundle();
        // Each position in the shown order holds an original answer index: shown 0 is C (2), shown
        // 1 is A (0), shown 2 is D (3) and shown 3 is B (1).
        b.putIntegerArrayList("random_answer_order", new ArrayList<>(Arrays.asList(2, 0, 3, 1)));
        b.putInt("answer_count_value", 4);
        b.putBooleanArray("correct_answer_array", new boolean[] {true, false, true, false, false, false});
        // Selections are given by shown position and padded with false to six entries, matching
        // the length of the correct-answer array.
        b.putBooleanArray("selected_answers", Arrays.copyOf(shown, 6));
        return b;
    }

    /**
     * RIGHT picks shown 0 and 1, which are C and A, exactly the right pair; WRONG picks D and B,
     * neither of them right.
     */
    private static final Bundle RIGHT = question(true, true, false, false);
    private static final Bundle WRONG = question(false, false, true, true);

    /** Marks 50 questions: the case studies get the given number right each, the rest as given. */
    private static ExamScore mark(int[] caseStudies, Bundle knowledge) {
        List<Bundle> exam = new ArrayList<>();
        // Each case study gets its first `right` questions right, so {3, 4, 3} gives RIGHT RIGHT
        // RIGHT WRONG, then four RIGHT, then RIGHT RIGHT RIGHT WRONG: 12 questions, followed by 38
        // copies of knowledge.
        for (int right : caseStudies) {
            for (int q = 0; q < 4; q++) {
                exam.add(q < right ? RIGHT : WRONG);
            }
        }
        while (exam.size() < 50) {
            exam.add(knowledge);
        }
        return new QuestionActivity().getExamMarker("MAP").buildResult(exam);
    }

    private static List<QuestionStatus> rows(ExamScore score) {
        List<QuestionStatus> rows = new ArrayList<>();
        score.collectItems(rows);
        return rows;
    }

    @Test
    public void aQuestionCountsOnlyWithExactlyTheRightAnswers() {
        // The marker is kept so that its per-question results can be read after buildResult.
        ExamMarker marker = new QuestionActivity().getExamMarker("MAP");
        List<Bundle> exam = new ArrayList<>(Arrays.asList(RIGHT, question(true, false, false, false),
                question(true, true, true, false), WRONG, question(false, false, false, false)));
        while (exam.size() < 50) {
            exam.add(RIGHT);
        }
        ExamScore score = marker.buildResult(exam);
        // Traced through the shown order: C alone misses A, C A D adds a wrong answer, D B is
        // wrong and no answer is empty, so only the first question counts.
        assertArrayEquals(new boolean[] {true, false, false, false, false}, Arrays.copyOf(marker.getCorrectAnswers(), 5));
        // Row 0 is Case Study 1, made of the first four questions, so its score is that single
        // exact match.
        assertEquals(1, rows(score).get(0).getOverallScore());
    }

    @Test
    public void aCaseStudyPassesAtThreeOfFourAndTheSectionAndExamWhenAllDo() {
        ExamScore score = mark(new int[] {3, 4, 3}, WRONG);
        List<QuestionStatus> rows = rows(score);
        assertEquals(Arrays.asList("Case Study 1", "Case Study 2", "Case Study 3", "Case study"),
                Arrays.asList(rows.get(0).getLabel(), rows.get(1).getLabel(), rows.get(2).getLabel(), rows.get(3).getLabel()));
        assertTrue(rows.get(0).isSelected());
        // Row 3 is the section: 3 + 4 + 3 = 10 right out of 12.
        assertEquals(10, rows.get(3).getOverallScore());
        assertEquals(12, rows.get(3).getTotalScore());
        assertTrue(rows.get(3).isSelected());
        // As the code has it, the knowledge questions do not decide the result.
        assertTrue(score.isSelected());

        // One case study at 2 of 4 fails it, its section and the exam, however the others went.
        score = mark(new int[] {2, 4, 4}, RIGHT);
        rows = rows(score);
        assertFalse(rows.get(0).isSelected());
        assertTrue(rows.get(1).isSelected());
        // The section fails here even at 2 + 4 + 4 = 10 of 12, because one of its case studies
        // failed.
        assertFalse(rows.get(3).isSelected());
        assertFalse(score.isSelected());

        // Each case study passing is not enough: the section also needs 10 of 12.
        score = mark(new int[] {3, 3, 3}, RIGHT);
        rows = rows(score);
        assertTrue(rows.get(0).isSelected() && rows.get(1).isSelected() && rows.get(2).isSelected());
        // 3 + 3 + 3 = 9 of 12, one short of the section's 10.
        assertEquals(9, rows.get(3).getOverallScore());
        assertFalse(rows.get(3).isSelected());
        assertFalse(score.isSelected());
    }
}
