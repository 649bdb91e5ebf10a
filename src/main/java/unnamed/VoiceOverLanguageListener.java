/*
 * Takes the text of the item picked in a spinner and stores it as the voice-over language through
 * CITBPreferenceUtils, using the activity as the context for that call.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;
import uk.co.dalsanor.constructionskillsbase.UserDetailsFragment;
import uk.co.dalsanor.imagitechlibrary.SpinnerHintedItem;

public class VoiceOverLanguageListener implements AdapterView.OnItemSelectedListener
{
    final UserDetailsFragment fragment;
    final FragmentActivity activity;

    public VoiceOverLanguageListener(UserDetailsFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id)
    {
        // The cast needs the adapter to hold SpinnerHintedItem entries; any other item type throws
        // ClassCastException. Each selection callback overwrites the stored language.
        SpinnerHintedItem item = (SpinnerHintedItem) parent.getItemAtPosition(position);
        String type = item.getText();
        CITBPreferenceUtils.setVoiceOverLanguage(activity, type);
    }

    /**
     * Clearing the selection leaves the stored voice-over language unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing!
    }
}
