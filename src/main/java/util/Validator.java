package util;

/**
 * Argument checks: a required string must be neither null nor empty.
 */
public final class Validator {

    private Validator() {
    }

    /**
     * Returns the value when it has at least one character; null or "" throws
     * IllegalArgumentException.
     */
    public static String requireNonEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
