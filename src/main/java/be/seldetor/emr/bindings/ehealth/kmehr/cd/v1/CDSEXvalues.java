/*
 * Enumerates the four sex code texts female, male, unknown and changed. Each constant carries its
 * exact XML spelling, used by JAXB and by the value()/fromValue round trip.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-SEXvalues")
@XmlEnum
public enum CDSEXvalues {

    @XmlEnumValue("female")
    FEMALE("female"),

    @XmlEnumValue("male")
    MALE("male"),

    @XmlEnumValue("unknown")
    UNKNOWN("unknown"),

    @XmlEnumValue("changed")
    CHANGED("changed");
    private final String value;

    CDSEXvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares with equals against each constant in declaration order: "female" gives FEMALE,
     * while "Female" or null finds no match and throws.
     */
    public static CDSEXvalues fromValue(String v) {
        for (CDSEXvalues c: CDSEXvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
