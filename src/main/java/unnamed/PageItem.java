/*
 * Page items are uniquely identifiable and expose the order in which their answers are shown.
 */
package unnamed;

import java.util.ArrayList;

import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * An item shown on a page, with the order its answers are shown in.
 */
public interface PageItem extends UniquelyIdentifiable {
    ArrayList<Integer> getRandomAnswerOrder();
}
