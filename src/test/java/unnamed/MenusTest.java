/*
 * Drives the MIDlet through its menus with key presses sent through Host, and checks which screen
 * Host.shown() reports after each step. Every test begins with Host.start(), which returns the
 * Main instance; its soundMenuEntry field records the focused language entry. Select, Back and
 * Exit are soft keys found by their label. The full-screen sound screen is left with the raw right
 * soft key code instead. Exit is detected when MIDletBridge no longer holds a context for the app.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import de.vcbasic.ultimatepolicesounds.Main;

public class MenusTest {
    /**
     * The code of the default device's right soft key, which the host hands to a full-screen
     * screen as a key.
     */
    private static final int RIGHT_SOFT_KEY = -7;

    @Test
    public void startShowsTheMainMenu() throws Exception {
        Host.start();
        assertTrue(Host.shown() instanceof MainMenu);
    }

    @Test
    public void languageListKeepsItsSelectionAcrossBack() throws Exception {
        Main app = Host.start();
        Host.press(Canvas.FIRE);
        assertTrue(Host.shown() instanceof LanguageMenu);
        Host.press(Canvas.DOWN);
        Host.press(Canvas.DOWN);
        // Back keeps the focused index: the main menu is shown, soundMenuEntry holds 2, and
        // reopening the list focuses index 2 again.
        Host.softKey("Back");
        assertTrue(Host.shown() instanceof MainMenu);
        assertEquals(2, app.soundMenuEntry);
        Host.press(Canvas.FIRE);
        assertEquals(2, ((Screen) Host.shown()).getSelectedIndex());
        // Six DOWN presses from index 2 land on index 8, one past the eight countries checked
        // below; firing there returns to the main menu and stores 8.
        for (int i = 2; i < 8; i++) {
            Host.press(Canvas.DOWN);
        }
        Host.press(Canvas.FIRE);
        assertTrue(Host.shown() instanceof MainMenu);
        assertEquals(8, app.soundMenuEntry);
    }

    @Test
    public void eachCountryOpensItsSiren() throws Exception {
        // Index i of each array belongs to list entry i; entry 0 expects the longer US pattern and
        // every other entry the default one.
        String[] codes = {"us", "de", "uk", "fr", "es", "it", "nl", "uk"};
        int[] variants = {0, 0, 0, 0, 1, 2, 0, 0};
        int[] defaultPattern = {0, 1, 2, 3, 4, 4, 4};
        int[] usPattern = {0, 1, 2, 0, 1, 2, 3, 4, 4, 4};
        Host.start();
        Host.press(Canvas.FIRE);
        for (int entry = 0; entry < codes.length; entry++) {
            LanguageMenu menu = (LanguageMenu) Host.shown();
            assertEquals(entry, menu.getSelectedIndex());
            Host.softKey("Select");
            assertTrue(Host.shown() instanceof SoundScreen);
            // The fields are read from the language menu object, not from the sound screen it
            // opened.
            assertEquals(codes[entry], field(menu, "localeCode"));
            assertEquals(new Integer(variants[entry]), field(menu, "colorScheme"));
            assertArrayEquals(entry == 0 ? usPattern : defaultPattern, (int[]) field(menu, "pattern"));
            // The right soft key returns to the list with the same entry focused, so one DOWN
            // moves to the next entry and the index check at the loop top follows the counter.
            Host.key(RIGHT_SOFT_KEY);
            Host.press(Canvas.DOWN);
        }
    }

    @Test
    public void exitSoftKeyEndsTheMidletFromEitherEntry() throws Exception {
        Main app = openExitScreen();
        // With focus moved off the first entry, the Exit soft key still ends the MIDlet.
        Host.press(Canvas.DOWN);
        Host.softKey("Exit");
        assertNull(MIDletBridge.getMIDletContext(app));
    }

    @Test
    public void exitEntryEndsTheMidlet() throws Exception {
        Main app = openExitScreen();
        Host.press(Canvas.FIRE);
        assertNull(MIDletBridge.getMIDletContext(app));
    }

    @Test
    public void backSoftKeyAndBackEntryOpenANewMainMenu() throws Exception {
        openExitScreen();
        Item exitScreen = Host.shown();
        Host.softKey("Back");
        assertTrue(Host.shown() instanceof MainMenu);
        Host.press(Canvas.DOWN);
        Host.press(Canvas.FIRE);
        assertTrue(Host.shown() instanceof ExitMenu);
        // The exit screen's second entry leads back to the main menu, as the Back soft key does.
        Host.press(Canvas.DOWN);
        Host.press(Canvas.FIRE);
        assertTrue(Host.shown() instanceof MainMenu);
        assertNotSame(exitScreen, Host.shown());
    }

    /**
     * Opens the exit screen through the main menu's second entry and returns the started app for
     * context checks.
     */
    private static Main openExitScreen() throws Exception {
        Main app = Host.start();
        Host.press(Canvas.DOWN);
        Host.press(Canvas.FIRE);
        assertTrue(Host.shown() instanceof ExitMenu);
        return app;
    }

    /**
     * getDeclaredField only sees fields declared by the object's own runtime class, so a field
     * inherited from a superclass throws NoSuchFieldException.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
