/*
 * Splits a medidoc text stream into one string per top-level document and rewrites each document
 * line by line so that every block it opens also has its closing marker. sanitize calls
 * sanitizeMedidoc in a loop, and sanitizeMedidoc hands each '#A' request block to
 * sanitizeRequestBlock. That method sends '#R' result blocks and '#+' optional blocks to their own
 * methods, and result blocks in turn send '#@' antibiogram blocks on. Every level peeks at the
 * next line and uses mark and reset on the shared MedidocFileReader to inspect up to three header
 * characters. It then copies the line, descends a level, or writes a missing closing marker and
 * returns, leaving the reader on the header that ended the block. An unexpected header aborts
 * everything with IllegalArgumentException.
 */
package be.seldetor.emr.common.utils.medidoc;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.CharUtils;

/**
 * Reads & cleans up medidoc files.
 */
public class MedidocSanitizer {

    /**
     * Every written line, copied or generated, ends with this separator, so the output uses "\r\n"
     * on Windows and "\n" on Unix-like systems.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator"); // platform dependent line separator

    /**
     * Read a medidoc file from the reader and cleans in up so all mandatory headers are present and valid.
     *
     * @param reader
     * @return a list of request blocks String
     * @throws IOException
     */
    public static List<String> sanitize(final Reader reader) throws IOException {
        // Holds one entry per top-level document. The loop below runs at least once, so an empty
        // reader still yields a single entry holding just "#/" plus the separator, because
        // sanitizeMedidoc reaches end of input at once and writes the end marker.
        List<String> result = new ArrayList<>();
        // try-with-resources closes the MedidocFileReader on success and on failure alike.
        try (MedidocFileReader medidocFileReader = new MedidocFileReader(reader)) {
            do {
                // Each call consumes one document, up to and including its "#/" line or the end of
                // input.
                String sanitizedMedidoc = sanitizeMedidoc(medidocFileReader);
                result.add(sanitizedMedidoc);
            } while (hasNext(medidocFileReader));
        } catch (EOFException e) {
            // An EOFException that the block methods do not catch themselves ends up here and
            // becomes IllegalArgumentException; handleInvalidMedidoc always throws, so the return
            // below is not reached on this path.
            handleInvalidMedidoc("error parsing file");
        } catch (IOException ioe) {
            // Other I/O failures are wrapped unchecked, so callers see a RuntimeException rather
            // than the declared IOException.
            throw new RuntimeException("error while parsing medidoc file", ioe);
        }
        return result;
    }

    /**
     * We suppose that if we find another alphanumerical character, this marks the beginning of a new request block.
     * Any other trailing characters are ignored.
     *
     * @return true if there is another request block in the reader
     */
    private static boolean hasNext(final MedidocFileReader reader) throws IOException {
        try {
            // Only an ASCII letter or digit starts another document. Whitespace or punctuation
            // left after the last "#/" line ends parsing, and the rest of the input is never read.
            return CharUtils.isAsciiAlphanumeric(reader.peekAhead());
        } catch (EOFException e) {
            return false;
        }
    }

    // extract everything up to the end marker and deliver a valid medidoc form
    private static String sanitizeMedidoc(final MedidocFileReader reader) throws IOException {
        // The output for one document builds up in memory, and toString is taken before
        // try-with-resources closes the writer.
        try (Writer writer = new StringWriter()) {
            while (true) {
                char peekAhead;
                try {
                    peekAhead = reader.peekAhead();
                } catch (EOFException e) { // we only get here when we have not found an end of medidoc marker
                    writeLine(writer, "#/"); // write the missing end marker
                    return writer.toString();
                }

                switch (peekAhead) {
                    case '#':
                        // The read-ahead limit must cover the two characters read before reset.
                        // reset rewinds to the '#', so the next handler or readLine sees the whole
                        // header line.
                        reader.mark(3); // save our marker so we can return at a later time, 3 characters
                        reader.readChar(); // pop the '#'
                        char requestBlockType = reader.readChar();
                        switch (requestBlockType) {
                            case 'A':
                                // we found a request block start
                                reader.reset(); // go back to the marker, because this block is valid
                                // Returns with the reader on whatever header ended the request
                                // block, and this loop examines that header next: another '#A'
                                // starts a new request block, while '#/' ends the document.
                                sanitizeRequestBlock(reader, writer);
                                break;
                            case '/':
                                // We found an end marker, so we can actually return!
                                reader.reset(); // go back to the marker
                                // The end marker is copied as read, so any text after "#/" on that
                                // line is kept.
                                writeLine(writer, reader.readLine()); // write the end marker
                                return writer.toString(); //we are done!
                            default:
                                // this wasn't anything we expected, so we stop bothering
                                handleInvalidMedidoc("error parsing header near line " + reader.getReaderLineNumber()); // this throws
                                break;
                        }
                        break;
                    default:
                        // Lines outside any request block, such as text before the first '#A'
                        // header, are copied unchanged.
                        writeLine(writer, reader.readLine());
                        break;
                }
            }
        }
    }

