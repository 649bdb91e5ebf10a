package uk.co.dalsanor.constructionskillsbase;

/**
 * Utility methods for handling SQLite database constructs.
 */
public class SQLiteDatabaseUtils {
	// METHODS
	/**
	 * Converts a textual value from the database into a boolean value.
	 * A textual value of True (case-insensitive) returns true, anything else false.
	 * @param value The value to convert to true/false.
	 * @return The converted value.
	 */
	public static boolean getBoolean(String value) {
		// "TRUE" and "true" give true, while "1", "yes" or null (an unused answer slot) give false.
		return "True".equalsIgnoreCase(value);
	}
}
