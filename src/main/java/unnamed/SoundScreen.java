/*
 * Plays a bundled MP3 in an endless loop while drawing a Board with a white X marker. On any
 * command it stops the sound and switches to LanguageMenu. The constructor starts playback before
 * building the board; if loading or starting fails, the stack trace is printed and the screen
 * still appears without sound. update hands the current size to the board on each call before
 * advancing it.
 */
package unnamed;

import de.vcbasic.ultimatepolicesounds.Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

/**
 * Screen that plays a looping sound and shows its board.
 */
public final class SoundScreen extends Screen implements CommandListener {

    private final SoundPlayer media;

    private final int width;

    private final int height;

    private final Command backCommand;

    private final TextFont font;
    private final Board board;

    public SoundScreen(String fileName, int colorScheme, int[] pattern) {
        super("", Screens.MENU);

        backCommand = new Command(Strings.get(9), Command.BACK, 1);

        width = Display.getWidth();
        height = getHeight();

        media = new SoundPlayer();
        try {
            // Load the sound from the resources and loop it at full volume
            media.player = Manager.createPlayer(
                    media.getClass().getResourceAsStream("/" + fileName + ".mp3"),
                    media.contentType);
            // The player is realized first because MMAPI hands out controls such as VolumeControl
            // only from a realized player. A loop count of -1 repeats without end, and 100 is the
            // top of the volume scale.
            media.player.realize();
            media.player.setLoopCount(-1);
            VolumeControl control = (VolumeControl) media.player.getControl("VolumeControl");
            control.setLevel(100);
            media.player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        board = new Board(fileName, colorScheme, pattern, width, height);
        Engine.init();

        // Font for the close marker
        this.font = TextFont.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void paint(Graphics g) {

        super.paint(g);

        board.paint(g);

        g.setColor(0xFFFFFF);
        g.drawString("X", Display.getWidth() - font.width("X") - 5, getHeight() - font.height() / 2, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public final void handleCommand(Command command, Item item) {
        if (media != null) {
            try {
                // Any command ends playback. Failures from stop or close are ignored, so the
                // switch to LanguageMenu still happens.
                media.player.stop();
                media.player.close();
            } catch (Exception e) {
            }
            Main.instance.setScreen(new LanguageMenu());
        }
    }

    public final boolean update() {
        board.realloc(Display.getWidth(), getHeight());
        board.update();
        layoutItems();
        return super.update();
    }
}
