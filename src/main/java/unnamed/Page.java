package unnamed;

/**
 * A page of a paged sequence.
 *
 * @param <P> The page type.
 */
public interface Page<P extends Page<P>> {
}
