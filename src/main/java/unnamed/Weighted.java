/*
 * Gives a label, plus a score and the total it is out of.
 */
package unnamed;

/**
 * A labelled item with a score out of a total.
 */
public interface Weighted {
    String getLabel();

    int getOverallScore();

    int getTotalScore();
}
