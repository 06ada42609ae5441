package unnamed;

public interface CommandListener {

    /**
     * item is the screen whose command was chosen.
     */
    void handleCommand(Command command, Item item);
}
