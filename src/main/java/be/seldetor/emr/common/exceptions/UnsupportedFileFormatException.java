/*
 * Unchecked error for a print request whose file extension is not handled; the extension is placed
 * in quotes inside the message.
 */
package be.seldetor.emr.common.exceptions;

public class UnsupportedFileFormatException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param extension
     *            File extension.
     */
    public UnsupportedFileFormatException(final String extension) {
        super("File format '" + extension + "' not supported for printing.");
    }

}
