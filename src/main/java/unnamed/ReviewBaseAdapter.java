/*
 * Subclass of Question that adds no members, so it behaves exactly as Question.
 */
package unnamed;

public class ReviewBaseAdapter extends Question {

}
