/*
 * Confirmation screen with a label and two options: exit ends the MIDlet through Main, and back
 * replaces this screen with a new MainMenu. The same two actions arrive either as screen commands
 * through handleCommand or as option selections through handle, so both methods must stay in step.
 */
package unnamed;

import de.vcbasic.ultimatepolicesounds.Main;

public final class ExitMenu extends Screen implements CommandListener, Handler {
    private final Main app;
    private final Command exitButton = new Command(Strings.get(68), Command.OK, 10);
    private final Command backButton = new Command(Strings.get(65), Command.CANCEL, 10);
    private final Option exitItem;
    private final Option backItem;

    public ExitMenu() {
        super(Strings.get(74), Screens.LAYOUT_FORM);
        app = Main.instance;

        addLabel(Strings.get(75), Screens.LAYOUT_TEXT);

        exitItem = new Option("", Strings.get(68), Screens.ITEM_STYLE);
        exitItem.addCommand(exitButton);
        exitItem.setItemListener(this);
        backItem = new Option("", Strings.get(65), Screens.ITEM_STYLE);
        backItem.addCommand(backButton);
        backItem.setItemListener(this);
        append(exitItem);
        append(backItem);

        addCommand(exitButton);
        addCommand(backButton);
        setCommandListener(this);
    }

    /**
     * Commands are compared by identity with the two instances created for this screen.
     */
    public final void handleCommand(Command command, Item item) {
        if (command == exitButton) {
            app.exitMidlet();
            return;
        }
        if (command == backButton) {
            Main.instance.setScreen(new MainMenu());
        }
    }

    /**
     * Here the chosen option is identified by the context reference rather than by the command.
     */
    public final void handle(Command command, Context context) {
        if (context == exitItem) {
            app.exitMidlet();
            return;
        }
        if (context == backItem) {
            Main.instance.setScreen(new MainMenu());
        }
    }
}
