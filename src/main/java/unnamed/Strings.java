/*
 * String helpers.
 */
package unnamed;

public abstract class Strings {
    /** True for an empty string or one made only of whitespace. */
    public static boolean isBlank(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
