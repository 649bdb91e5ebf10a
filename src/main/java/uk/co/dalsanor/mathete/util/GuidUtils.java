/*
 * Joins question GUIDs with commas and splits such a string back into QuestionGuid objects.
 */
package uk.co.dalsanor.mathete.util;

import java.util.ArrayList;
import java.util.List;

import unnamed.QuestionGuid;

/**
 * Stores a list of question GUIDs as one comma-separated string and reads it back.
 */
public class GuidUtils {

	public static String convertGuidListToString(List<QuestionGuid> guids) {
		StringBuilder builder = new StringBuilder();
		for (QuestionGuid guid : guids) {
			// A comma goes only between entries, so an empty list gives an empty string.
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(guid.toString());
		}
		return builder.toString();
	}

	public static List<QuestionGuid> convertStringToGuidList(String guids) {
		List<QuestionGuid> result = new ArrayList<QuestionGuid>();
		for (String guid : guids.split(",")) {
			// Empty pieces are skipped, so an empty string gives an empty list and "a,,b" gives
			// just two GUIDs.
			if (guid.length() > 0) {
				result.add(new QuestionGuid(guid));
			}
		}
		return result;
	}
}
