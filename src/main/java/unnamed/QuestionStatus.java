/*
 * Read-only view of a question's label, two scores and selected flag.
 */
package unnamed;

public interface QuestionStatus {

    String getLabel();

    int getTotalScore();

    int getOverallScore();

    boolean isSelected();
}
