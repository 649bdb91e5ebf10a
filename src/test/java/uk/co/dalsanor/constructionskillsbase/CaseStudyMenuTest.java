/*
 * Drives the case study menu, which is the fourth page of the main activity's pager, under
 * Robolectric. Each test taps one button and checks the activity it starts. Setup creates the
 * dataset database and writes the preferences before the main activity is built, then selects page
 * 3 and lets background work finish. The practice case study's intent is passed to a new question
 * activity, whose pages are walked with the ExamTest helpers. The video buttons are checked
 * against a local server whose answer reaches the main looper some time after the tap.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.VideoHostServer;
import uk.co.cytavex.map.lite.MapLiteMainActivity;
import uk.co.cytavex.map.lite.MapLiteQuestionActivity;
import unnamed.CitbDatasetDatabase;

/** The case studies page: the practice case study, the two videos and the two web pages. */
@RunWith(RobolectricTestRunner.class)
public class CaseStudyMenuTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MapLiteMainActivity main;

    @Before
    public void setUp() {
        // Opening the helper's database once creates it, so the activity's first queries find the
        // tables already there.
        new CitbDatasetDatabase(app).getReadableDatabase();
        // These preferences are written before the activity is built, so its first lifecycle pass
        // already reads them.
        CandidatePreferencesImpl.setCandidateType(app, "MAP");
        FirstTimePreferenceUtils.setFirstTimeRan(app, true);
        CITBPreferenceUtils.setRegisteredOnline(app, true);
        main = Robolectric.buildActivity(MapLiteMainActivity.class).setup().get();
        // Index 3 is the case studies page, and tap looks up the same index by fragment tag, so
        // the two numbers must stay equal.
        MainActivity.getQuestionPager(main).setCurrentItem(3, false);
        ExamTest.settle();
    }

    /** Taps a button of the case studies page and returns the activity it starts, if any. */
    private Intent tap(int button) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment already attached at position 3 rather than making a new one.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.questionsPager + ":3");
        assertTrue(page instanceof CaseStudyMenuFragment);
        page.getView().findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // activities started since the last call and returns null if none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void practiceCaseStudyRunsQuestionConsequenceAndEndPages() {
        // Setting the first-run flag makes the question activity open its help dialog, which is
        // expected to clear the flag once shown.
        CITBPreferenceUtils.setPracticeCaseStudyTestFirstRun(app, true);
        Intent intent = tap(R.id.practice_case_study_button);
        assertEquals("practice_case_study", intent.getStringExtra("selection_type"));
        MapLiteQuestionActivity a = Robolectric.buildActivity(MapLiteQuestionActivity.class, intent).setup().get();
        ExamTest.settle();
        // The first run explains how it works, once.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.dismiss();
        assertFalse(CITBPreferenceUtils.getPracticeCaseStudyTestFirstRun(app));

        QuestionAdapter ad = ExamTest.adapter(a);
        // Ten pages: the intro at 0, a question page and its consequence page for each of four
        // questions at 1 to 8, and the end page at 9.
        assertEquals(10, ad.getCount());
        assertTrue(ExamTest.page(a, 0) instanceof CaseStudyIntroFragment);
        for (int q = 0; q < 4; q++) {
            // Question q sits at page 1 + 2q and its consequence at 2 + 2q, so q = 2 opens page 5;
            // answers alternate right and wrong, so both kinds of consequence text are checked.
            PracticeCaseStudyQuestionFragment question = (PracticeCaseStudyQuestionFragment) ExamTest.goTo(a, 1 + 2 * q);
            assertEquals(ExamTest.state(a, q).getString("case_study_text"),
                    ExamTest.text(question.getView(), R.id.case_study_text));
            ExamTest.answer(question, q % 2 == 0);
            IntermediateCaseStudyFragment consequence = (IntermediateCaseStudyFragment) ExamTest.swipe(a);
            // The expected text is worked out from the question's saved state and its index, as
            // the consequence page must show it.
            assertEquals(ad.questionManager.findCaseStudyText(ExamTest.state(a, q), q),
                    ExamTest.text(consequence.getView(), R.id.case_study_intermediate_text));
        }
        CaseStudyEndFragment end = (CaseStudyEndFragment) ExamTest.goTo(a, 9);
        assertNotNull(end);

        // Back after the end leaves without asking; the end page's button closes the session too.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // A second session from the same intent tests the end button on its own, because the first
        // activity is already finishing.
        MapLiteQuestionActivity b = Robolectric.buildActivity(MapLiteQuestionActivity.class, intent).setup().get();
        ExamTest.settle();
        ((CaseStudyEndFragment) ExamTest.goTo(b, 9)).getView().findViewById(R.id.case_study_button).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void videosOpenTheAddressTheRedirectPageNamesOrWarnOffline() throws Exception {
        VideoHostServer.start();
        for (Object[] video : new Object[][] {{R.id.case_study_setting_out_button, "SettingOut"},
                {R.id.preparing_case_studies_button, "PreparingForCaseStudies"}}) {
            // No activity starts at once because the address is fetched in the background, so tap
            // returns null.
            assertNull(tap((Integer) video[0]));
            Intent view = null;
            // Polls up to 100 times 30 ms, about three seconds, idling the main looper each time
            // so that the posted result can start the viewer.
            for (int i = 0; i < 100 && view == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
                view = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The expected address comes from the server's own helper for that video name, so the
            // intent must carry exactly what the redirect page names.
            assertEquals(VideoHostServer.videoUrl((String) video[1]), view.getDataString());
        }

        // Offline the existing warning shows and nothing is fetched.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the connectivity check reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tap(R.id.case_study_setting_out_button));
        assertEquals(app.getString(R.string.warning_no_connection), ShadowToast.getTextOfLatestToast());
        // Waiting and idling again shows that nothing starts late, and not only that nothing had
        // started by the time of the tap.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void keyPrinciplesAndSettingOutScriptOpenInTheWebViewer() {
        int[] buttons = {R.id.case_study_key_principles_button, R.id.case_study_setting_out_script_button};
        // Parallel arrays: button i must open the address held in string resource i.
        int[] urls = {R.string.web_url_case_study_key_principles, R.string.web_url_case_study_setting_out_script};
        for (int i = 0; i < 2; i++) {
            Intent intent = tap(buttons[i]);
            assertEquals(CITBWebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(app.getString(urls[i]), intent.getStringExtra("url"));
            // Building the web activity from the tapped intent checks that the "url" extra is what
            // is loaded into its WebView.
            CITBWebActivity web = Robolectric.buildActivity(CITBWebActivity.class, intent).setup().get();
            WebView view = (WebView) web.findViewById(R.id.webid);
            assertEquals(app.getString(urls[i]), shadowOf(view).getLastLoadedUrl());
        }
    }
}
