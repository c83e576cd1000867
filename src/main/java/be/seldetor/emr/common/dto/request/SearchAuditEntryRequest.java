/*
 * SearchAuditEntryRequest.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.security.LogAction;

import java.util.Date;

/**
 * JAXB root element carrying audit search criteria. Every field is an object type, so a criterion
 * that was never set reads back as null rather than as a default such as 0 or an enum constant.
 */
@jakarta.xml.bind.annotation.XmlRootElement(name = "SearchAuditEntryRequest")
public class SearchAuditEntryRequest {

    /**
     * Null when no action was set; any enum constant of LogAction is accepted.
     */
    private LogAction action;
    private String delimiter;
    /**
     * Date is mutable and is kept by reference in both the setter and the getter, so changing a
     * returned Date changes this request. No order between startDate and endDate is enforced here.
     */
    private Date endDate;
    private Long patientId;
    private Date startDate;
    private Long userId;

    public LogAction getAction() {
        return action;
    }

    public void setAction(final LogAction action) {
        this.action = action;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(final String delimiter) {
        this.delimiter = delimiter;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(final Long patientId) {
        this.patientId = patientId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }
}
