/*
 * JAXB mapping of an XML element whose text is a string and whose Lang attribute tags its
 * language. With FIELD access JAXB reads and writes the two fields directly, so the getters and
 * setters serve only application code.
 */
package be.belrarex.ehealth.commons._1_0.core;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * 				Used for localised strings
 * 			
 * 
 * <p>Java class for LocalisedString complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LocalisedString">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute ref="{urn:be:fgov:ehealth:commons:core:v1}Lang"/>
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalisedString", propOrder = {
    "value"
})
public class LocalisedString {

    // Bound as the element's text rather than as a child element, which is why propOrder lists
    // only this field.
    @XmlValue
    protected String value;
    // Stays null when the attribute is absent, and a null value is left out again on marshalling.
    @XmlAttribute(name = "Lang")
    protected LangageType lang;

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
     * Gets the value of the lang property.
     * 
     * @return
     *     possible object is
     *     {@link LangageType }
     *     
     */
    public LangageType getLang() {
        return lang;
    }

    /**
     * Sets the value of the lang property.
     * 
     * @param value
     *     allowed object is
     *     {@link LangageType }
     *     
     */
    public void setLang(LangageType value) {
        // No check ties lang to the text's actual language; both fields are stored exactly as
        // given.
        this.lang = value;
    }

}
