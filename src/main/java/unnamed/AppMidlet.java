/*
 * Saves and loads one application object through Storage under a fixed record store name, reads
 * the MIDlet-Version attribute, and passes screens to the Display bound to this MIDlet; the
 * lifecycle callbacks do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

public class AppMidlet extends MIDlet {
    public final Storage storage = new Storage();
    private static final String RmsStorageName = "appRms";

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }

    /**
     * Returns true on success. An IOException from opening or saving is printed and turns into
     * false.
     */
    public boolean saveAppData(Object data) {
        try {
            storage.open();
            storage.save(data, RmsStorageName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Object loadAppData() {
        Object data = null;
        try {
            // The result stays null if loading throws an IOException.
            data = storage.load(RmsStorageName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getMidletVersion() {
        String appProperty;
        try {
            appProperty = getAppProperty("MIDlet-Version");
        } catch (Exception e) {
            return null;
        }
        // A missing attribute, one that is only whitespace, and any exception from the lookup all
        // come back as null.
        if (appProperty != null && appProperty.trim().length() == 0) {
            return null;
        }
        return appProperty;
    }

    public Display getDisplay() {
        return Display.forMidlet(this);
    }

    public void setScreen(Item item) {
        getDisplay().showScreen(item);
    }

    public void backlightOn() {
    }
}
