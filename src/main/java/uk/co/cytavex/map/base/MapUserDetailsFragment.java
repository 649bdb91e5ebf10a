/*
 * User-details screen variant that gives UserDetailsFragment its spinner adapters and default
 * selections. The test-type and voice-over hint lists are built once per class from the
 * CandidateTypeImpl keys and the LanguageTypeImpl names, with literal hint texts, and every
 * adapter reuses them. The voice-over default comes from the stored preference, the candidate
 * default is always position 0, and the test-type label is hidden once the parent has inflated the
 * view.
 */
package uk.co.cytavex.map.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.util.List;

import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;
import uk.co.dalsanor.constructionskillsbase.CandidateTypeImpl;
import uk.co.dalsanor.constructionskillsbase.LanguageTypeImpl;
import uk.co.dalsanor.constructionskillsbase.UserDetailsFragment;
import uk.co.dalsanor.imagitechlibrary.SpinnerHintAdapter;
import uk.co.dalsanor.imagitechlibrary.SpinnerHintedItem;

public class MapUserDetailsFragment extends UserDetailsFragment {

    private static final List<String> testTypeNames = CandidateTypeImpl.getAllTestTypeNames();
    /**
     * Built at class load; unlike the registration activity, the hint texts here are literal
     * strings rather than string resources.
     */
    private static final List<SpinnerHintedItem> testTypeHints = SpinnerHintedItem.generateSpinnerList(testTypeNames, "Choose your test category");

    private static final List<String> languageNames = LanguageTypeImpl.getNameList();
    private static final List<SpinnerHintedItem> languageHints = SpinnerHintedItem.generateSpinnerList(languageNames, "Choose voice-over language");

    public static UserDetailsFragment newInstance() {
        return new MapUserDetailsFragment();
    }

    @Override
    public void populateCandidateSpinner(final FragmentActivity activity, final Spinner spinner) {
        final SpinnerHintAdapter testTypeHintAdapter = new SpinnerHintAdapter(activity, android.R.layout.simple_spinner_item, testTypeHints);
        testTypeHintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(testTypeHintAdapter);
    }

    @Override
    public void populateVoiceOverSpinner(final Context context, final Spinner spinner) {
        // No selection is set here; getVoiceOverIndex supplies the default position separately.
        final SpinnerHintAdapter voiceOverHintAdapter = new SpinnerHintAdapter(context, android.R.layout.simple_spinner_item, languageHints);
        voiceOverHintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(voiceOverHintAdapter);
    }

    @Override
    public void selectCandidateType(final Context context, final Spinner spinner) {
        // Always position 0, whatever candidate type is stored.
        spinner.setSelection(0);
    }

    @Override
    public int getVoiceOverIndex(final Context context) {
        // Example: a stored name found at position 2 in languageNames returns 2.
        final String language = CITBPreferenceUtils.getVoiceOverLanguage(context);
        // The first language when no language is stored (the empty default) or the stored value
        // is not in languageNames.
        return Math.max(languageNames.indexOf(language), 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView must run first so that the inflated view exists to search.
        v.findViewById(R.id.registration_text_test_type).setVisibility(View.GONE);
        return v;
    }
}
