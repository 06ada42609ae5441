/*
 * Declares item lookup by index, item count, per-index visibility, display attachment and screen
 * switching.
 */
package unnamed;

public interface ScreenHost {
    int getItem(int index);

    int size();

    void attachDisplay(Display display);

    void showScreen(Item item);

    boolean isVisible(int index);
}
