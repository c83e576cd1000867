/*
 * JAXB binding of ConstrainedValueType. It has one optional ValueInRangen child holding the range
 * bounds, and an optional AssertConstraint attribute; both are read and written through the
 * fields.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConstrainedValueType", propOrder = {"valueInRangen"})
public class ConstrainedValueType {

    // The element name is matched exactly as written here, so a document that spells it
    // differently leaves this field null.
    @XmlElement(name = "ValueInRangen")
    protected ValueInRangeType valueInRangen;

    // A boxed Boolean: null means the attribute was absent, which is distinct from false.
    @XmlAttribute(name = "AssertConstraint")
    protected Boolean assertConstraint;

    public ValueInRangeType getValueInRangen() {
        return valueInRangen;
    }

    public void setValueInRangen(ValueInRangeType value) {
        this.valueInRangen = value;
    }

    public Boolean getAssertConstraint() {
        return assertConstraint;
    }

    public void setAssertConstraint(Boolean value) {
        this.assertConstraint = value;
    }

}
