/*
 * Adapts the command-listener callback to GameState by passing every command to its dispatch
 * method and ignoring the item.
 */
package unnamed;

public class CommandForwarder implements CommandListener {

    private GameState target;

    CommandForwarder(GameState target) {
        this.target = target;
    }

    public final void handleCommand(Command command, Item item) {
        target.dispatch(command);
    }

    private CommandForwarder() {
    }
}
