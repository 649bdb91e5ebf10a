/*
 * Describes one candidate type through three strings: a key, a description and a display name.
 */
package unnamed;

/**
 * A kind of candidate (test type): its stored key, its description and the name shown for it.
 */
public interface Candidate {
    String getKey();

    String getDescription();

    String getDisplayName();
}
