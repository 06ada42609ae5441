package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import de.vcbasic.ultimatepolicesounds.Main;

/**
 * Test helper: runs the real Main in MicroEmulator's Headless host and drives it through the
 * host, as a user's keys would.
 */
final class Host {

    static Main start() throws InterruptedException {
        Main.instance = null;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", Main.class.getName()});
        return started();
    }

    /**
     * Starts Main again in the same emulator, which keeps its record stores.
     */
    static Main restart() throws InterruptedException {
        Main.instance = null;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return started();
    }

    private static Main started() throws InterruptedException {
        for (int i = 0; Main.instance == null || Display.current.shown == null; i++) {
            assertTrue("Main did not start", i < 500);
            Thread.sleep(10);
        }
        settle();
        return Main.instance;
    }

    static Item shown() {
        return Display.current.shown;
    }

    /**
     * Presses the key of a game action (Canvas.UP, DOWN, FIRE).
     */
    static void press(int gameAction) throws InterruptedException {
        key(shown().getKeyCode(gameAction));
    }

    static void key(int keyCode) throws InterruptedException {
        access().keyPressed(keyCode);
        settle();
    }

    /**
     * Presses the soft key that shows this label.
     */
    static void softKey(String label) throws InterruptedException {
        DisplayAccess access = access();
        access.commandAction(command(label), access.getCurrent());
        settle();
    }

    /**
     * The command with this label among those the host shows for the current screen.
     */
    static Command command(String label) throws InterruptedException {
        for (int wait = 0; access().getCurrent() != shown(); wait++) {
            assertTrue("host did not show " + shown(), wait < 500);
            Thread.sleep(10);
        }
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) ((CommandUI) commands.elementAt(i)).getCommand();
            if (label.equals(command.getLabel())) {
                return command;
            }
        }
        fail("no command " + label);
        return null;
    }

    /**
     * The pixels of the screen painted into an image of its size.
     */
    static int[] paint(Screen screen, int width, int height) {
        Image image = Image.createImage(width, height);
        screen.paint(image.getGraphics());
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(Main.instance).getDisplayAccess();
    }

    /**
     * Waits until the host has handled the events queued before.
     */
    private static void settle() throws InterruptedException {
        if (MIDletBridge.getMIDletContext(Main.instance) == null) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        javax.microedition.lcdui.Display.getDisplay(Main.instance).callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // A MIDlet that ended runs nothing more.
        for (int i = 0; !done.await(10, TimeUnit.MILLISECONDS); i++) {
            if (MIDletBridge.getMIDletContext(Main.instance) == null) {
                return;
            }
            assertTrue("host did not answer", i < 500);
        }
    }
}
