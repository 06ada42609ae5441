/*
 * Checks line wrapping and the two CSV helpers. The font is fetched once, after the host starts,
 * and every width check shares it. wrap() runs TextUtil.wrapText into a LineSink and copies its
 * lines into an array. join() glues the lines back together without separators, which shows that a
 * word cut across lines loses no characters.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextTest {
    private static Font font;

    @BeforeClass
    public static void startHost() throws Exception {
        Host.start();
        font = Font.getDefaultFont();
    }

    @Test
    public void exitQuestionStandsOnLinesWithinTheScreen() throws Exception {
        Host.start();
        Host.press(Canvas.DOWN);
        Host.press(Canvas.FIRE);
        Screen screen = (Screen) Host.shown();
        // Laying out the items fills labelLines, which holds the exit screen's question text.
        screen.layoutItems();
        LineSink sink = screen.labelLines;
        assertTrue(sink.lines.count > 1);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < sink.lines.count; i++) {
            assertTrue(font.stringWidth((String) sink.lines.get(i)) <= screen.getWidth());
            text.append(sink.lines.get(i)).append(' ');
        }
        // Rejoining with one space per line reproduces the whole string, so every break fell on a
        // single space that the wrap dropped.
        assertEquals(Strings.get(75) + " ", text.toString());
    }

    @Test
    public void wrapsAtSpacesCutsWordsAndKeepsNewlines() {
        assertArrayEquals(new String[] {"fits"}, wrap("fits", 1000, 9, 0));
        int width = font.stringWidth("aaa bbb") + 1;
        assertArrayEquals(new String[] {"aaa bbb", "ccc"}, wrap("aaa bbb ccc", width, 9, 0));
        // A word with no space cannot break at a space, so it is cut: the first piece is "abc" for
        // the width of "abcd", and the joined pieces give the word back.
        String[] cut = wrap("abcdefghij", font.stringWidth("abcd"), 9, 0);
        assertEquals("abc", cut[0]);
        assertEquals("abcdefghij", join(cut));
        // Both \n and \r\n end a line, and \r\n gives one break, not an extra empty line.
        assertArrayEquals(new String[] {"one", "two", "three"}, wrap("one\ntwo\r\nthree", 1000, 9, 0));
    }

    @Test
    public void maxLinesPutsTheEllipsisAtTheEndOrTheStart() {
        int width = font.stringWidth("aaa bbb") + 1;
        // Mode 0 with one line keeps the start of the text and ends in an ellipsis that still fits
        // the width.
        String[] end = wrap("aaa bbb ccc ddd eee", width, 1, 0);
        assertEquals(1, end.length);
        assertTrue(end[0], end[0].startsWith("aaa") && end[0].endsWith("..."));
        assertTrue(font.stringWidth(end[0]) <= width);
        // Mode 1 fills the earlier lines normally and puts the ellipsis at the start of the last
        // line, which keeps the text's tail.
        String[] start = wrap("aaa bbb ccc ddd eee", width, 2, 1);
        assertEquals(2, start.length);
        assertEquals("aaa bbb", start[0]);
        assertTrue(start[1], start[1].startsWith("...") && start[1].endsWith("eee"));
        // When even "..." is too wide, the ellipsis itself is shortened to what fits.
        String[] narrow = wrap("aaa bbb", font.stringWidth("..") + 1, 1, 0);
        assertEquals("..", narrow[0]);
    }

    @Test
    public void textUtilSplitKeepsEmptyAndTrailingFields() {
        // Empty fields, including a trailing one, are kept, so a lone comma yields two empty
        // strings.
        assertArrayEquals(new String[] {"a", "", "b", ""}, TextUtil.splitCsv("a,,b,", ','));
        assertArrayEquals(new String[] {"alone"}, TextUtil.splitCsv("alone", ','));
        assertArrayEquals(new String[] {"", ""}, TextUtil.splitCsv(",", ','));
    }

    @Test
    public void stringUtilSplitsTrimmedItemsAndCountsEachComma() {
        assertEquals(0, StringUtil.countChar("ab", ','));
        assertEquals(2, StringUtil.countChar("a,,b", ','));
        assertEquals(1, StringUtil.countChar(",", ','));
        assertArrayEquals(new String[] {"a"}, StringUtil.splitCsv(" a ", ',', false));
        // Items are trimmed, so a blank field becomes an empty string that is still kept, and a
        // trailing space is dropped.
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.splitCsv("a, ,b ", ',', false));
    }

    private static String[] wrap(String text, int width, int maxLines, int ellipsisMode) {
        LineSink sink = new LineSink();
        TextUtil.wrapText(text, font, width, width, maxLines, null, ellipsisMode, sink);
        String[] lines = new String[sink.lines.count];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = (String) sink.lines.get(i);
        }
        return lines;
    }

    private static String join(String[] lines) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]);
        }
        return text.toString();
    }
}
