/*
 * Wraps one string as the whole text body of its element, with no attributes or children.
 * ClaimType uses it for its DisplayName child.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DisplayNameType", propOrder = {"value"})
public class DisplayNameType {

    // Bound to the element body, so this type cannot hold child elements.
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
