/*
 * Maps the stored candidate type to its bitmask and falls back to the default candidate's mask
 * when the stored name matches no key.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;

public class CandidatePreferencesImpl extends CandidatePreferencesBase {

    public static int getCandidateMask(final Context context) {
        final String candidateType = getCandidateType(context);
        return CandidateTypeImpl.findCandidateMaskByName(candidateType);
    }
}
