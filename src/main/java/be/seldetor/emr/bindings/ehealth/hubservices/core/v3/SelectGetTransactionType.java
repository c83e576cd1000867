/*
 * Selects one transaction of one patient for retrieval, binding two required elements in core/v3
 * that are always written patient first, then transaction. JAXB reads and writes the fields
 * directly, and the accessors only expose them. With no root element annotation, the type is used
 * only inside an enclosing element.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SelectGetTransactionType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectGetTransactionType">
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
        name = "SelectGetTransactionType",
        propOrder = {"patient", "transaction"})
public class SelectGetTransactionType {

    // Required in the schema; a null patient is simply not written unless a validating schema is
    // attached.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected PatientIdType patient;

    // Typed as TransactionBaseType, unlike the TransactionIdType used by the access-right selector
    // in this package.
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
        // Null when the input had no transaction element.
        return transaction;
    }

    /**
     * Sets the value of the transaction property.
     *
     * @param value allowed object is
     *              {@link TransactionBaseType }
     */
    public void setTransaction(TransactionBaseType value) {
        // Setting transaction before patient changes nothing on the wire, because propOrder fixes
        // the order.
        this.transaction = value;
    }

}
