/*
 * Interface for enum-based types that supply a display label.
 */
package unnamed;

public interface EnumLabeled<T extends Enum<T>> {
    String getLabel();
}
