/*
 * Enum of three units, D, M and Y, each bound to the same single-letter XML value.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ValidityPeriodUnit")
@XmlEnum
public enum ValidityPeriodUnit {

    @XmlEnumValue("D")
    D("D"),

    @XmlEnumValue("M")
    M("M"),

    @XmlEnumValue("Y")
    Y("Y");
    private final String value;

    ValidityPeriodUnit(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() for an exact, case-sensitive match. For example, fromValue("M") returns M,
     * while "m", null or any other text throws IllegalArgumentException.
     */
    public static ValidityPeriodUnit fromValue(String v) {
        for (ValidityPeriodUnit c: ValidityPeriodUnit.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
