/*
 * JAXB binding of ContextItemType. It holds a required Name attribute, an optional Scope attribute
 * and an optional Value child element, all kept as plain strings.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContextItemType", propOrder = {"value"})
public class ContextItemType {

    @XmlElement(name = "Value")
    protected String value;

    // Marked required in the mapping, but nothing stops the field from being null when an object
    // is built by hand.
    @XmlAttribute(name = "Name", required = true)
    protected String name;

    // The Scope text is stored unparsed.
    @XmlAttribute(name = "Scope")
    protected String scope;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String value) {
        this.scope = value;
    }

}
