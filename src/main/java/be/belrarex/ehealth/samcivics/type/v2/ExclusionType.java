/*
 * Extends BaseType with exactly one required IdentifierNum element, written after the inherited
 * content. The getter and setter only read and replace the field.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExclusionType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ExclusionType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:be:fgov:ehealth:samcivics:type:v2}BaseType">
 *       &lt;sequence>
 *         &lt;element name="IdentifierNum" type="{urn:be:fgov:ehealth:samcivics:type:v2}IdentifierNumType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExclusionType", propOrder = {
    "identifierNum"
})
public class ExclusionType
    extends BaseType
{

    // Required marks the schema rule only. The field starts null and setIdentifierNum accepts
    // null, so a caller building this object must set it for the element to appear in the output.
    @XmlElement(name = "IdentifierNum", required = true)
    protected IdentifierNumType identifierNum;

    /**
     * Gets the value of the identifierNum property.
     *
     * @return
     *     possible object is
     *     {@link IdentifierNumType }
     *
     */
    public IdentifierNumType getIdentifierNum() {
        return identifierNum;
    }

    /**
     * Sets the value of the identifierNum property.
     *
     * @param value
     *     allowed object is
     *     {@link IdentifierNumType }
     *
     */
    public void setIdentifierNum(IdentifierNumType value) {
        this.identifierNum = value;
    }

}
