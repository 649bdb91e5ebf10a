package uk.co.dalsanor.constructionskillsbase;

public abstract class BitmaskUtils {
    /**
     *
     * @param bitmask bitmask
     * @param allowedItemCode bit to test
     * @return true if bit set, false otherwise
     */
    public static boolean hasCode(final int bitmask, final int allowedItemCode) {
        // True when any bit of allowedItemCode is set in bitmask, e.g. 0b1111 & 0b0100 = 4, which
        // is greater than 0.
        return (bitmask & allowedItemCode) > 0;
    }
}
