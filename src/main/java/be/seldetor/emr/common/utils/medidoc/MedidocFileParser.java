/*
 * Parses Medidoc text into a MedidocFile. The public overloads turn bytes, a String or a Reader
 * into a MedidocFileReader and reach one private parse, which keeps the result and the reader in
 * instance fields, so a single instance must not run two parses at once. It reads the file header
 * first, then scans line by line for '#' tags, handing "#A" to RequestBlockParser and "#Rb" to
 * ResultBlockParser, each at most once, until "#/". IOExceptions are rethrown as the unchecked
 * MedidocParseException.
 */
package be.seldetor.emr.common.utils.medidoc;

import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.B_BLOCK_TOKEN;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.FINALIZE_TOKEN;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.MEDIDOC_TOKEN;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.REQUEST_BLOCK_TOKEN;
import static be.seldetor.emr.common.utils.medidoc.MedidocFileConstants.RESULT_BLOCK_TOKEN;

import be.seldetor.emr.medidocfile.MedidocFile;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MedidocFileParser {

    private static final Logger LOG = LogManager.getLogger(MedidocFileParser.class);

    /**
     * Reset at the start of each parse and shared with the block methods below; they still hold
     * the last parse's state after it returns.
     */
    private MedidocFile medidocFile;
    private MedidocFileReader reader;

    public MedidocFile parse(final byte[] content, final Charset charset) {
        Charset charsetToUse = charset;
        // A null charset falls back to the JVM default and logs a warning.
        if (charset == null) {
            LOG.warn("Cannot determine charset; using %s".formatted(Charset.defaultCharset()));
            charsetToUse = Charset.defaultCharset();
        }
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(content);
                InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream, charsetToUse)) {
            return parse(inputStreamReader);

        } catch (IOException e) {
            throw new MedidocParseException(e);
        }
    }

    public MedidocFile parse(final byte[] content, final String charsetName) throws IllegalCharsetNameException {
        // A null or blank name means the default charset; Charset.forName throws
        // IllegalCharsetNameException for a malformed name and UnsupportedCharsetException for an
        // unknown one.
        return parse(content, StringUtils.isBlank(charsetName) ? null : Charset.forName(charsetName));
    }

    public MedidocFile parse(final Reader reader) {
        // Closing MedidocFileReader closes the wrapped readers down to the given one, so the
        // caller's Reader is closed when this returns.
        try (MedidocFileReader medidocFileReader = new MedidocFileReader(reader)) {
            return parse(medidocFileReader);
        } catch (IOException e) {
            throw new MedidocParseException(e);
        }
    }

    public MedidocFile parse(final String medidocAsString) {
        try (StringReader stringReader = new StringReader(medidocAsString)) {
            return parse(stringReader);
        }
    }

    /**
     * Every read in MedidocFileReader throws EOFException at end of input; it is caught here, and
     * if header, request and result are all set the file is returned as is, so a missing "#/" tag
     * is tolerated.
     */
    private MedidocFile parse(final MedidocFileReader medidocFileReader) throws IOException {
        medidocFile = new MedidocFile();
        reader = medidocFileReader;

        try {
            parseMedidoc();

        } catch (EOFException eofE) { //NOSONAR
            // For example, input ending right after "#A/" without any result block fails here.
            if (!isComplete(medidocFile)) {
                throw new MedidocParseException("MedidocFile is invalid. File ended prematurely.", eofE);
            }
        }
        return medidocFile;
    }

    private void parseMedidoc() throws IOException {
        parseHeaderBlock();

        boolean endReached = false;
        while (!endReached) {
            // The longest tag read before a reset is three characters, such as "#Rb", so a limit
            // of 4 keeps the mark valid until reset.
            reader.mark(4); //allows a reset to the start of the block tag
            // readChar consumes the first character of a line; when it is not '#', readLine
            // consumes the rest, so one whole line is skipped per iteration.
            while (MEDIDOC_TOKEN != reader.readChar()) {
                //skip lines not starting with a block tag
                reader.readLine();
                reader.mark(4); //allows a reset to the start of the block tag
            }

            char blockTypeChar = reader.readChar();
            switch (blockTypeChar) {
                // "#/" ends the loop; anything after it is never read.
                case FINALIZE_TOKEN:
                    endReached = true;
                    break;
                case REQUEST_BLOCK_TOKEN:
                    char requestBlockTypeChar = reader.readChar();
                    // The third character decides: "#A/" closes the request block and the rest of
                    // its line is dropped; anything else, such as the newline of a bare "#A" line,
                    // is a block start.
                    switch (requestBlockTypeChar) {
                        case FINALIZE_TOKEN:
                            reader.readLine();
                            break;
                        default:
                            // Back to the '#' so RequestBlockParser sees the whole tag line.
                            reader.reset();
                            parseRequestBlock();
                            break;
                    }
                    break;
                case RESULT_BLOCK_TOKEN:
                    char resultBlockTypeChar = reader.readChar();
                    switch (resultBlockTypeChar) {
                        case FINALIZE_TOKEN:
                            reader.readLine();
                            break;
                        // Only "#Rb" opens a result block here; other sub-block letters such as
                        // "#Rc" are rejected below.
                        case B_BLOCK_TOKEN:
                            reader.reset();
                            parseResultBlock();
                            break;
                        default:
                            throw new MedidocParseException("unknow resultBlock-type: " + MEDIDOC_TOKEN + "" + RESULT_BLOCK_TOKEN + "" + resultBlockTypeChar);
                    }
                    break;
                default:
                    throw new MedidocParseException("unknow block-type: " + MEDIDOC_TOKEN + "" + blockTypeChar);
            }
        }
    }

    private void parseRequestBlock() throws IOException {
        // A second "#A" block in one file is rejected rather than overwriting the first.
        if (medidocFile.getRequestHeader() != null) {
            throw new MedidocParseException("only 1 requestBlock allowed for medidocFile.");
        }
        medidocFile.setRequestHeader(RequestBlockParser.parseRequestHeader(reader));
    }

    private void parseResultBlock() throws IOException {
        if (medidocFile.getResultBlock() != null) {
            throw new MedidocParseException("only 1 resultBlock allowed for medidocFile.");
        }
        medidocFile.setResultBlock(ResultBlockParser.parseResultBlock(reader));
    }

    private void parseHeaderBlock() throws IOException {
        if (medidocFile.getFileHeader() != null) {
            throw new MedidocParseException("only 1 fileHeader allowed for medidocFile.");
        }
        medidocFile.setFileHeader(HeaderBlockParser.parseHeaderBlock(reader));
    }

    /**
     * Consulted only when input ends before "#/".
     */
    private boolean isComplete(final MedidocFile medidocFile) {
        return medidocFile.getFileHeader() != null && medidocFile.getRequestHeader() != null && medidocFile.getResultBlock() != null;
    }

}
