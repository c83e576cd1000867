/*
 * MailMessageAttachment.
 */
package be.seldetor.emr.common.dto.request;

/**
 * One mail attachment: its raw bytes and its file name. The array is stored and returned as given,
 * with no copy.
 */
public class MailMessageAttachment {

    private byte[] attachment;
    private String filename;

    public byte[] getAttachment() {
        return attachment;
    }

    public void setAttachment(final byte[] attachment) {
        this.attachment = attachment;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }
}
