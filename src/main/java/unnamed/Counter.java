/*
 * Holds a single process-wide mutable int, count, which starts at zero.
 */
package unnamed;

public class Counter {

    public static int count = 0;
}
