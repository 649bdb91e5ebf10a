/*
 * Wraps a spinner label with a flag that marks it as a hint.
 */
package uk.co.dalsanor.imagitechlibrary;

import java.util.ArrayList;
import java.util.List;

/** Provides a container class for spinner strings that allows a hint position to be set */
public class SpinnerHintedItem {

    private final boolean hint;
    private final String text;

    public SpinnerHintedItem(String text, boolean hint) {
        this.hint = hint;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString(){
        return text;
    }

    /**
     * Appends the hint after all the given strings, so ["A","B"] with "Choose" gives A, B, Choose.
     * SpinnerHintAdapter drops that last entry from its count, which hides it from the dropdown.
     */
    public static ArrayList<SpinnerHintedItem> generateSpinnerList(List<String> stringList, String hintText) {
        ArrayList<SpinnerHintedItem> spinnerList = new ArrayList<>();
        for (String str : stringList) {
            spinnerList.add(new SpinnerHintedItem(str, false));
        }
        spinnerList.add(new SpinnerHintedItem(hintText,true));

        return spinnerList;
    }
}
