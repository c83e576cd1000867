/*
 * HelenaShowPopupResponse.
 */
package be.seldetor.emr.common.dto.helena.response;

/**
 * Holds one Boolean status. It is null until set, and false is a separate value.
 */
public class HelenaShowPopupResponse {

    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(final Boolean status) {
        this.status = status;
    }
}
