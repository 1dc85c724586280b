/*
 * Keeps a context as a left-leaning chain: each node holds the earlier context and the newest
 * element. get asks the newest element first and then goes left. fold visits the oldest element
 * first. minusKey rebuilds only the nodes above a removed element.
 */
package app.context;

import app.functional.function.BinaryOperation;
import app.functional.Intrinsics;

/**
 * The left context and one element, added last.
 */
final class CombinedContext implements CoroutineContext {
    private final CoroutineContext left;
    private final Element element;

    CombinedContext(CoroutineContext left, Element element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public <E extends Element> E get(ContextKey<E> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        E found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public <R> R fold(R initial, BinaryOperation<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext minusKey(ContextKey<?> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // plus keeps one element per key, so once the element matches, left cannot hold the key
        // too.
        if (element.get(key) != null) return left;
        CoroutineContext newLeft = left.minusKey(key);
        // Returning this when nothing below changed keeps identity, so callers can compare with
        // ==.
        if (newLeft == left) return this;
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedContext(newLeft, element);
    }
}
