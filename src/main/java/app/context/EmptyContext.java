/*
 * A stateless singleton context that holds no elements: get finds nothing, fold returns the
 * initial value untouched, and minusKey returns the same instance.
 */
package app.context;

import app.functional.function.BinaryOperation;
import app.functional.Intrinsics;

import java.io.Serializable;

/**
 * Пустой [контекст][CoroutineContext], не содержащий никаких [элементов][CoroutineContext.Element].
 */
public final class EmptyContext implements CoroutineContext, Serializable {
    /**
     * The private constructor makes INSTANCE the only instance created here, so callers share it.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();
    private EmptyContext() { }

    @Override
    public <E extends Element> E get(ContextKey<E> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return null;
    }

    @Override
    public <R> R fold(R initial, BinaryOperation<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        return initial;
    }

    @Override
    public CoroutineContext minusKey(ContextKey<?> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return this;
    }

    /**
     * Returns a constant because the context carries no state.
     */
    @Override
    public int hashCode(){
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
