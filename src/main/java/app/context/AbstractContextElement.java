/*
 * Gives a context element a fixed key and forwards fold, get, minusKey and plus to the shared
 * logic in CoroutineContext.Element.DefaultImpls, passing this as the receiver. Each public method
 * first rejects a null argument through Intrinsics, so subclasses only supply their own data and
 * key.
 */
package app.context;

import app.functional.function.BinaryOperation;
import app.functional.Intrinsics;

/**
 * Базовый класс для реализации [элемента контекста][CoroutineContext.Element].
 *
 * @param key [ключ][CoroutineContext.ContextKey] данного элемента контекста.
 */
public abstract class AbstractContextElement implements CoroutineContext.Element {
    public AbstractContextElement(CoroutineContext.ContextKey<?> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.key = key;
    }

    /**
     * Set once in the constructor and never reassigned; getKey returns it as this element's
     * identity.
     */
    private final CoroutineContext.ContextKey<?> key;

    @Override
    public <R> R fold(R initial, BinaryOperation<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.ContextKey<E> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.ContextKey<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.ContextKey<?> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
