/*
 * Binds the XML enumeration CD-ORTHOAPPROACHvalues; the constant list is empty, so the enum has no
 * instances.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHOAPPROACHvalues")
@XmlEnum
public enum CDORTHOAPPROACHvalues {

;
    private final String value;

    CDORTHOAPPROACHvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With nothing in values() to compare against, any v, null included, results in
     * IllegalArgumentException.
     */
    public static CDORTHOAPPROACHvalues fromValue(String v) {
        for (CDORTHOAPPROACHvalues c: CDORTHOAPPROACHvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
