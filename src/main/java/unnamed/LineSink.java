package unnamed;

import java.util.Vector;

/**
 * The lines TextUtil.wrapText puts out, each with its width in pixels.
 */
public final class LineSink {
    public final Lines lines = new Lines();
    private final Vector widths = new Vector();

    public void add(String line, int width) {
        lines.items.addElement(line);
        widths.addElement(new Integer(width));
        lines.count++;
    }

    public int widthAt(int index) {
        return ((Integer) widths.elementAt(index)).intValue();
    }

    public void set(int index, String line, int width) {
        lines.items.setElementAt(line, index);
        widths.setElementAt(new Integer(width), index);
    }

    /**
     * Drops the line at index and all after it.
     */
    public void truncate(int index) {
        lines.items.setSize(index);
        widths.setSize(index);
        lines.count = index;
    }

    public static final class Lines {
        public int count;
        private final Vector items = new Vector();

        /**
         * Throws ArrayIndexOutOfBoundsException past the last line.
         */
        public Object get(int index) {
            return items.elementAt(index);
        }
    }
}
