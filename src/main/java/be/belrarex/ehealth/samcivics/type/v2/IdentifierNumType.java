/*
 * Binds an element whose text is a free string and whose required exclusionType attribute is also
 * a plain string. Neither part is checked against any fixed set of values here. The accessors only
 * read and replace the two fields, so whatever is read in is written back unchanged.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for IdentifierNumType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="IdentifierNumType">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="exclusionType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdentifierNumType", propOrder = {
    "value"
})
public class IdentifierNumType {

    // This holds the element's text exactly as unmarshalled; this class does no trimming or
    // checking.
    @XmlValue
    protected String value;
    // The schema requires this attribute, yet setExclusionType accepts any string, including null.
    // Callers must set it themselves, because a null value leaves the attribute out when
    // marshalling.
    @XmlAttribute(name = "exclusionType", required = true)
    protected String exclusionType;

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the exclusionType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getExclusionType() {
        return exclusionType;
    }

    /**
     * Sets the value of the exclusionType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setExclusionType(String value) {
        // The value is stored as given, with no check that it matches any known exclusion kind.
        this.exclusionType = value;
    }

}
