/*
 * Narrows a consent lookup to one health-care party through a single hcparty element in core/v3.
 * With no root element annotation it only appears nested inside another bound element, and JAXB
 * fills the field directly.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SelectGetHCPartyConsentType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectGetHCPartyConsentType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}hcparty"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SelectGetHCPartyConsentType",
        propOrder = {"hcparty"})
public class SelectGetHCPartyConsentType {

    // Required by the schema but nullable here; a null value simply produces no hcparty element.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected HCPartyIdType hcparty;

    /**
     * Gets the value of the hcparty property.
     *
     * @return possible object is
     * {@link HCPartyIdType }
     */
    public HCPartyIdType getHcparty() {
        // Returns null when nothing was set or the element was absent on input.
        return hcparty;
    }

    /**
     * Sets the value of the hcparty property.
     *
     * @param value allowed object is
     *              {@link HCPartyIdType }
     */
    public void setHcparty(HCPartyIdType value) {
        // Accepts null, which clears the selection.
        this.hcparty = value;
    }

}
