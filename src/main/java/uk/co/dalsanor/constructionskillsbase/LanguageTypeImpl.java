/*
 * Enumerates the two supported languages with display labels, maps a label back to its constant
 * and lists all labels in declaration order.
 */
package uk.co.dalsanor.constructionskillsbase;

import java.util.ArrayList;
import java.util.List;

import unnamed.EnumLabeled;

public enum LanguageTypeImpl implements EnumLabeled<LanguageTypeImpl> {
    ENG("English"),
    WEL("Welsh");

    public final String label;

    LanguageTypeImpl( String label ) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Matches on the display label rather than the constant name, case-sensitively, and returns
     * null when nothing matches, including for null input.
     */
    public static LanguageTypeImpl findByName( String name ) {
        for ( LanguageTypeImpl lang : LanguageTypeImpl.values() ){
            if ( lang.getLabel().equals(name) ) return lang;
        }

        return null;
    }

    /**
     * Returns a new list of the labels, English first and then Welsh.
     */
    public static List<String> getNameList() {
        LanguageTypeImpl[] values = LanguageTypeImpl.values();
        List<String> strings = new ArrayList<>(values.length);

        for ( int i = 0; i < values.length; i ++ ) {
            strings.add( values[i].getLabel() );
        }

        return strings;
    }
}
