package androidx.databinding;

/**
 * Stand-in for the interface the Android data-binding compiler generates into every app that uses
 * data binding (no registry serves it; databinding-runtime only refers to it). This app declares
 * no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
