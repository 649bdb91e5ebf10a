package uk.co.dalsanor.imagitechlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preference keys are shared with other callers, so renaming one orphans its stored value.
 */
public class PreferenceUtils {
    /**
     * Goes through getFlag, so this returns true only when both the question and case study flags
     * are true.
     */
    public static boolean getFlag_ParsedXML(Context c) {
        return getFlag("THEORYQUESTIONSET_XML_PARSED", c);
    }

    public static void setFlag_ParsedXML(Context c, boolean flag) {
        // Through setFlag, so the question and case study flags that getFlag_ParsedXML reads are set too.
        setFlag("THEORYQUESTIONSET_XML_PARSED", c, flag);
    }

    public static boolean getFlag(String flag, Context c) {
        // THEORYQUESTIONSET_XML_PARSED is derived from the question and case study flags

        boolean result;

        if (flag.equals("THEORYQUESTIONSET_XML_PARSED")) {
            result = getFlag("QUESTIONS_XML_PARSED", c)
                    && getFlag("CASESTUDY_XML_PARSED", c);

        } else {
            // Keys that were never written read as false.
            result = getSharedPreference(c).getBoolean(flag, false);
        }

        return result;
    }

    public static void setFlag(String flag, Context c, boolean value) {
        // THEORYQUESTIONSET_XML_PARSED also sets the question and case study flags

        if (flag.equals("THEORYQUESTIONSET_XML_PARSED")) {
            // Component flags are written first, each with its own commit.
            setFlag("QUESTIONS_XML_PARSED", c, value);
            setFlag("CASESTUDY_XML_PARSED", c, value);
        }

        SharedPreferences.Editor editor = getSharedPreference(c).edit();
        editor.putBoolean(flag, value);
        editor.commit();
    }

    public static SharedPreferences getSharedPreference(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

}
