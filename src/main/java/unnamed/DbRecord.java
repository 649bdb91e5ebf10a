/*
 * Converts records of one type into a result of another type in a single call.
 */
package unnamed;

/**
 * Builds a result of type O from the records of type I.
 */
public interface DbRecord<I, O> {
    O buildResult(I records);
}
