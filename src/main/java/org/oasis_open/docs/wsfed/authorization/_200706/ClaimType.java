/*
 * JAXB binding of ClaimType. Up to four child elements are written in the order DisplayName,
 * Description, DisplayValue, Value, followed by the Uri and Optional attributes. The three display
 * children each wrap their text in a small type of their own, while Value is a plain string. Every
 * property is read and written directly through its field.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClaimType", propOrder = {"displayName", "description", "displayValue", "value"})
public class ClaimType {

    @XmlElement(name = "DisplayName")
    protected DisplayNameType displayName;

    @XmlElement(name = "Description")
    protected DescriptionType description;

    @XmlElement(name = "DisplayValue")
    protected DisplayValueType displayValue;

    // Unlike the display children, this one is bound as a bare string with no wrapper type.
    @XmlElement(name = "Value")
    protected String value;

    // Declared required in the mapping, but the field itself can still hold null.
    @XmlAttribute(name = "Uri", required = true)
    protected String uri;

    // A boxed Boolean, so an absent attribute reads as null, which is distinct from an explicit
    // false.
    @XmlAttribute(name = "Optional")
    protected Boolean optional;

    public DisplayNameType getDisplayName() {
        return displayName;
    }

    public void setDisplayName(DisplayNameType value) {
        this.displayName = value;
    }

    public DescriptionType getDescription() {
        return description;
    }

    public void setDescription(DescriptionType value) {
        this.description = value;
    }

    public DisplayValueType getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(DisplayValueType value) {
        this.displayValue = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean value) {
        this.optional = value;
    }

}
