/*
 * Decodes a lab file, splits it into lines and walks them once. The line number and the marker
 * lines tell BlockInterpreter when a new block starts, and all other lines go to it for
 * interpretation. Each call returns a fresh LabResult that the interpreter fills as blocks finish.
 * The interpreter and its cached strategies live in a field, so calls on one instance share that
 * state.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

import be.seldetor.emr.medidoclab.LabResult;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lab result parser provides a parse method that takes in a byte array encoded in the given charset,
 * or the decoded text. It will parse all data in the provided labresult and return an instance of
 * LabResult class.
 */
public class LabResultParser {

    private BlockInterpreter blockInterpreter = new BlockInterpreter();
    private LabResult labResult;

    public LabResult parse(final byte[] labResultBytes,
                           final Charset charset) {

        String textInput = null;

        try {
            CharsetDecoder decoder = charset.newDecoder();
            // The decoder from newDecoder reports malformed or unmappable bytes, which surface
            // here as an unchecked RuntimeException.
            CharBuffer buffer = decoder.decode(ByteBuffer.wrap(labResultBytes));
            textInput = buffer.toString();
        } catch (CharacterCodingException e) {
            throw new RuntimeException(e);
        }

        return parse(textInput);
    }

    public LabResult parse(final String labResultText) {
        Pattern pattern = Pattern.compile("#A/", Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNIX_LINES);
        Matcher matcher = pattern.matcher(labResultText);

        // Text with two or more "#A/" occurrences is rejected before any parsing.
        int count = 0;
        while (matcher.find())
            count++;

        if (count > 1)
            throw new RuntimeException("Multiple patients found");

        labResult = new LabResult();
        blockInterpreter.setLabResult(labResult);

        List<String> labLines = arrayifyString(labResultText);

        blockInterpreter.setCurrentStrategy(ResultBlockType.FILEHEADER);

        // Line numbers are 1-based and trailing whitespace is stripped. The split drops trailing
        // empty lines.
        for (int i = 1; i < labLines.size() + 1; i++) {
            interpretLine(i, labLines.get(i - 1).stripTrailing());
        }

        // A file without the patient terminator still has its last block open;
        // close it the same way the terminator line does.
        if (count == 0)
            blockInterpreter.setCurrentStrategy(ResultBlockType.REQUESTHEADER);

        return labResult;
    }

    public List<String> arrayifyString(final String stringToArray) {
        String[] stringArray = stringToArray.split("\\r?\\n");

        return Arrays.asList(stringArray);
    }

    private void interpretLine(final int lineIndex,
                               final String string) {
        // The file header takes up the first nine lines; the request header starts at line 10.
        if (lineIndex == 10)
            blockInterpreter.setCurrentStrategy(ResultBlockType.REQUESTHEADER);

        // This marker does not return, so the marker line also reaches the new strategy as
        // position 1.
        if (string.matches("#R(a|b|c|d|h|m|s){1}")) {
            blockInterpreter.setCurrentStrategy(string);
        }

        // Lines of the form #/ followed by digits are skipped and do not advance the block
        // position.
        if (string.matches("#/\\d+")) {
            return;
        }

        // Unlike the #R result markers, this marker is not passed on, so the first comment line is
        // position 1.
        if (string.matches("#R/")) {
            blockInterpreter.setCurrentStrategy(ResultBlockType.COMMENT);
            return;
        }

        if (string.matches("#A/")) {
            blockInterpreter.setCurrentStrategy(ResultBlockType.REQUESTHEADER);
            return;
        }

        blockInterpreter.doInterpretation(lineIndex, string);
    }


}
