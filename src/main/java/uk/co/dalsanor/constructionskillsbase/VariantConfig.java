/*
 * Names the concrete registration, main and question activity classes to use, and offers small
 * string helpers.
 */
package uk.co.dalsanor.constructionskillsbase;

import java.util.Locale;

import uk.co.cytavex.map.base.MapRegistrationActivity;
import uk.co.cytavex.map.lite.MapLiteMainActivity;
import uk.co.cytavex.map.lite.MapLiteQuestionActivity;

public class VariantConfig {

    public static Class<? extends RegistrationActivity> getRegistrationActivityClass() {
        return MapRegistrationActivity.class;
    }
    public static Class<? extends MainActivity> getMainActivityClass() {
        return MapLiteMainActivity.class;
    }
    public static Class<? extends QuestionActivity> getQuestionActivityClass() {
        return MapLiteQuestionActivity.class;
    }

    /**
     * Returns a copy of src with every character raised by one code unit, so "abc" becomes "bcd";
     * a character at the top of the char range wraps to zero through the cast.
     */
    static String shiftCharacters(String src) {

        int len = src.length();
        char[] resultChars = new char[len];

        for (int i=0; i<len; i++) {

            resultChars[i] = (char) (src.charAt(i) + 1);
        }

        return new String(resultChars);
    }

    static String emptyString() {

        return "";
    }

    static String emptyUpperCase() {

        return "".toUpperCase(Locale.US);
    }
}
