/*
 * Copies the date chosen in a date picker dialog into the fragment's test day, month and year
 * fields.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import uk.co.dalsanor.constructionskillsbase.UserDetailsFragment;

public class UserDetailsDateListener implements DatePickerDialog.OnDateSetListener
{
    final UserDetailsFragment fragment;

    public UserDetailsDateListener(UserDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth)
    {
        fragment.testDay = dayOfMonth;
        // DatePicker supplies a zero-based month, so January is stored as 0 and December as 11.
        fragment.testMonth = monthOfYear;
        fragment.testYear = year;
    }

}
