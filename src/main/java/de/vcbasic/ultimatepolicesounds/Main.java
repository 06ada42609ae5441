package de.vcbasic.ultimatepolicesounds;

import unnamed.AppMidlet;
import unnamed.Engine;
import unnamed.MainMenu;

/**
 * The MIDlet. The selected siren entry is kept in the app data across runs.
 */
public final class Main extends AppMidlet {
    public static Main instance;
    public int soundMenuEntry;

    protected void startApp() {
        instance = this;
        Object saved = loadAppData();
        if (saved != null) {
            soundMenuEntry = ((Integer) saved).intValue();
        }
        setScreen(new MainMenu());
    }

    public void exitMidlet() {
        saveAppData(new Integer(soundMenuEntry));
        Engine.stop();
        destroyApp(true);
        notifyDestroyed();
    }
}
