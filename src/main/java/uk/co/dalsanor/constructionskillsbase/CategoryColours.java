/*
 * Maps a one-based category index to a zero-based colour slot and holds a fixed table of colour
 * numbers.
 */
package uk.co.dalsanor.constructionskillsbase;

public class CategoryColours {

	public static int getZeroBasedColourIndex(int index) {

		// Example: 1 gives 0, 5 gives 4, and any index below 1 gives slot 3.
		return (index < 1) ? 3 : index - 1;
	}

	public static final int COLOURS[] = new int[] {
		1,
		2,
		3,
		5,
		6,
		8,
		9,
		9,
		9,
		9,
		1,
		2,
		3,
		5,
		6,
		8,
		9,
		9,
		9,
		9,
	};
}
