package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SelectGetHCPartyType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectGetHCPartyType">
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
        name = "SelectGetHCPartyType",
        propOrder = {"hcparty"})
public class SelectGetHCPartyType {

    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected HCPartyIdType hcparty;

    /**
     * Gets the value of the hcparty property.
     *
     * @return possible object is
     * {@link HCPartyIdType }
     */
    public HCPartyIdType getHcparty() {
        return hcparty;
    }

    /**
     * Sets the value of the hcparty property.
     *
     * @param value allowed object is
     *              {@link HCPartyIdType }
     */
    public void setHcparty(HCPartyIdType value) {
        this.hcparty = value;
    }

}
