/*
 * Lists the seven weekday codes as lowercase strings, monday through sunday, and maps each to a
 * constant; CDWEEKDAY uses this enum for its element text.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-WEEKDAYvalues")
@XmlEnum
public enum CDWEEKDAYvalues {

    @XmlEnumValue("monday")
    MONDAY("monday"),

    @XmlEnumValue("tuesday")
    TUESDAY("tuesday"),

    @XmlEnumValue("wednesday")
    WEDNESDAY("wednesday"),

    @XmlEnumValue("thursday")
    THURSDAY("thursday"),

    @XmlEnumValue("friday")
    FRIDAY("friday"),

    @XmlEnumValue("saturday")
    SATURDAY("saturday"),

    @XmlEnumValue("sunday")
    SUNDAY("sunday");
    private final String value;

    CDWEEKDAYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the seven constants in declaration order and returns the first whose string equals v
     * exactly; "Monday" or null matches none and throws IllegalArgumentException with v as the
     * message.
     */
    public static CDWEEKDAYvalues fromValue(String v) {
        for (CDWEEKDAYvalues c: CDWEEKDAYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
