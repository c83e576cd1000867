/*
 * Wraps a Reader in a LineNumberReader over a BufferedReader so that the read methods and readLine
 * throw EOFException at end of input instead of returning -1 or null; MedidocFileParser relies on
 * this to stop. It adds peeking and a 1-based line number, and passes mark, reset, skip and ready
 * straight through.
 */
package be.seldetor.emr.common.utils.medidoc;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.nio.CharBuffer;

/**
 * Wrapper for a BufferedReader that holds line number and implements function to easily peek ahead
 */
public class MedidocFileReader extends Reader {

    private final LineNumberReader reader;

    public MedidocFileReader(final Reader reader) {
        this(new BufferedReader(reader));
    }

    public MedidocFileReader(final BufferedReader reader) {
        this.reader = new LineNumberReader(reader);
    }

    /**
     * Marks, reads up to n characters and resets, so nothing is consumed; this replaces any mark
     * the caller set. If fewer than n characters remain, the missing slots keep the char value 0.
     */
    public char[] peekAhead(int n) throws IOException {
        char[] peek = new char[n];
        reader.mark(n + 1);
        // Reads the inner reader directly, bypassing this class's read, so the end-of-input check
        // is made here.
        if (reader.read(peek) == -1) {
            throw new EOFException();
        }
        reader.reset();
        return peek;
    }

    public char peekAhead() throws IOException {
        return peekAhead(1)[0];
    }

    /**
     * read never returns -1 here, so the cast always yields a real character.
     */
    public char readChar() throws IOException {
        return (char) read();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    @Override
    public void mark(int readAheadLimit) throws IOException {
        reader.mark(readAheadLimit);
    }

    @Override
    public boolean markSupported() {
        return reader.markSupported();
    }

    @Override
    public int read() throws IOException {
        int value = reader.read();
        checkEndOfFileMark(value);
        return value;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        // A len of 0 returns 0, not -1, so it does not throw even at end of input.
        int value = reader.read(cbuf, off, len);
        checkEndOfFileMark(value);
        return value;
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        int value = reader.read(cbuf);
        checkEndOfFileMark(value);
        return value;
    }

    @Override
    public int read(CharBuffer target) throws IOException {
        int value = reader.read(target);
        checkEndOfFileMark(value);
        return value;
    }

    /**
     * Returns next line. Throws an EOFException if EOF.
     */
    public String readLine() throws IOException {
        String newLine = reader.readLine();
        if (newLine == null) {
            throw new EOFException();
        }
        return newLine;
    }

    @Override
    public boolean ready() throws IOException {
        return reader.ready();
    }

    @Override
    public void reset() throws IOException {
        reader.reset();
    }

    /**
     * Not checked: at end of input skip returns 0 instead of throwing.
     */
    @Override
    public long skip(long n) throws IOException {
        return reader.skip(n);
    }

    public int getReaderLineNumber() {
        // LineNumberReader counts line terminators read so far, so after the first readLine this
        // returns 2, the line about to be read.
        return reader.getLineNumber() + 1; //starts from 0 --> line numbering starts from 1
    }

    private void checkEndOfFileMark(int data) throws EOFException {
        if (data == -1) {
            throw new EOFException();
        }
    }

}
