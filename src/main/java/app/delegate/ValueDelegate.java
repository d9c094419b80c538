/*
 * Read-only Kotlin property delegate contract that returns a value for the owning object and its
 * property.
 */
package app.delegate;

import kotlin.reflect.KProperty;

public interface ValueDelegate<T, V> {
    V getValue(T thisRef, KProperty<?> property);
}
