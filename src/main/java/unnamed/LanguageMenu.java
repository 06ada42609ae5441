/*
 * Lists eight language options plus a back option and, on selection, opens SoundScreen with
 * parameters chosen from the selected index. The list position is stored in
 * Main.instance.soundMenuEntry whenever the screen is left, and the constructor restores it, so
 * returning here puts the cursor back on the last choice. Selection is handled in handle through
 * the item listener, while handleCommand reacts only to the back command.
 */
package unnamed;

import de.vcbasic.ultimatepolicesounds.Main;

/**
 * Language list whose selection opens SoundScreen with a locale code, colour scheme and pattern.
 * Item order here must match the index mapping in handle.
 */
public final class LanguageMenu extends Screen implements CommandListener, Handler {

    private final Command backButton = new Command(Strings.get(9), Command.BACK, 1);
    private final Command selectButton = new Command(Strings.get(19), Command.OK, 1);

    /**
     * These three fields are filled only by handle and carry the chosen values into the
     * SoundScreen constructor.
     */
    private String localeCode;
    private int colorScheme;
    private int[] pattern;

    /**
     * Entry 0 gets usPattern; every other index, including the fallback, gets defaultPattern.
     */
    private static final int[] defaultPattern = {0, 1, 2, 3, 4, 4, 4};
    private static final int[] usPattern = {0, 1, 2, 0, 1, 2, 3, 4, 4, 4};
    private Option usItem;
    private Option deItem;
    private Option ukItem;
    private Option frItem;
    private Option esItem;
    private Option itItem;
    private Option nlItem;
    private Option ukAltItem;
    private Option backItem;

    public LanguageMenu() {
        super("", Screens.LAYOUT_LIST);

        // Every language option carries selectButton and has this screen as its item listener, so
        // choosing any of them reaches handle with that command.
        usItem = new Option("", Strings.get(54), Screens.ITEM_STYLE);
        usItem.addCommand(selectButton);
        usItem.setItemListener(this);
        deItem = new Option("", Strings.get(55), Screens.ITEM_STYLE);
        deItem.addCommand(selectButton);
        deItem.setItemListener(this);
        ukItem = new Option("", Strings.get(56), Screens.ITEM_STYLE);
        ukItem.addCommand(selectButton);
        ukItem.setItemListener(this);
        frItem = new Option("", Strings.get(57), Screens.ITEM_STYLE);
        frItem.addCommand(selectButton);
        frItem.setItemListener(this);
        esItem = new Option("", Strings.get(58), Screens.ITEM_STYLE);
        esItem.addCommand(selectButton);
        esItem.setItemListener(this);
        itItem = new Option("", Strings.get(59), Screens.ITEM_STYLE);
        itItem.addCommand(selectButton);
        itItem.setItemListener(this);
        nlItem = new Option("", Strings.get(60), Screens.ITEM_STYLE);
        nlItem.addCommand(selectButton);
        nlItem.setItemListener(this);
        ukAltItem = new Option("", Strings.get(61), Screens.ITEM_STYLE);
        ukAltItem.addCommand(selectButton);
        ukAltItem.setItemListener(this);
        // The back option shows the same string as backButton and carries backButton instead of
        // selectButton.
        backItem = new Option("", Strings.get(9), Screens.ITEM_STYLE);
        backItem.addCommand(backButton);
        backItem.setItemListener(this);

        append(usItem);
        append(deItem);
        append(ukItem);
        append(frItem);
        append(esItem);
        append(itItem);
        append(nlItem);
        append(ukAltItem);
        append(backItem);

        addCommand(selectButton);

        // The restored index is only meaningful because the entries are appended in a fixed order.
        setSelectedIndex(Main.instance.soundMenuEntry);

        addCommand(backButton);

        setCommandListener(this);
    }

    public final void handleCommand(Command command, Item item) {
        if (command == backButton) {
            // Storing the index before leaving lets a later LanguageMenu open on the same entry.
            Main.instance.soundMenuEntry = getSelectedIndex();
            Main.instance.setScreen(new MainMenu());
        }
    }

    /**
     * Index to locale follows append order: 0 us, 1 de, 2 uk, 3 fr, 4 es with colour scheme 1, 5 it
     * with colour scheme 2, 6 nl, 7 uk. Any other index falls back to es with colour scheme 0.
     */
    public final void handle(Command command, Context context) {
        // The branch is picked by command, not by context, so any option holding selectButton is
        // resolved through getSelectedIndex.
        if (command == selectButton) {
            Main.instance.soundMenuEntry = getSelectedIndex();
            if (getSelectedIndex() == 4) {
                localeCode = "es";
                colorScheme = 1;
                pattern = defaultPattern;
            } else if (getSelectedIndex() == 3) {
                /* fr */
                localeCode = "fr";
                colorScheme = 0;
                pattern = defaultPattern;
            } else if (getSelectedIndex() == 2) {
                /* uk */
                localeCode = "uk";
                colorScheme = 0;
                pattern = defaultPattern;
            } else if (getSelectedIndex() == 0) {
                /* us */
                localeCode = "us";
                colorScheme = 0;
                pattern = usPattern;
            } else if (getSelectedIndex() == 6) {
                /* nl */
                localeCode = "nl";
                colorScheme = 0;
                pattern = defaultPattern;
            } else if (getSelectedIndex() == 1) {
                /* de */
                localeCode = "de";
                colorScheme = 0;
                pattern = defaultPattern;
            } else if (getSelectedIndex() == 7) {
                localeCode = "uk";
                colorScheme = 0;
                pattern = defaultPattern;
            } else if (getSelectedIndex() == 5) {
                localeCode = "it";
                colorScheme = 2;
                pattern = defaultPattern;
            } else {
                // The fallback differs from index 4 only in using colour scheme 0.
                localeCode = "es";
                colorScheme = 0;
                pattern = defaultPattern;
            }
            // Each selection builds a fresh SoundScreen from the three fields just set.
            Main.instance.setScreen(new SoundScreen(localeCode, colorScheme, pattern));
            return;
        }
        // The back option is matched by its item reference, and only when the command was not
        // selectButton.
        if (context == backItem) {
            Main.instance.soundMenuEntry = getSelectedIndex();
            Main.instance.setScreen(new MainMenu());
        }
    }
}
