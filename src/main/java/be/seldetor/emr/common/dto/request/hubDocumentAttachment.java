/*
 * An attachment of a document sent to the hub: its media type and its content.
 */
package be.seldetor.emr.common.dto.request;

public class hubDocumentAttachment {

    private String mediaType;
    private byte[] content;

    public hubDocumentAttachment() {
    }

    public hubDocumentAttachment(final String mediaType, final byte[] content) {
        this.mediaType = mediaType;
        this.content = content;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(final String mediaType) {
        this.mediaType = mediaType;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(final byte[] content) {
        this.content = content;
    }
}
