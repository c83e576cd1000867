/*
 * Line diff of a letter body against its baseline, as a unified diff (hunks with three lines of
 * context, "-" for removed and "+" for added lines), computed from the longest common subsequence
 * of the two line lists. Equal texts give an empty string.
 */
package be.seldetor.emr.client.copilotkit.context;

import java.util.ArrayList;
import java.util.List;

public final class LetterLineDiff {

    private static final int CONTEXT = 3;

    private LetterLineDiff() {
    }

    /** The unified diff from baseline to current; null counts as empty text. */
    public static String unifiedDiff(final String baseline, final String current) {
        final String[] a = lines(baseline);
        final String[] b = lines(current);
        // lcs[i][j]: length of the longest common subsequence of a[i..] and b[j..]
        final int[][] lcs = new int[a.length + 1][b.length + 1];
        for (int i = a.length - 1; i >= 0; i--) {
            for (int j = b.length - 1; j >= 0; j--) {
                lcs[i][j] = a[i].equals(b[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        // Edit script: ' ' keeps, '-' removes a line of a, '+' adds a line of b; each with its line
        // numbers in a and b.
        final List<int[]> ops = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < a.length || j < b.length) {
            if (i < a.length && j < b.length && a[i].equals(b[j])) {
                ops.add(new int[] { ' ', i++, j++ });
            } else if (i < a.length && (j == b.length || lcs[i + 1][j] >= lcs[i][j + 1])) {
                ops.add(new int[] { '-', i++, j });
            } else {
                ops.add(new int[] { '+', i, j++ });
            }
        }
        final StringBuilder out = new StringBuilder();
        int k = 0;
        while (k < ops.size()) {
            if (ops.get(k)[0] == ' ') {
                k++;
                continue;
            }
            // A hunk runs from CONTEXT lines before the change to CONTEXT lines after the last
            // change that lies within 2 * CONTEXT kept lines of the previous one.
            final int start = Math.max(0, k - CONTEXT);
            int end = k;
            int kept = 0;
            for (int m = k; m < ops.size() && kept <= 2 * CONTEXT; m++) {
                if (ops.get(m)[0] == ' ') {
                    kept++;
                } else {
                    end = m;
                    kept = 0;
                }
            }
            final int stop = Math.min(ops.size(), end + 1 + CONTEXT);
            int oldCount = 0;
            int newCount = 0;
            final StringBuilder hunk = new StringBuilder();
            for (int m = start; m < stop; m++) {
                final int[] op = ops.get(m);
                final String text = op[0] == '+' ? b[op[2]] : a[op[1]];
                oldCount += op[0] == '+' ? 0 : 1;
                newCount += op[0] == '-' ? 0 : 1;
                hunk.append((char) op[0]).append(text).append('\n');
            }
            final int[] first = ops.get(start);
            out.append("@@ -").append(first[1] + (oldCount == 0 ? 0 : 1)).append(',').append(oldCount)
                    .append(" +").append(first[2] + (newCount == 0 ? 0 : 1)).append(',').append(newCount).append(" @@\n")
                    .append(hunk);
            k = stop;
        }
        return out.toString();
    }

    private static String[] lines(final String text) {
        return text == null || text.isEmpty() ? new String[0] : text.split("\r?\n", -1);
    }
}
