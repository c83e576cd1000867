/*
 * Binds a language-tagged text value: the text becomes the element's character content and the
 * language travels as a Lang attribute. Both fields are plain holders that JAXB fills on unmarshal
 * and reads on marshal; neither is checked or defaulted, so either may be null.
 */
package be.belrarex.ehealth.commons.core.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for LocalisedString complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <p>
 *
 * <pre>
 * &lt;complexType name="LocalisedString">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="Lang" type="{urn:be:fgov:ehealth:commons:core:v1}LangageType" />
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

    // With @XmlValue the string is written as the element body rather than as a child element, so
    // this class can carry attributes but no element fields alongside it.
    @XmlValue
    protected String value;
    // When null, no Lang attribute is written; the allowed values are those of LangageType.
    @XmlAttribute(name = "Lang")
    protected LangageType lang;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the lang property.
     *
     * @return possible object is {@link LangageType }
     *
     */
    public LangageType getLang() {
        return lang;
    }

    /**
     * Sets the value of the lang property.
     *
     * @param value
     *            allowed object is {@link LangageType }
     *
     */
    public void setLang(LangageType value) {
        this.lang = value;
    }

}
