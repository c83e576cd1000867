/*
 * Turns one sanitized '#R' result block into a ResultBlock: the second line becomes the trimmed
 * identifier, and every later line up to the next block header is joined with '\n' into the result
 * value. The reader must stand on the '#R' header line. Reading stops at the first line starting
 * with '#R', '#A', '#@' or '#/' without consuming it, so the block's own "#R/" close is left for
 * the caller.
 */
package be.seldetor.emr.common.utils.medidoc;

import be.seldetor.emr.medidocfile.ResultBlock;

import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class ResultBlockParser {

    /**
     * Two-character prefixes compared against peekAhead(2); '#R' matches both the "#R/" close and
     * the next result header.
     */
    private static final char[] RESULT_BLOCK = new char[]{'#', 'R'};
    private static final char[] REQUEST_BLOCK = new char[]{'#', 'A'};
    private static final char[] ANTIBIOGRAM_BLOCK = new char[]{'#', '@'};
    private static final char[] EOF_TOKEN = new char[]{'#', '/'};

    /**
     * Upper bound on the lines read for one block, counting the header line.
     */
    private static final int MAX_NUMBER_OF_LINES_PER_RESULT_BLOCK = 10_000;

    /**
     * parses a sanitized medidoc result block into a resultBlock object: note the requirement of a sanitized medidoc reader. This
     * means that the preparatory work on the file has to be done first, for example by using {@link MedidocSanitizer#sanitize(java.io.Reader)}.
     *
     * @param reader
     * @return the parsed result block
     * @throws IOException
     */
    public static ResultBlock parseResultBlock(final MedidocFileReader reader) throws IOException {
        final ResultBlock resultBlock = new ResultBlock();
        int lineNumber = 1;
        // Used to collapse runs of blank lines to one. Example: lines "a", "", "", "b" give
        // "a\n\nb". An empty first content line leaves no trace, because nothing has been appended
        // before it.
        boolean previousCustomLineWasBlank = false;
        StringBuilder resultValue = new StringBuilder();
        do {
            String currentLine = reader.readLine();
            switch (lineNumber++) {
                case 1:
                    // we skip the first line, this is the actual result block header '#R' + resultType
                    break;
                case 2:
                    resultBlock.setIdentifier(StringUtils.trim(currentLine));
                    break;
                default:
                    if (!previousCustomLineWasBlank || !StringUtils.isBlank(currentLine)) { // we want to prevent double newlines within a result block
                        previousCustomLineWasBlank = StringUtils.isBlank(currentLine);
                        if (resultValue.length() != 0) {
                            resultValue.append('\n');
                        }
                        resultValue.append(currentLine);
                    }
                    break;
            }
            // lineNumber has already been incremented, so this triggers after the 10,000th line is
            // read, and the reader is then left inside the block.
            if (lineNumber > MAX_NUMBER_OF_LINES_PER_RESULT_BLOCK) {
                // stop reading overly long blocks; the result value is not set in that case
                return resultBlock;
            }
        } while (shouldContinueReadingBlock(reader));
        resultBlock.setResultValue(resultValue.toString());
        return resultBlock;
    }

    private static boolean shouldContinueReadingBlock(final MedidocFileReader reader) throws IOException {
        // Lines starting with '#+' are not in this list, so the lines of an optional block end up
        // in the result value.
        char[] peek = reader.peekAhead(2);
        return !Arrays.equals(RESULT_BLOCK, peek) && !Arrays.equals(REQUEST_BLOCK, peek)
                && !Arrays.equals(ANTIBIOGRAM_BLOCK, peek) && !Arrays.equals(EOF_TOKEN, peek);
    }
}
