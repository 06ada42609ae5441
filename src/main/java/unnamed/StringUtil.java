package unnamed;

public final class StringUtil {

    /**
     * Splits a comma separated CSV item into an array of strings.
     *
     * @param csv the csv string.
     * @return an array of strings.
     * @throws IndexOutOfBoundsException if the string is malformed.
     */
    public static String[] splitCsv(String csv, char symbol, boolean space) {

        int basePos = 0;
        int chrPos;
        int index = 0;
        String workCsv = new String(csv);

        final int numOfStrings = countChar(csv, ',');
        final String[] strings = new String[numOfStrings + 1];

        chrPos = csv.indexOf(',');
        while (chrPos >= 0) {
            // Each piece is cut from the head of the remaining text and trimmed, so basePos
            // stays 0. "a, b" gives {"a", "b"}.
            strings[index] = workCsv.substring(basePos, chrPos).trim();
            workCsv = workCsv.substring(chrPos + 1);
            chrPos = workCsv.indexOf(',');
            index++;
        }
        strings[index] = workCsv.trim();
        return strings;
    }

    public static int countChar(String source, char chr) {
        int count = 0;
        int pos = source.indexOf(chr, 0);
        while (pos >= 0) {
            count++;
            pos = source.indexOf(chr, pos + 1);
        }
        return count;
    }
}
