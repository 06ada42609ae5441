package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The screen a MIDlet shows, over the host's Display.
 */
public final class Display {
    public static Display current;
    private static final Hashtable displays = new Hashtable();
    private final javax.microedition.lcdui.Display host;
    Item shown;

    private Display(MIDlet midlet) {
        host = javax.microedition.lcdui.Display.getDisplay(midlet);
    }

    /**
     * One Display per MIDlet; the one asked for last becomes current.
     */
    public static Display forMidlet(MIDlet midlet) {
        Display display = (Display) displays.get(midlet);
        if (display == null) {
            display = new Display(midlet);
            displays.put(midlet, display);
        }
        current = display;
        return display;
    }

    public void showScreen(Item item) {
        shown = item;
        host.setCurrent(item);
    }

    public void serviceRepaints() {
        shown.serviceRepaints();
    }

    public static int getWidth() {
        return current.shown.getWidth();
    }
}
