/*
 * Identifies the transaction to revoke by pairing a patient with a transaction, both required
 * core/v3 elements marshalled in that order. It has the same shape as the get-transaction selector
 * but is a distinct JAXB type, so the two are not interchangeable. Fields are bound directly, and
 * the type appears only nested because it has no root element annotation.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SelectRevokeTransactionType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectRevokeTransactionType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}patient"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}transaction"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SelectRevokeTransactionType",
        propOrder = {"patient", "transaction"})
public class SelectRevokeTransactionType {

    // Left null, the patient element is dropped on marshal instead of causing a failure.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected PatientIdType patient;

    // A TransactionBaseType, the same base type the get-transaction selector uses.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected TransactionBaseType transaction;

    /**
     * Gets the value of the patient property.
     *
     * @return possible object is
     * {@link PatientIdType }
     */
    public PatientIdType getPatient() {
        return patient;
    }

    /**
     * Sets the value of the patient property.
     *
     * @param value allowed object is
     *              {@link PatientIdType }
     */
    public void setPatient(PatientIdType value) {
        this.patient = value;
    }

    /**
     * Gets the value of the transaction property.
     *
     * @return possible object is
     * {@link TransactionBaseType }
     */
    public TransactionBaseType getTransaction() {
        // Returns the live reference, so edits to it reach the next marshal.
        return transaction;
    }

    /**
     * Sets the value of the transaction property.
     *
     * @param value allowed object is
     *              {@link TransactionBaseType }
     */
    public void setTransaction(TransactionBaseType value) {
        // The value is not validated, and null is stored as is.
        this.transaction = value;
    }

}
