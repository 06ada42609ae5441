package unnamed;

/**
 * Styles the screens pass to Screen, addLabel and Option.
 */
public final class Screens {
    /** A screen of text with entries beneath it. */
    public static final int LAYOUT_FORM = 0;
    /** A screen of entries. */
    public static final int LAYOUT_LIST = 1;
    /** A label: text wrapped to the screen width. */
    public static final int LAYOUT_TEXT = 2;
    /** A selectable entry. */
    public static final int ITEM_STYLE = 3;
    /** A full-screen screen. */
    public static final int MENU = 4;
}
