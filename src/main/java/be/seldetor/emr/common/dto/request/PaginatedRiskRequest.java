/*
 * Adds a status filter to the paginated skip-list request; unlike the agreement and prescription
 * variants, this list is not created on demand and may be null.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.StatusType;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlRootElement(name = "PaginatedRiskRequest")
@XmlType(name = "PaginatedRiskRequest")
public class PaginatedRiskRequest extends PaginatedRequest {

    private List<StatusType> statuses;

    public List<StatusType> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<StatusType> statuses) {
        this.statuses = statuses;
    }
}
