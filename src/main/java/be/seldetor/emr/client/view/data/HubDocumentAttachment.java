/*
 * One attachment of a hub document being viewed or edited: its title, media type and content.
 */
package be.seldetor.emr.client.view.data;

public class HubDocumentAttachment {

    private String title;
    private String mediaType;
    private byte[] content;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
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
