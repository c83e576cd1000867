/*
 * Plain holder for a digital signature's content, a size and an error message, with no logic tying
 * them together. Size is never derived from content here, and any field may be null.
 */
package be.seldetor.emr.dto.javafx;

public class FXDigitalSignature {
    private String content;
    private Integer size;
    private String errorMessage;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
