package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import unnamed.CandidateTypeListener;
import unnamed.OnlineRegistrationTask;
import unnamed.UserDetailsDateListener;
import unnamed.VoiceOverLanguageListener;

/**
 * UserDetailsFragment is responsible for managing logic and view presentation of the Candidate's user details
 */

public abstract class UserDetailsFragment extends Fragment implements View.OnClickListener {

    // Variables holding the fields saved to CITBPreferenceUtils
    private TextView forenameField, surnameField, emailField;
    /**
     * Protected so subclasses can fill and read the candidate type choices.
     */
    protected Spinner candidateTypeSpinner;
    private Spinner voiceOverSpinner;
    private Button testDateButton;
    private CheckBox inAppTrackingCheckBox;
    /**
     * Public so objects given this fragment can set the chosen date. They start from the stored
     * date in loadSavedDetails and are written by saveDetails.
     */
    public int testDay, testMonth, testYear;

    // Dialog used by the test date button to display a date picker
    private RegistrationActivity.TestDateDialogFragment testDateDialog;

    // Values loaded from preferences, compared against the form to detect unsaved changes
    private String savedForename;
    private String savedSurname;
    private String savedEmail;
    private String savedVoiceOverLanguage;
    private String savedCandidateType;
    private int savedTestYear;
    private int savedTestMonth;
    private int savedTestDay;
    private boolean savedInAppTracking;
    /**
     * The baseline is read only once per fragment instance, so later writes by saveDetails never
     * replace it.
     */
    private boolean detailsLoaded = false;

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Initialise test date dialog
        testDateDialog = new RegistrationActivity.TestDateDialogFragment();
        // The dialog is created here, but it gets its button only in onViewCreated, once the view
        // exists.
        testDateDialog.setDateSetListener(new UserDetailsDateListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_details, container, false);

        // Initialise form widgets
        forenameField = (TextView) view.findViewById(R.id.fullscreen_user_details_forename_textbox);
        surnameField = (TextView) view.findViewById(R.id.fullscreen_user_details_surname_textbox);
        emailField = (TextView) view.findViewById(R.id.fullscreen_user_details_email_textbox);
        candidateTypeSpinner = (Spinner) view.findViewById(R.id.fullscreen_user_details_contracted_job_spinner);
        voiceOverSpinner = (Spinner) view.findViewById(R.id.fullscreen_user_details_voice_over_spinner);
        testDateButton = (Button) view.findViewById(R.id.fullscreen_user_details_test_date_button);
        inAppTrackingCheckBox = (CheckBox) view.findViewById(R.id.fullscreen_user_details_in_app_tracking_checkbox);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Set test date dialog test date button, from where we will update the date text
        super.onViewCreated(view, savedInstanceState);
        // testDateButton is assigned in onCreateView, so the dialog can only be linked to it here.
        testDateDialog.setDateButton(testDateButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        FragmentActivity c = getActivity();

        // Load the existing state of the form (so that unsaved changes to the form can be detected in onStop)
        loadSavedDetails(c);

        // Manage contracted job dropdown
        populateCandidateSpinner(c, candidateTypeSpinner);
        candidateTypeSpinner.setOnItemSelectedListener(new CandidateTypeListener(this, c));

        // Manage voice over dropdown
        populateVoiceOverSpinner(c, voiceOverSpinner);
        voiceOverSpinner.setOnItemSelectedListener(new VoiceOverLanguageListener(this, c));

        // Test date button is only enabled where the fine details flag is set
        AppLevelUtils.enableFeatureIf(getActivity(), getResources().getBoolean(R.bool.fragment_useful_info_fine_details_enabled), testDateButton, this);
    }

    @Override
    public void onResume() {

        super.onResume();
        // onPause has already written the form to preferences, so refilling from them on resume
        // shows the same values.
        updateViews();
    }

    /**
     * Persist fields on pause
     */
    @Override
    public void onPause() {

        super.onPause();
        // onPause runs before onStop, so preferences hold the form's values by the time onStop
        // compares them with the baseline.
        saveDetails(getActivity());
    }

    @Override
    public void onStop() {

        super.onStop();

        // The baseline is not reloaded, so once a change exists every later stop of this instance
        // starts another fetch.
        if (hasUnsavedChanges()) {
            startRegistrationFetch(getActivity());
        }
    }

    /**
     * Save the contents of this fragment to CITBPreferenceUtils
     */
    public void saveDetails(Context context) {

        CITBPreferenceUtils.setForename(context, forenameField.getText().toString());
        CITBPreferenceUtils.setSurname(context, surnameField.getText().toString());
        CITBPreferenceUtils.setEmail(context, emailField.getText().toString());
        // Both spinners need a selection. With an empty adapter getSelectedItem() returns null and
        // toString() throws.
        CandidatePreferencesImpl.setCandidateType(context, candidateTypeSpinner.getSelectedItem().toString());
        CITBPreferenceUtils.setVoiceOverLanguage(context, voiceOverSpinner.getSelectedItem().toString());
        CITBPreferenceUtils.setTestDay(context, testDay);
        CITBPreferenceUtils.setTestMonth(context, testMonth);
        CITBPreferenceUtils.setTestYear(context, testYear);
        CITBPreferenceUtils.setInAppTracking(context, inAppTrackingCheckBox.isChecked());
    }

