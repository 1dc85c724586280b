/*
 * Throws on null values, naming the missing one: IllegalArgumentException for parameters and
 * IllegalStateException for expression values.
 */
package app.functional;

/**
 * Null checks for parameters and for expression values.
 */
public final class Intrinsics {
    private Intrinsics() { }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }
}
