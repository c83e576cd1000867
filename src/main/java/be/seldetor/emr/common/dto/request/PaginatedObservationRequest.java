/*
 * Adds a single free-text observation filter to the session-aware paginated request and stores it
 * as given.
 */
package be.seldetor.emr.common.dto.request;

public class PaginatedObservationRequest extends PaginatedStsRequest {

    private String observation;

    public String getObservation() {
        return observation;
    }

    public void setObservation(final String observation) {
        this.observation = observation;
    }

}
