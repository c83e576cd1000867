/*
 * Binds the XML enumeration CD-ITEMREGvalues to an enum whose constant list before the semicolon
 * is empty.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ITEMREGvalues")
@XmlEnum
public enum CDITEMREGvalues {

;
    private final String value;

    CDITEMREGvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop has nothing to scan, so the method throws IllegalArgumentException for every
     * argument, null included.
     */
    public static CDITEMREGvalues fromValue(String v) {
        for (CDITEMREGvalues c: CDITEMREGvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
