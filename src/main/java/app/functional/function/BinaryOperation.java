package app.functional.function;

import app.functional.FunctionBase;

/**
 * Function of two parameters P1 and P2 with the result R.
 */
public interface BinaryOperation<P1, P2, R> extends FunctionBase<R> {
    R invoke(P1 p1, P2 p2);
}
