/*
 * Extends the paginated skip-list request with a physio approach id and a status filter.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.StatusType;

import java.util.ArrayList;
import java.util.List;

public class PaginatedAgreementRequest extends PaginatedRequest {

    private Long physioApproachId;
    private List<StatusType> statusTypes;

    public Long getPhysioApproachId() {
        return physioApproachId;
    }

    public void setPhysioApproachId(final Long physioApproachId) {
        this.physioApproachId = physioApproachId;
    }

    public List<StatusType> getStatusTypes() {
        // Creates the list on first read, so callers can add statuses without a null check and
        // never receive null, even after setStatusTypes(null).
        if (statusTypes == null) {
            statusTypes = new ArrayList<>();
        }
        return statusTypes;
    }

    public void setStatusTypes(final List<StatusType> statusTypes) {
        this.statusTypes = statusTypes;
    }
}
