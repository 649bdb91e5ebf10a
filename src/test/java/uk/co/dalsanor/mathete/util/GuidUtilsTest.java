/*
 * Checks that a list of QuestionGuid values written by convertGuidListToString reads back equal
 * and in order, and that the empty list and the empty string map onto each other.
 */
package uk.co.dalsanor.mathete.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import unnamed.QuestionGuid;

public class GuidUtilsTest {

	@Test
	public void guidListsRoundTripThroughTheirStoredString() {
		List<QuestionGuid> guids = Arrays.asList(
				new QuestionGuid("2f1c6a8e-0b4d-4e55-9a31-7d0c2b9e1f01"),
				new QuestionGuid("9b7e3d21-5c6a-4f0e-8d2b-1a4c6e8f0a02"),
				new QuestionGuid("c4d5e6f7-1a2b-4c3d-9e8f-0a1b2c3d4e03"));
		String stored = GuidUtils.convertGuidListToString(guids);
		assertEquals(guids, GuidUtils.convertStringToGuidList(stored));

		assertEquals("", GuidUtils.convertGuidListToString(new ArrayList<QuestionGuid>()));
		// An empty string must give an empty list, not a list holding one blank guid.
		assertTrue(GuidUtils.convertStringToGuidList("").isEmpty());
	}
}
