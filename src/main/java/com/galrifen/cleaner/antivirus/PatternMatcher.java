/*
 * Precomputes the bad-character and good-suffix shift tables for one byte pattern, then slides a
 * window across a byte array and compares from the pattern's end. The constructor builds both
 * tables before searchRange or indexOf can use them.
 */
package com.galrifen.cleaner.antivirus;

// Boyer-Moore byte search; the pattern is stored 1-based.
public class PatternMatcher {
    private byte[] pattern;
    private int patternLength;

    private int[] badCharShift;
    private int[] goodSuffixShift;


    public PatternMatcher(byte[] pattern) {
        copyPattern(pattern, 0, pattern.length);
        buildBadCharTable();
        buildGoodSuffixTable();
    }


    private final void buildBadCharTable() {
        badCharShift = new int[256];

        int defaultShift = patternLength;
        for (int i = 0; i < (255); i++)
            badCharShift[i] = defaultShift;

        int patternIndex = 1;

        while (patternIndex <= patternLength) {
            int patternByte = pattern[patternIndex];
            int distance = (patternLength - patternIndex);
            // Adding 128 maps the signed bytes -128..127 to indexes 0..255. Later positions
            // overwrite earlier ones, so each byte keeps its distance from the pattern end at its
            // last occurrence. Example: for abca, a gets 0, b 2 and c 1.
            badCharShift[patternByte + 128] = distance;
            patternIndex++;
        }

    }


    /**
     * backup records, for each position, where matching restarts after a mismatch, a border table
     * built over suffixes. Each shift starts at the worst case 2m - i and is lowered with min as
     * shorter matching suffixes are found.
     */
    private void buildGoodSuffixTable() {
        int[] backup = new int[patternLength + 2];
        goodSuffixShift = new int[patternLength + 2];

        int stringPos;
        int newStringPos;
        int i;
        int j;

        for (i = 1; i <= patternLength; i++)
            goodSuffixShift[i] = (2 * patternLength) - i;

        stringPos = patternLength + 1;
        j = patternLength;

        while (j > 0) {
            backup[j] = stringPos;
            while ((stringPos <= patternLength) && (pattern[j] != pattern[stringPos])) {
                goodSuffixShift[stringPos] = (min(goodSuffixShift[stringPos], patternLength - j));
                stringPos = backup[stringPos];
            }

            --j;
            --stringPos;
        }

        for (i = 1; i <= stringPos; i++) {
            goodSuffixShift[i] = (min(goodSuffixShift[i], patternLength + stringPos - i));
        }

        newStringPos = backup[stringPos];

        while (stringPos <= patternLength) {
            for (; stringPos <= newStringPos; stringPos++) {
                goodSuffixShift[stringPos] = (min(goodSuffixShift[stringPos], newStringPos - stringPos + patternLength));
            }
            newStringPos = backup[newStringPos];
        }

    }


    private final void copyPattern(byte[] p, int offset, int length) {
        patternLength = length;
        pattern = new byte[length + 1];
        int i = 1;
        while (i <= length) {
            pattern[i++] = p[offset++];
        }
    }


    public int searchRange(byte[] s, int offset, int length) {
        int stringPos;
        int patternPos;

        // stringPos is the 1-based end of the current window, so s[stringPos - 1] is the byte
        // under the pattern's last position.
        stringPos = offset + patternLength;
        patternPos = patternLength;

        int sLength = min(s.length, offset + length);

        while (stringPos <= sLength && patternPos > 0) {
            if (s[stringPos - 1] == pattern[patternPos]) {
                --stringPos;
                --patternPos;
            } else {
                // On a mismatch the window moves by the larger of the two table shifts, and
                // comparison restarts at the pattern's last byte.
                stringPos += max(badCharShift[s[stringPos - 1] + 128], goodSuffixShift[patternPos]);
                patternPos = patternLength;

            }
        }

        if (patternPos == 0) {
            // After a full match, stringPos has stepped back to the 0-based start of the match.
            // Example: abc in xxabc returns 2. An empty pattern matches at once and returns
            // offset.
            return stringPos;
        }
        return -1;
    }


    public int indexOf(byte[] s) {
        return searchRange(s, 0, s.length);
    }


    private static final int max(int a, int b) {
        return (a > b ? a : b);
    }

    private static final int min(int a, int b) {
        return (a < b ? a : b);
    }
}
