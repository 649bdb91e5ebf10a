/*
 * Reports whether the app's package name ends with "plus"; the check is a case-sensitive suffix
 * match.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;

public class PlusUtils {
    public static boolean isPlus(Context context) {

        String packageName = context.getPackageName();
        return packageName.endsWith("plus");
    }
}
