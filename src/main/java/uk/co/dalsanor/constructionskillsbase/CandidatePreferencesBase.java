/*
 * Reads and writes the candidate type string in the CITBPreferenceUtils shared preferences under
 * candidate_type, returning an empty string when unset; the write commits synchronously.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.content.SharedPreferences;

public class CandidatePreferencesBase {

    public static String getCandidateType(final Context context) {
        return CITBPreferenceUtils.getSharedPreference(context).getString("candidate_type", "");
    }

    public static void setCandidateType(final Context context, final String candidateType) {
        final SharedPreferences.Editor editor = CITBPreferenceUtils.getSharedPreference(context).edit();
        editor.putString("candidate_type", candidateType);
        editor.commit();
    }

}
