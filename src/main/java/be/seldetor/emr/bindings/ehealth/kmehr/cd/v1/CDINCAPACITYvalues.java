/*
 * Binds the XML enumeration CD-INCAPACITYvalues to an enum with zero constants, so values()
 * returns nothing to scan.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-INCAPACITYvalues")
@XmlEnum
public enum CDINCAPACITYvalues {

;
    private final String value;

    CDINCAPACITYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With no constants, the loop body never runs and every argument reaches the
     * IllegalArgumentException.
     */
    public static CDINCAPACITYvalues fromValue(String v) {
        for (CDINCAPACITYvalues c: CDINCAPACITYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
