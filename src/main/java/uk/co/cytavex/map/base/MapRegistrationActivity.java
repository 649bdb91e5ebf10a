/*
 * Registration screen variant that fills the language and test-type spinners from the
 * LanguageTypeImpl and CandidateTypeImpl name lists, each wrapped with a hint item by
 * SpinnerHintedItem. The language spinner is preselected from the voice-over language stored
 * through CITBPreferenceUtils, while the test-type spinner and the candidate index are fixed at
 * position 0. RegistrationActivity calls these overrides, and the test-type label is hidden after
 * the parent has built the layout.
 */
package uk.co.cytavex.map.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;
import uk.co.dalsanor.constructionskillsbase.CandidateTypeImpl;
import uk.co.dalsanor.constructionskillsbase.LanguageTypeImpl;
import uk.co.dalsanor.constructionskillsbase.RegistrationActivity;
import uk.co.dalsanor.imagitechlibrary.SpinnerHintAdapter;
import uk.co.dalsanor.imagitechlibrary.SpinnerHintedItem;

import unnamed.Candidate;

public class MapRegistrationActivity extends RegistrationActivity {

    /**
     * Computed once at class load and shared by every instance; the test-type names are the enum
     * keys in declaration order.
     */
    private static final List<String> testTypeNames = CandidateTypeImpl.getAllTestTypeNames();
    private static final List<String> languageNames = LanguageTypeImpl.getNameList();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the layout must already be inflated for findViewById
        // to find the label.
        this.findViewById(R.id.registration_text_test_type).setVisibility(View.GONE);
    }

    @Override
    protected void populateLanguageSpinner(final Spinner spinner) {
        final List<SpinnerHintedItem> spinnerList = SpinnerHintedItem.generateSpinnerList(languageNames, this.getString(R.string.registration_language_select));
        final String language = CITBPreferenceUtils.getVoiceOverLanguage(this);
        // This is -1 when nothing is stored (the empty default) or when the stored name is not in
        // languageNames; the index into languageNames is used directly as the spinner position.
        final int languageIndex = languageNames.indexOf(language);

        final SpinnerHintAdapter languageHintAdapter = new SpinnerHintAdapter(this, android.R.layout.simple_spinner_item, spinnerList);
        languageHintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(languageHintAdapter);

        // Both checks are needed because an unknown stored name gives -1, which is not a valid
        // position.
        if (!TextUtils.isEmpty(language) && languageIndex >= 0) {  // Preferences exist
            spinner.setSelection(languageIndex);
        } else {  // No preferences exist
            spinner.setSelection(spinnerList.size() - 1);
        }
    }

    @Override
    protected int getLanguageIndex() {
        final String language = CITBPreferenceUtils.getVoiceOverLanguage(this);
        // Returns -1 when no language is stored or the stored name is not in languageNames.
        return languageNames.indexOf(language);
    }

    @Override
    protected boolean isLanguageSelected(final Spinner spinner) {
        final SpinnerHintedItem spinnerHintedItem = (SpinnerHintedItem) spinner.getSelectedItem();
        final String hintedText = spinnerHintedItem.getText();
        boolean languageSelected = false;
        // A language counts as selected only when the item text equals some LanguageTypeImpl
        // label, so any text that matches no label yields false.
        for (final LanguageTypeImpl lti : LanguageTypeImpl.values()) {
            if (lti.getLabel().equals(hintedText)) {
                languageSelected = true;
                break;
            }
        }
        return languageSelected;
    }

    @Override
    protected void populateCandidateSpinner(final Spinner spinner) {
        final List<SpinnerHintedItem> spinnerList = SpinnerHintedItem.generateSpinnerList(testTypeNames, this.getString(R.string.registration_test_type_select));
        final SpinnerHintAdapter testTypeHintAdapter = new SpinnerHintAdapter(this, android.R.layout.simple_spinner_item, spinnerList);
        testTypeHintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(testTypeHintAdapter);
        spinner.setSelection(0);
    }

    @Override
    protected List<? extends Candidate> getCategories() {
        return Arrays.asList(CandidateTypeImpl.values());
    }

    @Override
    protected int getCandidateIndex() {
        // Matches the fixed selection of position 0 made in populateCandidateSpinner.
        return 0;
    }
}
