/*
 * Binds the XML enumeration CD-ITEMEBIRTHvalues to an enum that declares no constants before the
 * semicolon.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ITEMEBIRTHvalues")
@XmlEnum
public enum CDITEMEBIRTHvalues {

;
    private final String value;

    CDITEMEBIRTHvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The scan over values() finds nothing, so any argument, including null, results in
     * IllegalArgumentException.
     */
    public static CDITEMEBIRTHvalues fromValue(String v) {
        for (CDITEMEBIRTHvalues c: CDITEMEBIRTHvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
