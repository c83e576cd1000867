/*
 * Binds the XML enumeration CD-ORTHODIAGNOSISvalues to an enum with no constants before the
 * semicolon.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHODIAGNOSISvalues")
@XmlEnum
public enum CDORTHODIAGNOSISvalues {

;
    private final String value;

    CDORTHODIAGNOSISvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop body never runs over the empty values() array, so each call throws
     * IllegalArgumentException naming v.
     */
    public static CDORTHODIAGNOSISvalues fromValue(String v) {
        for (CDORTHODIAGNOSISvalues c: CDORTHODIAGNOSISvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
