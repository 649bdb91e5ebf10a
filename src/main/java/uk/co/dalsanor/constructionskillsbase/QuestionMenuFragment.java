/*
 * Three-button menu that starts the knowledge-question screens. Every click goes to onClick, which
 * picks the target activity and extras from the view id, starts that activity, and then logs an
 * analytics button press. The mock exam and the search both open the question activity class from
 * VariantConfig, and only the "selection_type" extra tells them apart.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Menu page of the knowledge questions: practice by category, the mock exam and the question
 * search.
 */
public class QuestionMenuFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.question_menu_fragment, container, false);
        root.findViewById(R.id.question_menu_practice).setOnClickListener(this);
        root.findViewById(R.id.question_menu_mock_exam).setOnClickListener(this);
        root.findViewById(R.id.question_menu_search).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This fallback label means a click from any other view still logs a press, even though no
        // activity is started.
        String eventLabel = "questions_undefined";

        FragmentActivity activity = getActivity();

        if (id == R.id.question_menu_practice) {
            eventLabel = "practice_questions";
            startActivity(new Intent().setClass(activity, CategoriesActivity.class));
        } else if (id == R.id.question_menu_mock_exam) {
            eventLabel = "practice_exam";
            // The question activity class is looked up through VariantConfig rather than named
            // here.
            Intent intent = new Intent().setClass(activity, VariantConfig.getQuestionActivityClass());
            intent.putExtra("selection_type", "practice_exam");
            startActivity(intent);
        } else if (id == R.id.question_menu_search) {
            eventLabel = "question_search";
            Intent intent = new Intent().setClass(activity, VariantConfig.getQuestionActivityClass());
            intent.putExtra("selection_type", "question_search_view");
            // no search has run yet: the session holds no questions, only the search page
            intent.putExtra("question_ids", new String[0]);
            startActivity(intent);
        }

        // The press is logged after the start call on every click, including the fallback case.
        AnalyticsUtils.sendButtonPress(activity, eventLabel);
    }
}
