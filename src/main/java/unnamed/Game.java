package unnamed;

/**
 * What GameLoop runs: each frame updates the shown screen and repaints it.
 */
final class Game {
    volatile boolean running = true;
    final int frameDelay = 100;

    void tick() {
        ((Screen) Display.current.shown).update();
    }

    static void flush() {
        Display.current.shown.repaint();
    }
}
