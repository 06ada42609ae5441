package unnamed;

import java.util.Vector;

/**
 * A growing list of strings.
 */
final class StringList {
    int size;
    private final Vector items = new Vector();

    void add(String item) {
        items.addElement(item);
        size++;
    }

    /**
     * Copies the strings into array, which must hold size of them, and returns it.
     */
    String[] toArray(String[] array) {
        items.copyInto(array);
        return array;
    }
}