    public void startRegistrationFetch(Activity activity) {

        // The candidate type comes from preferences, which saveDetails has already updated in
        // onPause.
        String url = RegistrationUtils.getRegistrationUrl(activity, CandidatePreferencesImpl.getCandidateType(activity));
        OnlineRegistrationTask onlineRegistrationTask = new OnlineRegistrationTask(activity);
        onlineRegistrationTask.execute(url);
    }

    /**
     * Return true if the form contains unsaved changes
     */
    private boolean hasUnsavedChanges() {

        String selectedCandidateType = candidateTypeSpinner.getSelectedItem().toString();
        String selectedVoiceOverLanguage = voiceOverSpinner.getSelectedItem().toString();

        // A field whose stored value is null never counts as changed, whatever the form holds.
        boolean hasSettingsChanged = false;
        testDateDialog.getCalendar();
        // The dialog's date is compared here, not the testDay, testMonth and testYear fields.
        int chosenYear = testDateDialog.getYear();
        int chosenMonth = testDateDialog.getMonth();
        int chosenDay = testDateDialog.getDay();

        // savedSetting will be null if settings do not exist, so should not call equals on null
        if (savedForename != null && !savedForename.equals(forenameField.getText().toString())) hasSettingsChanged = true;
        if (savedSurname != null && !savedSurname.equals(surnameField.getText().toString())) hasSettingsChanged = true;
        if (savedEmail != null && !savedEmail.equals(emailField.getText().toString())) hasSettingsChanged = true;
        if (savedCandidateType != null && !savedCandidateType.equals(selectedCandidateType)) hasSettingsChanged = true;
        if (savedVoiceOverLanguage != null && !savedVoiceOverLanguage.equals(selectedVoiceOverLanguage)) hasSettingsChanged = true;
        if (savedTestDay != chosenDay) hasSettingsChanged = true;
        if (savedTestMonth != chosenMonth) hasSettingsChanged = true;
        if (savedTestYear != chosenYear) hasSettingsChanged = true;
        if (savedInAppTracking != inAppTrackingCheckBox.isChecked()) hasSettingsChanged = true;

        return hasSettingsChanged;
    }

    /**
     * Load the state of this fragment from CITBPreferenceUtils - so that it can be compared in onStop to see if it has changed
     */
    public void loadSavedDetails(Activity c) {

        // Only the first call reads preferences. Calling this again after a save would hide the
        // changes from hasUnsavedChanges.
        if (!detailsLoaded) {

            savedForename = CITBPreferenceUtils.getForename(c);
            savedSurname = CITBPreferenceUtils.getSurname(c);
            savedEmail = CITBPreferenceUtils.getEmail(c);
            savedVoiceOverLanguage = CITBPreferenceUtils.getVoiceOverLanguage(c);
            savedCandidateType = CandidatePreferencesImpl.getCandidateType(c);
            savedTestYear = CITBPreferenceUtils.getTestYear(c);
            savedTestMonth = CITBPreferenceUtils.getTestMonth(c);
            savedTestDay = CITBPreferenceUtils.getTestDay(c);
            savedInAppTracking = CITBPreferenceUtils.getInAppTracking(c);
            // The working date starts at the stored date, so saveDetails writes it back unchanged
            // unless a new date is chosen.
            testYear = savedTestYear;
            testMonth = savedTestMonth;
            testDay = savedTestDay;
            detailsLoaded = true;
        }
    }

    /**
     * Fill UI widgets with data from SharedPreferences
     */
    protected void updateViews() {

        FragmentActivity c = getActivity();

        String strVal = CITBPreferenceUtils.getForename(c);
        forenameField.setText(strVal);

        strVal = CITBPreferenceUtils.getSurname(c);
        surnameField.setText(strVal);

        strVal = CITBPreferenceUtils.getEmail(c);
        emailField.setText(strVal);

        // The subclass decides how the stored candidate type maps to a spinner entry.
        selectCandidateType(c, candidateTypeSpinner);

        int intVal = getVoiceOverIndex(c);
        voiceOverSpinner.setSelection(intVal);

        int year = CITBPreferenceUtils.getTestYear(c);
        int month = CITBPreferenceUtils.getTestMonth(c);
        int day = CITBPreferenceUtils.getTestDay(c);
        // The picker opens on the stored date.
        testDateDialog.setDate(year, month, day);
        strVal = RegistrationActivity.TestDateDialogFragment.getFormattedDate(year, month, day, getString(R.string.user_details_test_date_prompt));

        boolean boolVal = CITBPreferenceUtils.getInAppTracking(c);
        inAppTrackingCheckBox.setChecked(boolVal);

        testDateButton.setText(strVal);
    }

    /**
     * Handle button presses
     */
    @Override
    public void onClick(View v) {

        // Only the test date button is handled; other ids are ignored.
        if (v.getId() == R.id.fullscreen_user_details_test_date_button) {

            // Show the test date dialog
            testDateDialog.show(getChildFragmentManager(), "date_test");
        }
    }
    /**
     * The subclass supplies the spinner contents and selection rules for candidate type and
     * voice-over language.
     */
    public abstract void populateCandidateSpinner(FragmentActivity activity, Spinner spinner);
    public abstract void selectCandidateType(Context context, Spinner spinner);
    public abstract void populateVoiceOverSpinner(Context context, Spinner spinner);
    public abstract int getVoiceOverIndex(Context context);
}
