/*
 * Stream, file and charset helpers of the client. Text is read and written as UTF-8. getBytes and
 * saveFile close the stream they are given and report a read failure as an UncheckedIOException,
 * as copyToOutputStream reports a copy failure; the other stream methods leave closing to the caller.
 */
package be.seldetor.emr.common.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

public final class IOUtils {


    private IOUtils() {
    }

    public static String readCharacterStream(final InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IOException("No stream to read");
        }
        return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
    }

    public static String readCharacterFile(final File file) throws IOException {
        // FileInputStream reports a missing file as FileNotFoundException, which callers catch.
        try (InputStream in = new FileInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void writeCharacterFile(final File file, final String content) throws IOException {
        Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
    }

    public static String toString(final byte[] bytes, final String charset) throws UnsupportedEncodingException {
        return new String(bytes, charset);
    }

    public static byte[] toByteArray(final InputStream inputStream) throws IOException {
        return inputStream.readAllBytes();
    }

    /** Reads the whole stream and closes it. */
    public static byte[] getBytes(final InputStream inputStream) {
        try (inputStream) {
            return inputStream.readAllBytes();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the stream and returns the number of bytes copied. */
    public static long copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final long count = org.apache.commons.io.IOUtils.copyLarge(inputStream, outputStream);
        outputStream.flush();
        return count;
    }

    public static void copyToOutputStream(final InputStream inputStream, final OutputStream outputStream) {
        try {
            copy(inputStream, outputStream);
        } catch (final IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException e) {
                // closing is best effort
            }
        }
    }

    /**
     * Writes the stream to "basename_timestamp" plus the suffix (such as ".csv") in the directory,
     * which is created if needed, and closes the stream.
     */
    public static File saveFile(final String basename, final String suffix, final InputStream inputStream, final File directory) {
        final File file = new File(directory, sanitizeFileName(basename) + "_" + DateTimeUtils.toExportTimestamp(new Date()) + suffix);
        directory.mkdirs();
        try (inputStream; OutputStream outputStream = new FileOutputStream(file)) {
            copy(inputStream, outputStream);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** Replaces each character that a file name may not hold on Windows, macOS or Linux by '_'. */
    public static String sanitizeFileName(final String fileName) {
        return fileName == null ? null : fileName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
    }

    /** A decoder that reports malformed input instead of replacing it. */
    public static CharsetDecoder getCharsetDecoder(final Charset charset) {
        return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
    }

    public static CharsetDecoder getCharsetDecoder(final String charset) throws UnsupportedEncodingException {
        if (charset == null || !Charset.isSupported(charset)) {
            throw new UnsupportedEncodingException(charset);
        }
        return getCharsetDecoder(Charset.forName(charset));
    }

    public static boolean isValidUTF8(final byte[] content) {
        try {
            getCharsetDecoder(StandardCharsets.UTF_8).decode(ByteBuffer.wrap(content));
            return true;
        } catch (final CharacterCodingException e) {
            return false;
        }
    }
}
