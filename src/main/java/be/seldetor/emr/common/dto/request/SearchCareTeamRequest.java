/*
 * SearchCareTeamRequest.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.StatusType;

import java.util.List;

/**
 * JAXB root element SearchCareTeamRequest. All three criteria start as null, and none of the
 * setters validates or copies what it receives.
 */
@jakarta.xml.bind.annotation.XmlRootElement(name = "SearchCareTeamRequest")
public class SearchCareTeamRequest {

    private Long healthApproachId;
    /**
     * getSpecialities hands back the stored list itself, so an element added through either
     * reference is seen by both this request and the caller.
     */
    private List<String> specialities;
    /**
     * Stays null until set; any StatusType constant is accepted.
     */
    private StatusType status;

    public Long getHealthApproachId() {
        return healthApproachId;
    }

    public void setHealthApproachId(final Long healthApproachId) {
        this.healthApproachId = healthApproachId;
    }

    public List<String> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(final List<String> specialities) {
        this.specialities = specialities;
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(final StatusType status) {
        this.status = status;
    }
}
