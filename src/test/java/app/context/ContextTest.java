/*
 * Checks the context rules on three elements under three distinct keys. The empty context holds
 * nothing, and an element is a context holding only itself. plus keeps one element per key, with
 * the newest last, and minusKey returns the very same object when nothing changes. Names joins
 * element names in the order fold visits them, so fold strings show that order.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.functional.LambdaBase;
import app.functional.function.BinaryOperation;
import org.junit.Test;

public class ContextTest {
    /**
     * Anonymous keys equal only themselves, so OTHER and THIRD never match each other or
     * ContextElement.KEY.
     */
    static final CoroutineContext.ContextKey<Named> OTHER = new CoroutineContext.ContextKey<Named>() { };
    static final CoroutineContext.ContextKey<Named> THIRD = new CoroutineContext.ContextKey<Named>() { };

    static class Named extends AbstractContextElement {
        final String name;

        Named(CoroutineContext.ContextKey<?> key, String name) {
            super(key);
            this.name = name;
        }
    }

    static class Names extends LambdaBase<String> implements BinaryOperation<String, CoroutineContext.Element, String> {
        Names() {
            super(2);
        }

        @Override
        public String invoke(String acc, CoroutineContext.Element element) {
            return acc + ((Named) element).name;
        }
    }

    private final Named a = new Named(ContextElement.KEY, "a");
    private final Named b = new Named(OTHER, "b");
    private final Named c = new Named(THIRD, "c");

    @Test
    public void emptyContextHoldsNothing() {
        CoroutineContext empty = EmptyContext.INSTANCE;
        assertNull(empty.get(ContextElement.KEY));
        assertEquals(">", empty.fold(">", new Names()));
        assertSame(empty, empty.minusKey(ContextElement.KEY));
        assertEquals("EmptyCoroutineContext", empty.toString());
    }

    @Test
    public void elementIsAContextOfItself() {
        assertSame(a, a.get(ContextElement.KEY));
        assertNull(a.get(OTHER));
        assertEquals(">a", a.fold(">", new Names()));
        assertSame(EmptyContext.INSTANCE, a.minusKey(ContextElement.KEY));
        assertSame(a, a.minusKey(OTHER));
    }

    @Test
    public void plusCombinesAndReplacesByKey() {
        CoroutineContext ab = a.plus(b);
        assertSame(a, ab.get(ContextElement.KEY));
        assertSame(b, ab.get(OTHER));
        assertEquals(">ab", ab.fold(">", new Names()));
        assertSame(a, EmptyContext.INSTANCE.plus(a));
        assertSame(a, a.plus(EmptyContext.INSTANCE));

        Named a2 = new Named(ContextElement.KEY, "A");
        CoroutineContext replaced = ab.plus(a2);
        assertSame(a2, replaced.get(ContextElement.KEY));
        // a2 folds onto ab: ab.minusKey drops a and leaves b alone, then a2 goes last, giving >bA.
        assertEquals(">bA", replaced.fold(">", new Names()));

        CoroutineContext abc = ab.plus(c);
        assertEquals(">bc", abc.minusKey(ContextElement.KEY).fold(">", new Names()));
        // abc chains ab then c; c holds THIRD, so minusKey returns ab itself.
        assertSame(ab, abc.minusKey(THIRD));
        // Removing a gives a chain of b then c; removing b there leaves nothing on the left, so c
        // stands alone.
        assertSame(c, abc.minusKey(ContextElement.KEY).minusKey(OTHER));
        // No element matches a new key, so each level returns itself and abc comes back unchanged.
        assertSame(abc, abc.minusKey(new CoroutineContext.ContextKey<Named>() { }));
    }

    @Test
    public void lambdaPrintsItsFunctionType() {
        assertEquals("app.functional.function.BinaryOperation<java.lang.String, "
                + "app.context.CoroutineContext$Element, java.lang.String>", new Names().toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullKeyIsRefused() {
        // The null reaches CombinedContext.get, whose check throws before any element is asked.
        a.plus(b).get(null);
    }
}
