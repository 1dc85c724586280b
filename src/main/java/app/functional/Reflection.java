package app.functional;

import java.lang.reflect.Type;

/**
 * Renders a lambda as its function type.
 */
public final class Reflection {
    private Reflection() { }

    /**
     * The first generic interface of the lambda's class, or its generic superclass where it
     * implements none.
     */
    public static String renderLambdaToString(LambdaBase<?> lambda) {
        Type[] interfaces = lambda.getClass().getGenericInterfaces();
        return (interfaces.length > 0 ? interfaces[0] : lambda.getClass().getGenericSuperclass()).toString();
    }
}
