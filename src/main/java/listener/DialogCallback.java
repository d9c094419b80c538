/*
 * A single callback through which a dialog returns its payload and the button pressed.
 */
package listener;

/**
 * What a dialog of DialogHelper reports back: the data it was given and the button (1 OK or Yes,
 * 0 Cancel).
 */
public interface DialogCallback {
    void onResult(Object data, int action);
}
