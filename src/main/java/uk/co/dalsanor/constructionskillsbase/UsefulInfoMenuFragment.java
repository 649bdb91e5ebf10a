/*
 * A fragment form of the useful-information menu with nine buttons: eight open CITBWebActivity
 * with a "url" extra taken from string resources, terms and conditions among them, and one opens
 * TestCentreActivity. onCreateView inflates the layout and registers this fragment as the listener
 * for eight buttons. The nearest test centre button is only looked up there; onActivityCreated
 * passes it to AppLevelUtils.enableFeatureIf together with a boolean resource flag. Every click,
 * matched or not, is reported through AnalyticsUtils.sendButtonPress with an action name for the
 * button.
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

public class UsefulInfoMenuFragment extends Fragment implements View.OnClickListener {

    private Button forewordButton, aboutProductButton, aboutTestButton, preparingTestButton;
    private Button bookingTestButton, takingTestButton, acknowledgementsButton;
    /**
     * The nearest test centre button is kept as a field because onActivityCreated needs it after
     * onCreateView has returned.
     */
    private Button nearestTestCentreButton, termsAndConditionsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.menu_fragment_useful_info_list, container, false);

        forewordButton = (Button) view.findViewById(R.id.fragment_useful_info_button_foreword);
        forewordButton.setOnClickListener(this);

        aboutProductButton = (Button) view.findViewById(R.id.fragment_useful_info_button_about_product);
        aboutProductButton.setOnClickListener(this);

        aboutTestButton = (Button) view.findViewById(R.id.fragment_useful_info_button_about_test);
        aboutTestButton.setOnClickListener(this);

        preparingTestButton = (Button) view.findViewById(R.id.fragment_useful_info_button_preparing_for_test);
        preparingTestButton.setOnClickListener(this);

        bookingTestButton = (Button) view.findViewById(R.id.fragment_useful_info_button_booking_test);
        bookingTestButton.setOnClickListener(this);

        takingTestButton = (Button) view.findViewById(R.id.fragment_useful_info_button_taking_test);
        takingTestButton.setOnClickListener(this);

        acknowledgementsButton = (Button) view.findViewById(R.id.fragment_useful_info_button_acknowledgements);
        acknowledgementsButton.setOnClickListener(this);

        termsAndConditionsButton = (Button) view.findViewById(R.id.fragment_useful_info_button_terms_and_conditions);
        termsAndConditionsButton.setOnClickListener(this);

        // No click listener is set here; whether this button responds is left to the
        // enableFeatureIf call in onActivityCreated.
        nearestTestCentreButton = (Button) view.findViewById(R.id.fragment_useful_info_button_nearest_test_centre);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Runs after onCreateView, so nearestTestCentreButton is already set when the flag check
        // below receives it.
        super.onActivityCreated(savedInstanceState);

        // The nearest test centre feature is only enabled where the fine details flag is set
        AppLevelUtils.enableFeatureIf(getActivity(), getResources().getBoolean(R.bool.fragment_useful_info_fine_details_enabled), nearestTestCentreButton, this);
    }

    @Override
    public void onClick(View v) {

        // The host activity is the context for both the intents and the analytics call.
        FragmentActivity parentActivity = getActivity();
        // Fallback action name, sent to analytics when the clicked view's id matches none of the
        // branches below.
        String action = "usefulinfo_undefined";

        if (v.getId() == R.id.fragment_useful_info_button_foreword) {

            action = "usefulinfo_foreword";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_foreword))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_about_product) {

            action = "usefulinfo_about_product";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_product))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_about_test) {

            action = "usefulinfo_about_test";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_test))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_preparing_for_test) {

            action = "usefulinfo_preparing_for_test";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_preparing))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_booking_test) {

            action = "usefulinfo_booking_test";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_booking))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_taking_test) {

            action = "usefulinfo_taking_test";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_taking))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_acknowledgements) {

            action = "usefulinfo_acknowledgements";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_thanks))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_terms_and_conditions) {

            action = "usefulinfo_termsandconditions_button";

            startActivity(new Intent().setClass(parentActivity, CITBWebActivity.class)
                            .putExtra("url", getResources().getString(R.string.url_terms_and_conditions))
            );

        } else if (v.getId() == R.id.fragment_useful_info_button_nearest_test_centre) {

            action = "usefulinfo_nearest_test_centre";
            // Unlike the other branches, this opens a native screen and passes no "url" extra.
            startActivity(new Intent().setClass(parentActivity, TestCentreActivity.class));
        }

        // Runs after whichever branch started an activity, so each press is logged once with the
        // name chosen above.
        AnalyticsUtils.sendButtonPress(parentActivity, action);
    }
}
