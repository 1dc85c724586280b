/*
 * Builds a context from a Player and a Level and prints what get, fold and minusKey give on it. It
 * then prints the text of a fold lambda, the empty context, and the error a null key raises.
 * Player and Level carry different keys, so plus keeps both, with Level added last.
 */
import app.context.AbstractContextElement;
import app.context.ContextElement;
import app.context.CoroutineContext;
import app.context.EmptyContext;
import app.functional.LambdaBase;
import app.functional.function.BinaryOperation;

/**
 * Builds a context of two elements and prints what the context operations give.
 */
public class ContextExample {
    static class Player extends AbstractContextElement implements ContextElement {
        Player() {
            super(KEY);
        }
    }

    static class Level extends AbstractContextElement {
        /**
         * An anonymous subclass without its own equals, so this key matches only itself and no
         * other key of the same type.
         */
        static final CoroutineContext.ContextKey<Level> KEY = new CoroutineContext.ContextKey<Level>() { };

        Level() {
            super(KEY);
        }
    }

    static class Join extends LambdaBase<String> implements BinaryOperation<String, CoroutineContext.Element, String> {
        Join() {
            super(2);
        }

        @Override
        public String invoke(String acc, CoroutineContext.Element element) {
            return acc + " " + element.getClass().getSimpleName();
        }
    }

    public static void main(String[] args) {
        // Folding Level onto Player removes nothing, so the result chains Player then Level, and
        // fold prints "elements: Player Level".
        CoroutineContext context = new Player().plus(new Level());
        System.out.println("get(ContextElement.KEY): " + context.get(ContextElement.KEY).getClass().getSimpleName());
        System.out.println("fold: " + context.fold("elements:", new Join()));
        // Removing Level's key leaves only Player, whose get for that key prints null.
        System.out.println("minusKey(Level.KEY).get(Level.KEY): " + context.minusKey(Level.KEY).get(Level.KEY));
        System.out.println("lambda: " + new Join());
        System.out.println("empty: " + EmptyContext.INSTANCE + ", get: " + EmptyContext.INSTANCE.get(Level.KEY));
        try {
            context.get(null);
        } catch (IllegalArgumentException e) {
            System.out.println("null key: " + e.getMessage());
        }
    }
}
