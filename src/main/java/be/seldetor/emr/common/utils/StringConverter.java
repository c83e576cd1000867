/*
 * Decodes byte arrays into strings with a CharsetDecoder from IOUtils, looked up either by Charset
 * or by charset name. Both overloads wrap the whole array and decode it in one call, so any
 * CharacterCodingException from the decoder reaches the caller.
 */
package be.seldetor.emr.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.IllegalCharsetNameException;

public final class StringConverter {
    public static final String DEFAULT_CHARSET = "Cp1252";

    /**
     * The private constructor allows no instances, so only the static methods are used.
     */
    private StringConverter() {
    }

    public static String toString(final byte[] buffer, final Charset charset) throws UnsupportedEncodingException, CharacterCodingException {
        final CharsetDecoder charsetDecoder = IOUtils.getCharsetDecoder(charset);
        final CharBuffer decodedBuffer = charsetDecoder.decode(ByteBuffer.wrap(buffer));
        return decodedBuffer.toString();
    }

    public static String toString(final byte[] buffer, final String charset) throws CharacterCodingException, UnsupportedEncodingException, IllegalCharsetNameException {
        final CharsetDecoder charsetDecoder = IOUtils.getCharsetDecoder(charset);
        final CharBuffer decodedBuffer = charsetDecoder.decode(ByteBuffer.wrap(buffer));
        return decodedBuffer.toString();
    }

}
