/*
 * Holds one attachment's title, text, media type, raw bytes and charset as observable JavaFX
 * properties that the getters and setters wrap. Unlike the other classes here it has no
 * persistence or serialization annotations, no visitor support and no copy or change-tracking
 * methods.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXAttachment {

    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");

    private final SimpleStringProperty textContent = new SimpleStringProperty(this, "textContent", "");

    private final SimpleStringProperty mediaType = new SimpleStringProperty(this, "mediaType", "");

    /**
     * Unlike the string properties this starts null, and the getter and setter pass the same array
     * reference, so changing the array's contents after setting it fires no change event.
     */
    private final SimpleObjectProperty<byte[]> binaryContent = new SimpleObjectProperty<>(this, "binaryContent");

    /**
     * Kept as a plain string next to binaryContent; nothing in this class converts the bytes or
     * text with it.
     */
    private final SimpleStringProperty charset = new SimpleStringProperty(this, "charset", "");

    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    public String getTextContent() {
        return textContent.getValue();
    }

    public void setTextContent(final String textContent) {
        this.textContent.setValue(textContent);
    }

    public SimpleStringProperty textContentProperty() {
        return textContent;
    }

    public String getMediaType() {
        return mediaType.getValue();
    }

    public void setMediaType(final String mediaType) {
        this.mediaType.setValue(mediaType);
    }

    public SimpleStringProperty mediaTypeProperty() {
        return mediaType;
    }

    public byte[] getBinaryContent() {
        return binaryContent.getValue();
    }

    public void setBinaryContent(final byte[] binaryContent) {
        this.binaryContent.setValue(binaryContent);
    }

    public SimpleObjectProperty<byte[]> binaryContentProperty() {
        return binaryContent;
    }

    public String getCharset() {
        return charset.getValue();
    }

    public void setCharset(final String charset) {
        this.charset.setValue(charset);
    }

    public SimpleStringProperty charsetProperty() {
        return charset;
    }

}
