/*
 * Empty marker type parameterized by a function's result type R.
 */
package app.functional;

public interface FunctionBase<R> {
}
