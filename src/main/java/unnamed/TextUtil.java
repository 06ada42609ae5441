/*
 * Splits comma-separated strings and lays text out into a LineSink as lines paired with measured
 * widths. wrapText breaks at explicit line breaks, adds lines that fit directly and passes wider
 * ones to wrapLine, which breaks at whitespace or mid-word. The sink's line count is the shared
 * state the helpers read to stop at maxLines; once that limit is hit, ellipsize rewrites the last
 * kept line and wrapText drops the lines beyond it.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextUtil {
    /**
     * Splits at every ',' character and keeps empty pieces: "a,,b" gives "a", "", "b", and "a,"
     * gives "a", "". Input with no comma comes back as a one-element array holding the same
     * string.
     */
    public static String[] splitCsv(String csv, char separator) {
        char[] chars = csv.toCharArray();
        StringList items = null;
        int start = 0;
        char c;
        for (int i = 0; i < chars.length; i++) {
            if ((c = chars[i]) == ',') {
                if (items == null) {
                    items = new StringList();
                }
                items.add(new String(chars, start, i - start));
                start = i + 1;
            }
        }
        if (items == null) {
            return new String[]{csv};
        }
        items.add(new String(chars, start, chars.length - start));
        return items.toArray(new String[items.size]);
    }

    public static void wrapText(String text, Font font, int firstLineWidth, int restLineWidth, int maxLines,
                                String ellipsis, int ellipsisMode, LineSink sink) {
        // A non-positive width turns wrapping off: the whole text becomes one line at its natural
        // width.
        if (firstLineWidth <= 0 || restLineWidth <= 0) {
            sink.add(text, font.stringWidth(text));
            return;
        }
        int fullWidth;
        boolean multiline = text.indexOf('\n') != -1;
        if ((fullWidth = font.stringWidth(text)) <= firstLineWidth && !multiline) {
            sink.add(text, fullWidth);
            return;
        }
        if (multiline) {
            char c;
            char[] chars = text.toCharArray();
            int start = 0;
            c = ' ';
            int lines = 0;
            for (int i = 0; i < chars.length; i++) {
                // A '\r' counts as a break only when a '\n' follows it; the pair is emitted as one
                // break and the '\n' is skipped further down.
                boolean cr = (c = chars[i]) == '\r' && i < chars.length - 1 && chars[i + 1] == '\n';
                if (c == '\n' || i == chars.length - 1 || cr) {
                    lines++;
                    String line;
                    int width;
                    // At the final character that character belongs to the line, unless it is a
                    // newline. At a break the separator itself is left out.
                    if (i == chars.length - 1 && c != '\n') {
                        line = new String(chars, start, i + 1 - start);
                    } else {
                        line = new String(chars, start, i - start);
                    }
                    if ((width = font.stringWidth(line)) <= firstLineWidth) {
                        sink.add(line, width);
                        // Scanning stops once maxLines lines are in the sink, and the rest of the
                        // text is not laid out.
                        if (sink.lines.count == maxLines) {
                            break;
                        }
                    } else {
                        wrapLine(line, font, firstLineWidth, restLineWidth, sink, maxLines, ellipsisMode);
                    }
                    if (cr) {
                        i++;
                    }
                    firstLineWidth = restLineWidth;
                    start = i + 1;
                }
            }
            // Text ending in a line break gets an empty final line, but only when more than one
            // line was counted and the limit is not yet reached: "a\nb\n" yields "a", "b", ""
            // while "ab\n" yields only "ab".
            if (lines > 1 && (c == '\n' || c == '\r') && sink.lines.count != maxLines) {
                sink.add("", 0);
            }
        } else {
            wrapLine(text, font, firstLineWidth, restLineWidth, sink, maxLines, ellipsisMode);
        }
        if (sink.lines.count >= maxLines) {
            if (ellipsis == null) {
                ellipsis = "...";
            }
            // The last allowed line, index maxLines - 1, is measured against restLineWidth unless
            // only one line is allowed.
            ellipsize(font, maxLines > 1 ? restLineWidth : firstLineWidth, ellipsis, ellipsisMode, maxLines - 1, sink);
            while (sink.lines.count > maxLines) {
                sink.truncate(sink.lines.count - 1);
            }
        }
    }

    private static void wrapLine(String text, Font font, int firstLineWidth, int restLineWidth, LineSink sink,
                                 int maxLines, int ellipsisMode) {
        int maxLineIndex;
        // In mode 1 with a single allowed line, the text is added whole with width 0 and is not
        // wrapped.
        if (ellipsisMode == 1 && maxLines == 1) {
            sink.add(text, 0);
            return;
        }
        maxLineIndex = maxLines - 1;
        char[] chars = text.toCharArray();
        int lastLineOffset = 0;
        int space = -1;
        int offsetAtSpace = 0;
        int offset = 0;
        int i = 0;
        while (i < chars.length) {
            char c = chars[i];
            // offset is the running pixel width of the current line, summed one character at a
            // time.
            offset += font.charWidth(c);
            if (c == '\n') {
                sink.add(new String(chars, lastLineOffset, i - lastLineOffset), offset);
                lastLineOffset = i + 1;
                offset = 0;
                space = -1;
                firstLineWidth = restLineWidth;
                i = lastLineOffset;
            } else if (offset >= firstLineWidth && i > 0) {
                // On the last allowed line the whole remainder goes in unbroken and the loop ends,
                // leaving the trimming to ellipsize; with maxLines 2 this happens as soon as one
                // line is in the sink.
                if (sink.lines.count == maxLineIndex) {
                    String lastLine = new String(chars, lastLineOffset, chars.length - lastLineOffset);
                    sink.add(lastLine, font.stringWidth(lastLine));
                    break;
                }
                if (c != ' ' && c != '\t') {
                    if (space == -1) {
                        // no break point on this line: cut right before the current character
                        String line = new String(chars, lastLineOffset, i - lastLineOffset);
                        sink.add(line, font.stringWidth(line));
                        lastLineOffset = i;
                        // The cut character opens the next line, so the running width restarts at
                        // its width.
                        offset = font.charWidth(chars[i]);
                    } else {
                        // break at the last whitespace seen
                        offset -= offsetAtSpace;
                        String line = new String(chars, lastLineOffset, space - lastLineOffset);
                        sink.add(line, font.stringWidth(line));
                        // Skips the whitespace itself; since offsetAtSpace included its width,
                        // offset now covers only the characters after it.
                        lastLineOffset = space + 1;
                        space = -1;
                    }
                } else {
                    String line = new String(chars, lastLineOffset, i - lastLineOffset);
                    int lineWidth = font.stringWidth(line);
                    if (space != -1 && lineWidth > offset) {
                        if (i > lastLineOffset + 1) {
                            i--;
                        }
                        String line2 = new String(chars, lastLineOffset, space - lastLineOffset);
                        sink.add(line2, font.stringWidth(line2));
                        lastLineOffset = space;
                        offset -= offsetAtSpace;
                        space = i;
                        offsetAtSpace = offset;
                    } else {
                        // Otherwise the break falls on the current whitespace, which is left out,
                        // and the next line starts fresh after it.
                        sink.add(line, lineWidth);
                        lastLineOffset = i + 1;
                        offset = 0;
                        space = -1;
                    }
                }
                firstLineWidth = restLineWidth;
            } else if (c == ' ' || c == '\t') {
                // Remembers the latest whitespace and the width up to and including it as the
                // fallback break point.
                space = i;
                offsetAtSpace = offset;
            }
            i++;
        }
        // Whatever follows the last break becomes the final line unless the limit was already
        // reached.
        if (sink.lines.count != maxLines) {
            String lastLine = new String(chars, lastLineOffset, chars.length - lastLineOffset);
            sink.add(lastLine, font.stringWidth(lastLine));
        }
    }

    // Mode 0 trims text from the end and appends the ellipsis, mode 1 trims from the start and prepends it.
    private static void ellipsize(Font font, int lineWidth, String ellipsis, int ellipsisMode, int line,
                                  LineSink sink) {
        try {
            int ellipsisWidth = font.stringWidth(ellipsis);
            String lineText = (String) sink.lines.get(line);
            int totalWidth = sink.widthAt(line);
            int width = totalWidth + ellipsisWidth;
            // A line narrower than the ellipsis itself gets only the ellipsis, shortened one
            // character at a time until it fits.
            if (lineWidth < ellipsisWidth) {
                String ellipsisCopy = ellipsis;
                width = ellipsisWidth;
                while (width > lineWidth) {
                    if (ellipsisMode == 0) {
                        ellipsisCopy = ellipsisCopy.substring(0, ellipsisCopy.length() - 1);
                    } else if (ellipsisMode == 1) {
                        ellipsisCopy = ellipsisCopy.substring(1);
                    }
                    width = font.stringWidth(ellipsisCopy);
                }
                sink.set(line, ellipsisCopy, width);
                return;
            }
            // When the line overflows or later lines are dropped, text is trimmed until text plus
            // ellipsis fits. The ellipsis then goes at the end in mode 0 and at the start otherwise.
            if (totalWidth > lineWidth || sink.lines.count > line + 1) {
                // With lineWidth 50, an ellipsis 9 wide and text 60 wide, characters are removed
                // until the text measures 41 or less.
                while (width > lineWidth) {
                    if (ellipsisMode == 0) {
                        lineText = lineText.substring(0, lineText.length() - 1);
                    } else if (ellipsisMode == 1) {
                        lineText = lineText.substring(1);
                    }
                    width = font.stringWidth(lineText) + ellipsisWidth;
                }
                if (ellipsisMode == 0) {
                    sink.set(line, lineText + ellipsis, width);
                } else {
                    sink.set(line, ellipsis + lineText, width);
                }
                return;
            }
            sink.set(line, lineText, totalWidth);
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }
    }
}
