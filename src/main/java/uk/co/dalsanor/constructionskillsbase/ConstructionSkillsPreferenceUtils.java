/*
 * Stores the category selection, the requested question count and the licence-agreement flags in
 * shared preferences. Category lists are written as one comma-joined string and read back through
 * GeneralUtils.convertStringToList. Each setter commits synchronously. Reading with nothing stored
 * gives null categories, a count of 20, and false for both flags.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import uk.co.dalsanor.imagitechlibrary.GeneralUtils;
import uk.co.dalsanor.imagitechlibrary.PreferenceUtils;

public class ConstructionSkillsPreferenceUtils
  extends PreferenceUtils {

  /**
   * A null default lets getCategoriesSelected tell "never saved" apart from a saved value, and
   * CategoriesActivity then skips restoring.
   */
  private static final String defaultCategories = null;

  public static void setCategoriesSelected(Context context,
      List<String> categories) {

    SharedPreferences sharedPreferences = getSharedPreference(context);

    // Create csv
    StringBuilder categoriesBuilder = new StringBuilder();
    int i = 0;

    // A comma is written between items but not after the last one. For example, [A, B, C] becomes
    // "A,B,C", and an empty list stores "".
    for (String category : categories) {
      categoriesBuilder.append(category);
      if (i < categories.size() - 1)
        categoriesBuilder.append(',');
      i++;
    }

    // commit writes synchronously before returning; its success result is not checked.
    sharedPreferences.edit()
        .putString("categories_selected", categoriesBuilder.toString())
        .commit();
  }

  public static List<String> getCategoriesSelected(Context context) {

    SharedPreferences sharedPreferences = getSharedPreference(context);
    String categoriesString
        = sharedPreferences.getString("categories_selected", defaultCategories);
    List<String> categories = null;
    if (categoriesString != null)
      categories = GeneralUtils.convertStringToList(categoriesString);

    return categories;
  }

  public static void setQuestionCountSelected(Context context, int questionCount) {

    getSharedPreference(context).edit()
        .putInt("question_count_selected", questionCount).commit();
  }

  public static int getQuestionCountSelected(Context context) {

    return getSharedPreference(context).getInt(
        "question_count_selected", 20);
  }

  public static void setEulaShown(Context context, boolean eulaShown) {

    getSharedPreference(context).edit()
        .putBoolean("eula_shown", eulaShown).commit();
  }

  public static boolean getEulaShown(Context context) {

    return getSharedPreference(context).getBoolean("eula_shown", false);
  }

  public static void setEulaAgreed(Context context, boolean eulaAgreed) {

    getSharedPreference(context).edit()
        .putBoolean("eula_agreed", eulaAgreed).commit();
  }

  public static boolean getEulaAgreed(Context context) {

    return getSharedPreference(context).getBoolean("eula_agreed", false);
  }
}
