/*
 * Extends BaseType with one required MaskedInd element and declares TherapyAndChildrenType as a
 * known subtype. A binding context built from this class therefore also knows the subclass.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TherapyType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="TherapyType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:be:fgov:ehealth:samcivics:type:v2}BaseType">
 *       &lt;sequence>
 *         &lt;element name="MaskedInd" type="{urn:be:fgov:ehealth:samcivics:type:v2}YesNoType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TherapyType", propOrder = {
    "maskedInd"
})
@XmlSeeAlso({
    // Listing the subclass lets the unmarshaller create a TherapyAndChildrenType when the XML
    // marks an element with that type, rather than only a TherapyType.
    TherapyAndChildrenType.class
})
public class TherapyType
    extends BaseType
{

    // The schema type is YesNoType, but the value is held as a plain String. The setter accepts
    // any text, so callers must supply a value the service accepts.
    @XmlElement(name = "MaskedInd", required = true)
    protected String maskedInd;

    /**
     * Gets the value of the maskedInd property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMaskedInd() {
        return maskedInd;
    }

    /**
     * Sets the value of the maskedInd property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMaskedInd(String value) {
        this.maskedInd = value;
    }

}
