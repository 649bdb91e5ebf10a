package uk.co.dalsanor.constructionskillsbase;

/**
 * The two ways of choosing the point test centres are measured from.
 */
public enum TestCentreFragment$LocationSearchMode {
	/**
	 * Device position; switcher child 0.
	 */
	CURRENT_LOCATION,
	/**
	 * Geocoded postcode from the text field; switcher child 1.
	 */
	POSTCODE
}
