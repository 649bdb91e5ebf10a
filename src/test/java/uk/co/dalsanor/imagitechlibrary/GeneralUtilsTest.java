/*
 * Checks two string helpers against Robolectric's application context. The selected-category
 * preference must return a stored list in its order, and an empty list as empty.
 * convertStringToList must split on commas and trim spaces.
 */
package uk.co.dalsanor.imagitechlibrary;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import uk.co.dalsanor.constructionskillsbase.ConstructionSkillsPreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {

	@Test
	public void selectedCategoriesComeBackAsTheyWereStored() {
		Context context = RuntimeEnvironment.getApplication();
		List<String> categories = Arrays.asList("Health and welfare", "Fire prevention", "Working at height");
		ConstructionSkillsPreferenceUtils.setCategoriesSelected(context, categories);
		assertEquals(categories, ConstructionSkillsPreferenceUtils.getCategoriesSelected(context));

		// Storing an empty list must read back with size 0; a null here would fail the test.
		ConstructionSkillsPreferenceUtils.setCategoriesSelected(context, new ArrayList<String>());
		List<String> none = ConstructionSkillsPreferenceUtils.getCategoriesSelected(context);
		assertEquals(0, none.size());
	}

	@Test
	public void questionIdListsAreSplitAndTrimmed() {
		assertEquals(Arrays.asList("q1", "q2", "q3"), GeneralUtils.convertStringToList("q1, q2 ,q3"));
		// With no comma, the whole string is the single item.
		assertEquals(Arrays.asList("only"), GeneralUtils.convertStringToList("only"));
	}
}
