/*
 * Range helpers for integers read from intents.
 */
package unnamed;

public abstract class IntRanges {
    /** Returns value held inside [min, max]. */
    public static int coerceIn(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
