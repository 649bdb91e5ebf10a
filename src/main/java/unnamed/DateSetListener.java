/*
 * Stores the date picked in a DatePickerDialog as the test day, month and year in preferences,
 * with one setter call per value.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;
import uk.co.dalsanor.constructionskillsbase.RegistrationActivity;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final RegistrationActivity registrationActivity;

    public DateSetListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year,
            int month, int day) {
        CITBPreferenceUtils.setTestDay(registrationActivity, day);
        // The month is stored as DatePicker delivers it, which is zero-based, so January is saved
        // as 0.
        CITBPreferenceUtils.setTestMonth(registrationActivity, month);
        CITBPreferenceUtils.setTestYear(registrationActivity, year);
    }
};
