package unnamed;

/**
 * Runs the one frame loop of the app on its own thread.
 */
public final class Engine {
    private static Game game;

    /**
     * Starts the loop unless it runs already.
     */
    public static synchronized void init() {
        if (game == null || !game.running) {
            game = new Game();
            new Thread(new GameLoop(game)).start();
        }
    }

    public static synchronized void stop() {
        if (game != null) {
            game.running = false;
        }
    }
}
