/*
 * Lets a caller obtain a FirstComponent and a SecondComponent from one provider object.
 */
package providers;

public interface ComponentProvider {
    FirstComponent getFirstComponent();
    SecondComponent getSecondComponent();
}
