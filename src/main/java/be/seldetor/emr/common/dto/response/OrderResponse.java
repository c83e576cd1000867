/*
 * Carries one order's session and attestation state for XML or JSON responses as a mutable bean.
 * The full constructor fills every field at once, while the no-argument constructor and setters
 * serve frameworks that bind fields one by one.
 */
package be.seldetor.emr.common.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

@XmlRootElement(name = "OrderResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class OrderResponse {
    private Long externalId;
    private Integer executedSessions;
    /**
     * Both dates are written to JSON as text with seconds and no zone offset, so the time zone
     * applied is whichever one Jackson is configured with.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date firstAttestDate;
    private Boolean isAttested;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date closingDate;

    /**
     * In XML the status is written as an attribute of the root element rather than as a child
     * element, and the schema marks it as mandatory.
     */
    @XmlAttribute(required = true)
    private Integer orderStatus;

    public OrderResponse() {
    }

    /**
     * The attested argument is stored in isAttested; no argument is checked, so any of them may be
     * null.
     */
    public OrderResponse(final Long externalId, final Integer executedSessions, final Date firstAttestDate, final Boolean attested,
                         final Date closingDate, final Integer orderStatus) {
        this.externalId = externalId;
        this.executedSessions = executedSessions;
        this.firstAttestDate = firstAttestDate;
        this.isAttested = attested;
        this.closingDate = closingDate;
        this.orderStatus = orderStatus;
    }

    public Long getExternalId() {
        return externalId;
    }

    public void setExternalId(final Long externalId) {
        this.externalId = externalId;
    }

    public Integer getExecutedSessions() {
        return executedSessions;
    }

    public void setExecutedSessions(final Integer executedSessions) {
        this.executedSessions = executedSessions;
    }

    public Date getFirstAttestDate() {
        return firstAttestDate;
    }

    public void setFirstAttestDate(final Date firstAttestDate) {
        this.firstAttestDate = firstAttestDate;
    }

    public Boolean getIsAttested() {
        return isAttested;
    }

    public void setIsAttested(final Boolean attested) {
        isAttested = attested;
    }

    public Date getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(final Date closingDate) {
        this.closingDate = closingDate;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(final Integer orderStatus) {
        this.orderStatus = orderStatus;
    }
}