    // every request block gets closed with #A/ when its end marker is missing
    private static void sanitizeRequestBlock(final MedidocFileReader reader, final Writer writer) throws IOException {
        // Checked only when assertions are enabled. The caller has reset to the '#', so the header
        // line is still unread at this point.
        assert "#A".equals(new String(reader.peekAhead(2)));
        // The whole '#A' line is copied, including any text after the token.
        writeLine(writer, reader.readLine()); // write the '#A' token out to start a new request block
        while (true) {
            char peekAhead;
            try {
                peekAhead = reader.peekAhead();
            } catch (EOFException eofe) { // we only get here when we have not found an end of request block marker
                writeLine(writer, "#A/");
                return;
            }
            switch (peekAhead) {
                case '#':
                    // At most three characters are read before reset (the '#', the type and, for
                    // '#R' or '#A', one more), so a limit of four covers every path.
                    reader.mark(4); // '#' code char1 code '\n' = #Ab\n --> header
                    reader.readChar(); // pop the '#'
                    char headerType = reader.readChar();
                    switch (headerType) {
                        case 'R':
                            // Only these seven letters after '#R' open a result block; any other
                            // letter aborts the whole file.
                            char resultChar = reader.readChar();
                            switch (resultChar) {
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'h':
                                case 'm':
                                case 's':
                                    // we found a result block
                                    reader.reset();
                                    // The result block returns while standing on the header that
                                    // ended it, for example the next '#R' or '#A', and this loop
                                    // then examines that header again.
                                    sanitizeResultBlock(reader, writer);
                                    break;
                                default:
                                    // this wasn't anything we expected, so we stop bothering
                                    handleInvalidMedidoc("error parsing request block");
                            }
                            break;
                        case '+':
                            // we found an optional block start
                            reader.reset(); // go back to the marker, because this block is valid
                            sanitizeOptionalBlock(reader, writer);
                            break;
                        case '/':
                            // end of medidoc marker: close the request block
                            reader.reset();
                            // The reader is left on the "#/" line so that sanitizeMedidoc can copy
                            // it and finish the document.
                            writeLine(writer, "#A/");
                            return;
                        case 'A':
                            // "#A/" is the proper close and is copied as read. "#A" followed by
                            // anything else is the next request header, so the current block is
                            // closed with a written "#A/" and the header is left for
                            // sanitizeMedidoc.
                            if ('/' == reader.readChar()) {   // the request block end marker
                                reader.reset(); // go back to the marker
                                writeLine(writer, reader.readLine()); // write the end marker
                                return; //we are done!
                            }
                            // the next request block header is before us, so close the current one
                            reader.reset();
                            writeLine(writer, "#A/");
                            return;
                        default:
                            // this wasn't anything we expected, so we stop bothering
                            handleInvalidMedidoc("error parsing request block near line " + reader.getReaderLineNumber());
                            break;
                    }
                    break;
                default:
                    // Non-header lines inside the request block are copied unchanged.
                    writeLine(writer, reader.readLine());
                    break;
            }
        }
    }

    // [#R ...][#R/]
    private static void sanitizeResultBlock(final MedidocFileReader reader, final Writer writer) throws IOException {
        // Same entry rule as the other block methods: the reader stands on the unread "#R" line.
        assert "#R".equals(new String(reader.peekAhead(2)));
        writeLine(writer, reader.readLine()); // write the '#R' token out
        while (true) {
            char peekAhead;
            try {
                peekAhead = reader.peekAhead();
            } catch (EOFException eofe) {
                // end of file reached, so we close this block
                writeLine(writer, "#R/");
                return;
            }
            switch (peekAhead) {
                case '#':
                    // Up to three characters are read after the mark (the '#', the type and, for
                    // '#R', the result letter), which stays within the limit of four.
                    reader.mark(4); // '#' code char1 code '\n' = #Ab\n
                    reader.readChar();
                    char headerType = reader.readChar();

                    switch (headerType) {
                        // A document end or a new request header closes the result block
                        // implicitly, and reset leaves that header for the request-block loop.
                        case '/':   // end of medidoc
                        case 'A':   // new request
                            reader.reset(); // go back to the marker
                            writeLine(writer, "#R/");
                            return; // this marks the end of the result block
                        case 'R':
                            // The third character decides the outcome. One of the listed result
                            // letters means a sibling result header, which closes this block. '/'
                            // is the proper close. Any other "#R" line counts as content.
                            headerType = reader.readChar(); // the result type or the closing '/'
                            switch (headerType) {
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'h':
                                case 'm':
                                case 's':
                                    // header of the next result block
                                    reader.reset();
                                    writeLine(writer, "#R/");
                                    return; // we've found a new start
                                case '/': // correct result closing header
                                    reader.reset();
                                    writeLine(writer, reader.readLine());
                                    return;
                                default: // any other line is kept as is
                                    reader.reset();
                                    writeLine(writer, reader.readLine());
                                    break;
                            }
                            break;
                        // An antibiogram nests inside a result block. After it returns, scanning
                        // continues in this result block, which can still hold further content or
                        // its own close.
                        case '@':
                            reader.reset();
                            sanitizeAntibiogramBlock(reader, writer);
                            break;
                        default:
                            // we haven't found anything new
                            reader.reset();
                            writeLine(writer, reader.readLine());
                            break;
                    }
                    break;
                default:
                    writeLine(writer, reader.readLine());
                    break;
            }
        }
    }

