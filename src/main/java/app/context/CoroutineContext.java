package app.context;

import app.functional.function.BinaryOperation;
import app.functional.Intrinsics;

/**
 * A set of elements, each under its own key.
 */
public interface CoroutineContext {
    /**
     * The element under this key, or null.
     */
    <E extends Element> E get(ContextKey<E> key);

    /**
     * Accumulates from initial over the elements, oldest first.
     */
    <R> R fold(R initial, BinaryOperation<? super R, ? super Element, ? extends R> operation);

    /**
     * This context without the element under this key.
     */
    CoroutineContext minusKey(ContextKey<?> key);

    /**
     * The elements of both contexts; those of context replace these under the same key.
     */
    default CoroutineContext plus(CoroutineContext context) {
        return Element.DefaultImpls.plus(this, context);
    }

    interface ContextKey<E extends Element> {
    }

    /**
     * An element, itself the context of that one element.
     */
    interface Element extends CoroutineContext {
        ContextKey<?> getKey();

        final class DefaultImpls {
            private DefaultImpls() { }

            public static <R> R fold(Element element, R initial,
                                     BinaryOperation<? super R, ? super Element, ? extends R> operation) {
                return operation.invoke(initial, element);
            }

            @SuppressWarnings("unchecked")
            public static <E extends Element> E get(Element element, ContextKey<E> key) {
                return element.getKey().equals(key) ? (E) element : null;
            }

            public static CoroutineContext minusKey(Element element, ContextKey<?> key) {
                return element.getKey().equals(key) ? EmptyContext.INSTANCE : element;
            }

            public static CoroutineContext plus(CoroutineContext left, CoroutineContext context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                if (context == EmptyContext.INSTANCE) return left;
                // Each element of context goes last, in place of any element under its key.
                return context.fold(left, (acc, element) -> {
                    CoroutineContext removed = acc.minusKey(element.getKey());
                    return removed == EmptyContext.INSTANCE ? element : new CombinedContext(removed, element);
                });
            }
        }
    }
}
