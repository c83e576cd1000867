/*
 * Has the same shape as the agreement request, a physio approach id plus a status filter on top of
 * the paginated skip lists, but binds to XML under its own element name.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.StatusType;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "PaginatedPhysioPrescriptionRequest")
@XmlType(name = "PaginatedPhysioPrescriptionRequest")
public class PaginatedPhysioPrescriptionRequest extends PaginatedRequest {

    private Long physioApproachId;
    private List<StatusType> statusTypes;

    public Long getPhysioApproachId() {
        return physioApproachId;
    }

    public void setPhysioApproachId(final Long physioApproachId) {
        this.physioApproachId = physioApproachId;
    }

    public List<StatusType> getStatusTypes() {
        // Creates the list lazily, so this getter never returns null and an unset filter reads as
        // an empty list.
        if (statusTypes == null) {
            statusTypes = new ArrayList<>();
        }
        return statusTypes;
    }

    public void setStatusTypes(final List<StatusType> statusTypes) {
        this.statusTypes = statusTypes;
    }
}