    // [#@ ...][#@/]
    private static void sanitizeAntibiogramBlock(final MedidocFileReader reader, final Writer writer) throws IOException {
        // Entered only from sanitizeResultBlock, with the reader on the unread "#@" line.
        assert "#@".equals(new String(reader.peekAhead(2)));
        writeLine(writer, reader.readLine()); // write the '#@' token out
        while (true) {
            char peekAhead;
            try {
                peekAhead = reader.peekAhead();
            } catch (EOFException eofe) {
                // end of file reached, so we close this block
                writeLine(writer, "#@/");
                return;
            }
            switch (peekAhead) {
                case '#':
                    reader.mark(4); // '#' code char1 code '\n' = #Ab\n
                    reader.readChar();
                    char headerType = reader.readChar();
                    switch (headerType) {
                        // Any enclosing or sibling header closes the antibiogram implicitly and is
                        // left for the result-block loop. "#R/" also lands here, so the result
                        // block's own close then reaches the '/' case in sanitizeResultBlock.
                        case '/':   // end of medidoc
                        case 'A':   // new request
                        case 'R':   // new result
                            reader.reset(); // go back to the marker
                            writeLine(writer, "#@/");
                            return; // this marks the end of the antibiogram block
                        case '@':
                            headerType = reader.readChar();
                            switch (headerType) {
                                // After "#@" only "#@/" is accepted; a second antibiogram opening
                                // or any other "#@x" line aborts the file.
                                case '/': // correct antibiogram closing header
                                    reader.reset();
                                    writeLine(writer, reader.readLine());
                                    return;
                                default:
                                    handleInvalidMedidoc("error parsing antibiogram block near line "
                                            + reader.getReaderLineNumber());
                                    break;
                            }
                            break;
                        default:
                            // Headers such as '#+' are not allowed inside an antibiogram and abort
                            // the file.
                            handleInvalidMedidoc("error parsing antibiogram block near line " + reader.getReaderLineNumber());
                            break;
                    }
                    break;
                default:
                    writeLine(writer, reader.readLine());
                    break;
            }
        }
    }

    // [#+ ...][#+/]
    private static void sanitizeOptionalBlock(final MedidocFileReader reader, final Writer writer) throws IOException {
        // Entered only from sanitizeRequestBlock.
        assert "#+".equals(new String(reader.peekAhead(2))); // we should already be on an optional header from the previous step
        writeLine(writer, reader.readLine()); // write the header to start an optional block
        while (true) {
            char peekAhead;
            try {
                peekAhead = reader.peekAhead();
            } catch (EOFException eofe) {
                // end of file reached, so we close this block
                writeLine(writer, "#+/");
                return;
            }
            switch (peekAhead) {
                case '#':
                    reader.mark(4); // '#' code char1 code '\n' = #Ab\n
                    reader.readChar(); // pop the '#'
                    char headerType = reader.readChar();
                    switch (headerType) {
                        // These headers close the optional block implicitly; the reader is left on
                        // them so the calling request-block loop deals with them next.
                        case '/':   // end of medidoc
                        case 'R':   // new result
                        case 'A':   // new request
                        case '@':   // new antibiogram
                            reader.reset(); // go back to the marker
                            writeLine(writer, "#+/"); // we write the missing end of optional block marker
                            return; // this marks the end of the optional block
                        case '+':
                            headerType = reader.readChar();
                            switch (headerType) {
                                case '/': // correct optional block closing header
                                    reader.reset();
                                    writeLine(writer, reader.readLine());
                                    return;
                                default:
                                    handleInvalidMedidoc("error parsing optional block near line " + reader.getReaderLineNumber());
                                    break;
                            }
                            break;
                        default:
                            // Any header not listed above, for example "#X", aborts the file.
                            handleInvalidMedidoc("error parsing optional block near line" + reader.getReaderLineNumber());
                            break;
                    }
                    break;
                default:
                    writeLine(writer, reader.readLine());
                    break;
            }
        }
    }

    /**
     * Always throws, so the break statements that follow its calls are never reached. The message
     * carries the reason text, usually with the reader's line number.
     */
    private static void handleInvalidMedidoc(final String reason) {
        throw new IllegalArgumentException("Invalid medidoc file: " + reason);
    }

    /**
     * Every line gets the platform separator appended, whether it was copied from the input or
     * generated as a closing marker.
     */
    private static void writeLine(final Writer writer, final String line) throws IOException {
        writer.write(line + LINE_SEPARATOR);
    }
}
