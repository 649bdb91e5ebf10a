/*
 * Factory that builds a DbRecord subtype from a name.
 */
package unnamed;

public interface NamedFactory<T extends DbRecord<?, ?>> {
    T create(String name);
}
