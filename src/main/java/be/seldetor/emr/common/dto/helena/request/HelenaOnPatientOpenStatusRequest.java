/*
 * HelenaOnPatientOpenStatusRequest.
 */
package be.seldetor.emr.common.dto.helena.request;

/**
 * Holds one Boolean status. Being a wrapper, it can be null as well as true or false.
 */
public class HelenaOnPatientOpenStatusRequest {

    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(final Boolean status) {
        this.status = status;
    }
}
