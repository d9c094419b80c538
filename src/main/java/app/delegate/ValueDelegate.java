package app.delegate;

import property.PropertyRef;

public interface ValueDelegate<T, V> {
    /**
     * Returns the value for property, read on behalf of thisRef.
     */
    V getValue(T thisRef, PropertyRef<?> property);
}
