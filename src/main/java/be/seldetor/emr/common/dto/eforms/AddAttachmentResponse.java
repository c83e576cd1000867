/*
 * AddAttachmentResponse.
 */
package be.seldetor.emr.common.dto.eforms;

public class AddAttachmentResponse {

    /**
     * The id is plain text with no format check; it is null until setId is called.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }
}
