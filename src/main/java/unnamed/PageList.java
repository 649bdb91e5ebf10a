package unnamed;

/**
 * An ordered list of pages.
 *
 * @param <P> The page type.
 */
public interface PageList<P extends Page<P>> {
}
