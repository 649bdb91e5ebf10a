/*
 * Form activity. onCreate binds the fields, lets the subclass fill both spinners, and prepares a
 * single TestDateDialogFragment seeded from the stored test date. onClick sends the date button to
 * that dialog and the register button to register. register checks the language choice, writes
 * every field to the preferences, marks the user as registered offline, and then hands the
 * registration URL for the chosen candidate type to RegistrationProgressTask. The candidate
 * spinner, getCategories and getCandidateIndex must all agree on order.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import unnamed.Candidate;
import unnamed.DateSetListener;
import unnamed.RegistrationProgressTask;

/**
 * Registration form: name, email, test type, voice-over language and an optional test date. On
 * Register the details are saved, the user counts as registered and the online registration runs,
 * after which the main screen opens. The subclass supplies the spinner contents.
 */
public abstract class RegistrationActivity extends FragmentActivity implements View.OnClickListener {

    private EditText forenameField, surnameField, emailField;
    private Spinner candidateSpinner, languageSpinner;
    private Button testDateButton;
    /**
     * One dialog instance lasts for the activity's life, so the date it holds carries over between
     * openings.
     */
    private TestDateDialogFragment testDateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        forenameField = (EditText) findViewById(R.id.registration_forename);
        surnameField = (EditText) findViewById(R.id.registration_surname);
        emailField = (EditText) findViewById(R.id.registration_email);
        candidateSpinner = (Spinner) findViewById(R.id.registration_test_type_spinner);
        languageSpinner = (Spinner) findViewById(R.id.registration_language_spinner);
        testDateButton = (Button) findViewById(R.id.registration_test_date_button);

        populateCandidateSpinner(candidateSpinner);
        populateLanguageSpinner(languageSpinner);

        // The picked date goes straight to the preferences through DateSetListener.
        int year = CITBPreferenceUtils.getTestYear(this);
        // The stored values feed both the dialog and the button label. A zero year or day from the
        // preferences means no date is set.
        int month = CITBPreferenceUtils.getTestMonth(this);
        int day = CITBPreferenceUtils.getTestDay(this);
        testDateDialog = new TestDateDialogFragment();
        testDateDialog.setDateSetListener(new DateSetListener(this));
        testDateDialog.setDateButton(testDateButton);
        testDateDialog.setDate(year, month, day);
        // When the year or day is 0, the button shows the prompt string instead of a date.
        testDateButton.setText(TestDateDialogFragment.getFormattedDate(year, month, day, getString(R.string.registration_test_date_prompt)));

        testDateButton.setOnClickListener(this);
        findViewById(R.id.registration_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registration_test_date_button) {
            // "date_test" is the tag under which the fragment manager keeps the dialog.
            testDateDialog.show(getSupportFragmentManager(), "date_test");
        } else if (v.getId() == R.id.registration_button) {
            register();
        }
    }

    /**
     * Refused, with a message, until a voice-over language is chosen (the hint does not count).
     */
    private void register() {
        if (!isLanguageSelected(languageSpinner)) {
            Toast.makeText(this, R.string.registration_language_required, Toast.LENGTH_LONG).show();
            return;
        }
        // getCandidateIndex must index getCategories(). The key of that entry is what gets saved
        // and what chooses the registration URL.
        String candidateType = getCategories().get(getCandidateIndex()).getKey();

        CITBPreferenceUtils.setForename(this, forenameField.getText().toString());
        CITBPreferenceUtils.setSurname(this, surnameField.getText().toString());
        CITBPreferenceUtils.setEmail(this, emailField.getText().toString());
        // The candidate type is saved through CandidatePreferencesImpl; the other fields go
        // through CITBPreferenceUtils.
        CandidatePreferencesImpl.setCandidateType(this, candidateType);
        // The text of the selected spinner item is stored, not its index.
        CITBPreferenceUtils.setVoiceOverLanguage(this, languageSpinner.getSelectedItem().toString());
        // This is set before the online registration runs, so it is already true while that task
        // is under way.
        CITBPreferenceUtils.setRegisteredOffline(this, true);

        // The task receives this activity in both of its first two parameters, and the URL is
        // built from the same candidate type that was just saved.
        new RegistrationProgressTask(this, this).execute(RegistrationUtils.getRegistrationUrl(this, candidateType));
    }

    protected abstract void populateLanguageSpinner(Spinner spinner);
    protected abstract int getLanguageIndex();
    /**
     * register stops and shows a message while this returns false.
     */
    protected abstract boolean isLanguageSelected(Spinner spinner);
    protected abstract void populateCandidateSpinner(Spinner spinner);
    /**
     * Entries must be in the order the candidate spinner shows them, because register indexes this
     * list with getCandidateIndex.
     */
    protected abstract List<? extends Candidate> getCategories();
    /**
     * Position in getCategories() of the chosen test type.
     */
    protected abstract int getCandidateIndex();

    /**
     * Date picker for the test date. The month is zero-based, as DatePicker gives it; a zero year
     * or day means no date is chosen.
     */
    public static class TestDateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Receives every picked date, after this dialog has stored it and relabelled the button.
         */
        private DatePickerDialog.OnDateSetListener dateSetListener;
        private Button dateButton;
        private int year, month, day;

        public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
            this.dateSetListener = dateSetListener;
        }

        /**
         * The button shows the picked date.
         */
        public void setDateButton(Button dateButton) {
            this.dateButton = dateButton;
        }

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        /**
         * The chosen date, or today when none is chosen; the picker opens on it.
         */
        public Calendar getCalendar() {
            Calendar calendar = Calendar.getInstance();
            // Month is not checked, since 0 is January; only year and day mark a date as unset.
            if (year != 0 && day != 0) {
                // Only year, month and day change; the time of day stays as it is now.
                calendar.set(year, month, day);
            }
            return calendar;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = getCalendar();
            // The picker opens on getCalendar's date, which is today when none is set, and reports
            // back to this fragment's onDateSet.
            return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The order is store, relabel, then notify, so the outer listener sees the dialog
            // already updated.
            setDate(year, month, day);
            // No prompt is needed, because a date from the picker always has a non-zero year and
            // day.
            dateButton.setText(getFormattedDate(year, month, day, null));
            dateSetListener.onDateSet(view, year, month, day);
        }

        /**
         * The date as text, or the prompt when no date is set.
         */
        public static String getFormattedDate(int year, int month, int day, String prompt) {
            if (year == 0 || day == 0) {
                return prompt;
            }
            // A fixed US locale keeps the weekday and month names the same on every device. The
            // month is zero-based, as GregorianCalendar expects.
            return new SimpleDateFormat("EEE, d MMM yyyy", Locale.US).format(new GregorianCalendar(year, month, day).getTime());
        }
    }
}
