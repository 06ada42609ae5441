package unnamed;

import java.util.Vector;

/**
 * A selectable entry of a Screen. Its commands go to its Handler.
 */
public class Option extends Context {
    final String text;
    final Vector commands = new Vector();
    Handler handler;

    public Option(String label, String text, int style) {
        this.text = label + text;
    }

    public void addCommand(Command command) {
        commands.addElement(command);
    }

    public void setItemListener(Handler handler) {
        this.handler = handler;
    }
}
