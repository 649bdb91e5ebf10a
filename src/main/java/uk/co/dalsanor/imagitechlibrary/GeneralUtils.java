/*
 * String helper for comma-separated values.
 */
package uk.co.dalsanor.imagitechlibrary;

import java.util.ArrayList;
import java.util.List;

public class GeneralUtils {

	/**
	 * Splits a comma-separated string into its trimmed entries; "A, B" gives [A, B] and "" gives
	 * an empty list. The list can be changed by the caller.
	 */
	public static List<String> convertStringToList(String csv) {
		List<String> result = new ArrayList<String>();
		// Empty entries from doubled or trailing commas are dropped, so "A,,B," gives [A, B]. csv
		// must not be null.
		for (String item : csv.split(",")) {
			item = item.trim();
			if (item.length() > 0) {
				result.add(item);
			}
		}
		return result;
	}
}
