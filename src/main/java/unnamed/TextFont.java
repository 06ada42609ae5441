/*
 * Wraps a host Font chosen by face, style and size, giving only a string's pixel width and the
 * line height.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A host Font by face, style and size.
 */
public final class TextFont {
    private final Font font;

    private TextFont(Font font) {
        this.font = font;
    }

    public static TextFont create(int face, int style, int size) {
        return new TextFont(Font.getFont(face, style, size));
    }

    public int width(String text) {
        return font.stringWidth(text);
    }

    public int height() {
        return font.getHeight();
    }
}
