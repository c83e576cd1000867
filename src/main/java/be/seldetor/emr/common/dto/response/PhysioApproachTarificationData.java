/*
 * Bundles a patient care plan's session and invoicing counters for tarification, bound to XML
 * through its fields and to JSON through its getters and setters. Callers fill it with the
 * eight-argument constructor, then set the without-order and without-agreement counts separately,
 * because that constructor leaves them null.
 */
package be.seldetor.emr.common.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;
import java.util.List;

/**
 * FIELD access makes JAXB read and write the private fields directly, so XML element names follow
 * the field names; unknown JSON properties are skipped instead of failing deserialization.
 */
@XmlRootElement(name = "PhysioApproachTarificationData")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhysioApproachTarificationData {
    private Long patientCarePlanExternalId;
    private Integer activeCounter;
    /**
     * Both lists are stored by reference, so later changes to the caller's list show up in this
     * object, and they stay null unless they are given.
     */
    private List<OrderResponse> executedSessionsOrders;
    private List<ExecutedSessions> executedSessionsAgreements;
    /**
     * These two fields start with a capital letter. Under FIELD access the XML element is
     * therefore named ExecutedSessionsWithoutOrder, while Jackson goes by the getter and uses
     * executedSessionsWithoutOrder in JSON.
     */
    private Integer ExecutedSessionsWithoutOrder;
    private Integer ExecutedSessionsWithoutAgreement;

    private Integer unAttestedSessions;
    private Integer attestedSessions;
    /**
     * Written to JSON as a text timestamp with seconds and no zone offset.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date lastInvoiceDate;
    /**
     * Null means the value was never set; nothing here derives it from lastInvoiceDate.
     */
    private Boolean lastInvoicePaid;

    public PhysioApproachTarificationData() {
    }

    /**
     * Does not set ExecutedSessionsWithoutOrder or ExecutedSessionsWithoutAgreement, so their
     * setters must be called afterwards or those counts stay null.
     */
    public PhysioApproachTarificationData(final Long patientCarePlanExternalId, final Integer activeCounter,
                                          final List<OrderResponse> executedSessionsOrders,
                                          final List<ExecutedSessions> executedSessionsAgreements,
                                          final Integer unAttestedSessions,
                                          final Integer attestedSessions, final Date lastInvoiceDate,
                                          final Boolean lastInvoicePaid) {

        this.patientCarePlanExternalId = patientCarePlanExternalId;
        this.activeCounter = activeCounter;
        this.executedSessionsOrders = executedSessionsOrders;
        this.executedSessionsAgreements = executedSessionsAgreements;
        this.unAttestedSessions = unAttestedSessions;
        this.attestedSessions = attestedSessions;
        this.lastInvoiceDate = lastInvoiceDate;
        this.lastInvoicePaid = lastInvoicePaid;
    }

    public Long getPatientCarePlanExternalId() {
        return patientCarePlanExternalId;
    }

    public void setPatientCarePlanExternalId(final Long patientCarePlanExternalId) {
        this.patientCarePlanExternalId = patientCarePlanExternalId;
    }

    public Integer getActiveCounter() {
        return activeCounter;
    }

    public void setActiveCounter(final Integer activeCounter) {
        this.activeCounter = activeCounter;
    }

    public List<OrderResponse> getExecutedSessionsOrders() {
        return executedSessionsOrders;
    }

    public void setExecutedSessionsOrders(final List<OrderResponse> executedSessionsOrders) {
        this.executedSessionsOrders = executedSessionsOrders;
    }

    public List<ExecutedSessions> getExecutedSessionsAgreements() {
        return executedSessionsAgreements;
    }

    public void setExecutedSessionsAgreements(final List<ExecutedSessions> executedSessionsAgreements) {
        this.executedSessionsAgreements = executedSessionsAgreements;
    }

    public Integer getExecutedSessionsWithoutOrder() {
        return ExecutedSessionsWithoutOrder;
    }

    /**
     * Writes the capitalized field, so the XML element keeps its capital letter even though the
     * value comes in through this lowercase setter.
     */
    public void setExecutedSessionsWithoutOrder(final Integer executedSessionsWithoutOrder) {
        ExecutedSessionsWithoutOrder = executedSessionsWithoutOrder;
    }

    public Integer getExecutedSessionsWithoutAgreement() {
        return ExecutedSessionsWithoutAgreement;
    }

    public void setExecutedSessionsWithoutAgreement(final Integer executedSessionsWithoutAgreement) {
        ExecutedSessionsWithoutAgreement = executedSessionsWithoutAgreement;
    }

    public Integer getUnAttestedSessions() {
        return unAttestedSessions;
    }

    public void setUnAttestedSessions(final Integer unAttestedSessions) {
        this.unAttestedSessions = unAttestedSessions;
    }

    public Integer getAttestedSessions() {
        return attestedSessions;
    }

    public void setAttestedSessions(final Integer attestedSessions) {
        this.attestedSessions = attestedSessions;
    }

    public Date getLastInvoiceDate() {
        return lastInvoiceDate;
    }

    public void setLastInvoiceDate(final Date lastInvoiceDate) {
        this.lastInvoiceDate = lastInvoiceDate;
    }

    public Boolean getLastInvoicePaid() {
        return lastInvoicePaid;
    }

    public void setLastInvoicePaid(final Boolean lastInvoicePaid) {
        this.lastInvoicePaid = lastInvoicePaid;
    }
}
