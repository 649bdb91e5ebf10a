/*
 * Shows a menu with two buttons that open progress screens, one by category and one over time.
 * After the activity exists, each button goes to AppLevelUtils.enableFeatureIf with a boolean
 * resource flag and this fragment as listener. A click starts the matching activity and sends an
 * analytics event labelled for that button.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ProgressMenuFragment extends Fragment implements View.OnClickListener {
    private Button categoryButton, overTimeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.progress_menu_fragment, container, false);
        categoryButton = (Button) root.findViewById(R.id.progress_menu_category);
        overTimeButton = (Button) root.findViewById(R.id.progress_menu_over_time);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read in onActivityCreated, after onCreateView has set both button fields, so neither
        // field is null here.
        boolean dataCollection = getResources().getBoolean(R.bool.DATA_COLLECTION_AVAILABLE);
        AppLevelUtils.enableFeatureIf(getActivity(), dataCollection, categoryButton, this);
        AppLevelUtils.enableFeatureIf(getActivity(), dataCollection, overTimeButton, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on any other view keeps this default label and starts nothing, but still sends
        // the analytics event.
        String eventLabel = "progress_undefined";

        FragmentActivity activity = getActivity();

        if (id == R.id.progress_menu_category) {

            eventLabel = "progress_by category";

            Intent intent = new Intent().setClass(activity, ProgressActivity.class);
            startActivity(intent);

        } else if (id == R.id.progress_menu_over_time) {

            eventLabel = "progress_over_time";

            Intent intent = new Intent().setClass(activity, SessionProgressActivity.class);
            startActivity(intent);

        }

        AnalyticsUtils.sendButtonPress(activity, eventLabel);
    }
}
