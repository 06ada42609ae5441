/*
 * Shows a list of two entries and opens the next screen for the one chosen. Both entries hold the
 * one select command and name this menu as their handler, so fire and the soft key both reach
 * handle.
 */
package unnamed;

import de.vcbasic.ultimatepolicesounds.Main;

/**
 * Main menu: the siren list and the exit screen.
 */
public final class MainMenu extends Screen implements Handler {

    private final Command selectButton = new Command(Strings.get(19), Command.OK, 1);
    private final Option sirensItem;
    private final Option exitItem;

    public MainMenu() {
        super("", Screens.LAYOUT_LIST);

        sirensItem = new Option("", Strings.get(51), Screens.ITEM_STYLE);
        sirensItem.addCommand(selectButton);
        sirensItem.setItemListener(this);
        exitItem = new Option("", Strings.get(68), Screens.ITEM_STYLE);
        exitItem.addCommand(selectButton);
        exitItem.setItemListener(this);

        append(sirensItem);
        append(exitItem);

        addCommand(selectButton);
    }

    /**
     * context is the entry itself, matched by identity; any other context does nothing.
     */
    public final void handle(Command command, Context context) {
        if (context == sirensItem) {
            Main.instance.setScreen(new LanguageMenu());
        } else if (context == exitItem) {
            Main.instance.setScreen(new ExitMenu());
        }
    }
}
