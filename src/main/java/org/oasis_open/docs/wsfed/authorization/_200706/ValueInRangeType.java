/*
 * JAXB binding of a value range as two string child elements. Per propOrder, the upper bound is
 * written before the lower one.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueInRangeType", propOrder = {"valueUpperBound", "valueLowerBound"})
public class ValueInRangeType {

    // Both bounds are stored as the raw text from the document. Nothing here parses them or checks
    // their order.
    @XmlElement(name = "ValueUpperBound", required = true)
    protected String valueUpperBound;

    @XmlElement(name = "ValueLowerBound", required = true)
    protected String valueLowerBound;

    public String getValueUpperBound() {
        return valueUpperBound;
    }

    public void setValueUpperBound(String value) {
        this.valueUpperBound = value;
    }

    public String getValueLowerBound() {
        return valueLowerBound;
    }

    public void setValueLowerBound(String value) {
        this.valueLowerBound = value;
    }

}
