package unnamed;

/**
 * A screen or entry command. Being the host's Command, a screen's commands show on the soft keys.
 */
public class Command extends javax.microedition.lcdui.Command {

    public Command(String label, int commandType, int priority) {
        super(label, commandType, priority);
    }
}
