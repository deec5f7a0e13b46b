/*
 * Null checks that throw a NullPointerException with no message and otherwise return the argument,
 * so they can wrap an expression.
 */
package arms.core.utils;

/**
 * Argument checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkIntent(T reference) {
        return checkNotNull(reference);
    }
}
