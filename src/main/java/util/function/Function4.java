/*
 * Kotlin-compatible function type taking four arguments and returning R.
 */
package util.function;

public interface Function4<P1, P2, P3, P4, R> extends kotlin.Function<R> {
    R invoke(P1 parameter1, P2 parameter2, P3 parameter3, P4 parameter4);
}
