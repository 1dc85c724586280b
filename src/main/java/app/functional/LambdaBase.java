/*
 * Serializable base for lambdas whose toString output is rendered through Reflection.
 */
package app.functional;

import java.io.Serializable;

/**
 * Базовый [класс](java.lang.Object) для [лямбд](Function) c [выводом][R].
 */
public abstract class LambdaBase<R> implements FunctionBase<R>, Serializable {
    public LambdaBase(int arity) {
    }

    @Override
    public String toString () {
        String s = Reflection.renderLambdaToString(this);
        // Rejects a null rendering before it is returned from toString.
        Intrinsics.checkExpressionValueIsNotNull(s, "Reflection.renderLambdaToString(this)");
        return s;
    }
}
