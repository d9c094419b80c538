/*
 * Kotlin-compatible function type taking three arguments and returning R.
 */
package util.function;

public interface Function3<P1, P2, P3, R> extends kotlin.Function<R> {
    R invoke(P1 parameter1, P2 parameter2, P3 parameter3);
}
