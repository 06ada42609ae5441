/*
 * Looks up labels by number, reading the whole resource once on the first get and keeping the
 * table in a static field; an unknown number gives null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The labels, read from the resource /strings.txt: one "number=label" a line.
 */
public final class Strings {
    private static Hashtable labels;

    public static String get(int id) {
        if (labels == null) {
            labels = load();
        }
        return (String) labels.get(new Integer(id));
    }

    private static Hashtable load() {
        StringBuffer text = new StringBuffer();
        try {
            InputStreamReader reader = new InputStreamReader(Strings.class.getResourceAsStream("/strings.txt"), "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        String all = text.toString();
        Hashtable table = new Hashtable();
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end == -1) {
                end = all.length();
            }
            // trim also drops a trailing carriage return, but only the ends are trimmed, so the
            // line "7= Back" stores the label " Back" with its space.
            String line = all.substring(start, end).trim();
            int equals = line.indexOf('=');
            // A line with no '=' or starting with one is skipped; a non-numeric key throws
            // NumberFormatException, and a repeated key keeps the later label.
            if (equals > 0) {
                table.put(new Integer(Integer.parseInt(line.substring(0, equals))), line.substring(equals + 1));
            }
            start = end + 1;
        }
        return table;
    }
}
