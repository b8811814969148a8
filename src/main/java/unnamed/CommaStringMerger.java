/*
 * Joins two strings with a single comma after stripping leading and trailing commas from each,
 * dropping either side when it ends up empty.
 */
package unnamed;

import android.text.TextUtils;

public final class CommaStringMerger extends StringMergerBase {
    private static final char COMMA = ',';

    /**
     * Strips commas from both ends: ",,a,b," gives start 2 and end 5, so the result is "a,b".
     * ",,," gives start 3 and end 0, so the result is null. A string with no edge commas is
     * returned as the same instance, and null or empty input is returned as it is.
     */
    public static final String trimCommas(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int length = str.length();
        int end = length;
        int start = 0;
        while (start < str.length() && str.charAt(start) == COMMA) {
            start++;
        }
        while (end > 0) {
            int previous = end - 1;
            if (str.charAt(previous) != COMMA) {
                break;
            }
            end = previous;
        }
        if (end < start) {
            return null;
        }
        int begin = 0;
        if (start != 0) {
            begin = start;
        } else {
            if (end == length) {
                return str;
            }
        }
        return str.substring(begin, end);
    }

    @Override
    public final String joinCommaSeparated(String first, String second) {
        String trimmedFirst = CommaStringMerger.trimCommas(first);
        String trimmedSecond = CommaStringMerger.trimCommas(second);
        if (TextUtils.isEmpty(trimmedFirst)) {
            return trimmedSecond;
        }
        // For example, "a," and ",b" become "a,b", while "," and "b" give just "b".
        return TextUtils.isEmpty(trimmedSecond) ? trimmedFirst : trimmedFirst + COMMA + trimmedSecond;
    }
}
