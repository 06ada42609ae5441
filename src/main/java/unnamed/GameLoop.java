/*
 * Runs the game's frame loop: each pass ticks the game, flushes, forces pending repaints, then
 * sleeps for what is left of frameDelay until running turns false.
 */
package unnamed;

final class GameLoop implements Runnable {
    private final Game game;

    GameLoop(Game game) {
        this.game = game;
    }

    public final void run() {
        while (game.running) {
            long startTime = System.currentTimeMillis();
            game.tick();
            Game.flush();
            Display.current.serviceRepaints();
            long elapsed = System.currentTimeMillis() - startTime;
            // Frames slower than frameDelay skip the sleep; with frameDelay 50 and a 20 ms frame
            // it sleeps 30.
            if (elapsed < game.frameDelay) {
                try {
                    Thread.sleep(game.frameDelay - elapsed);
                } catch (Exception e) {
                }
            }
        }
    }
}
