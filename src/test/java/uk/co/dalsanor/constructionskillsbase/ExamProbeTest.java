package uk.co.dalsanor.constructionskillsbase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.cytavex.map.lite.MapLiteQuestionActivity;
import unnamed.CitbDatasetDatabase;

@RunWith(RobolectricTestRunner.class)
public class ExamProbeTest {
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void probe() {
        new CitbDatasetDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapLiteQuestionActivity.class).putExtra("selection_type", "practice_exam");
        MapLiteQuestionActivity a = Robolectric.buildActivity(MapLiteQuestionActivity.class, i).setup().get();
        settle();
        QuestionAdapter ad = QuestionActivity.getQuestionAdapter(a);
        System.out.println("PROBE count=" + ad.getCount() + " items=" + ad.questionManager.getQuestionCount() + " title=" + a.getTitle());
        for (int p = 0; p < ad.getCount(); p++) {
            QuestionActivity.getViewPager(a).setCurrentItem(p, false);
            settle();
            Fragment f = ad.getFragment(p, false);
            System.out.println("PROBE page " + p + " " + (f == null ? null : f.getClass().getSimpleName()) + " timer=" + (QuestionActivity.getTimerText(a) == null ? null : QuestionActivity.getTimerText(a).getText()));
        }
    }
}
