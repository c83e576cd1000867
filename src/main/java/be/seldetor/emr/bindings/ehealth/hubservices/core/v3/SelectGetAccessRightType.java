/*
 * Selects the transaction whose access rights are requested, binding one required transaction
 * element in core/v3 by direct field access. It has no root element annotation, so it is only
 * marshalled as the content of an enclosing element.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SelectGetAccessRightType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectGetAccessRightType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}transaction"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SelectGetAccessRightType",
        propOrder = {"transaction"})
public class SelectGetAccessRightType {

    // Typed as TransactionIdType. Left null, the element is dropped on marshal, since required is
    // not enforced without validation.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected TransactionIdType transaction;

    /**
     * Gets the value of the transaction property.
     *
     * @return possible object is
     * {@link TransactionIdType }
     */
    public TransactionIdType getTransaction() {
        return transaction;
    }

    /**
     * Sets the value of the transaction property.
     *
     * @param value allowed object is
     *              {@link TransactionIdType }
     */
    public void setTransaction(TransactionIdType value) {
        // Stores the reference as given, replacing any earlier value.
        this.transaction = value;
    }

}
