package app.context;

/**
 * Элемент контекста с собственным [ключом][ElementKey].
 */
public interface ContextElement extends CoroutineContext.Element {

    /**
     * Ключ [ContextElement].
     */
    ElementKey KEY = ElementKey.INSTANCE;

    /**
     * Ключ [ContextElement].
     */
    final class ElementKey implements CoroutineContext.ContextKey<ContextElement> {
        /**
         * This is the only instance, since the constructor is private.
         */
        static final ElementKey INSTANCE = new ElementKey();
        private ElementKey() {
        }
    }
}
