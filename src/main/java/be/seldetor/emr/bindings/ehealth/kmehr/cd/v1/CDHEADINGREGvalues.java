/*
 * Binds the XML enumeration CD-HEADINGREGvalues; no constants are declared before the semicolon,
 * so values() returns an empty array.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-HEADINGREGvalues")
@XmlEnum
public enum CDHEADINGREGvalues {

;
    private final String value;

    CDHEADINGREGvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With nothing to scan the loop never runs, and every call, including one with null, reaches
     * the IllegalArgumentException.
     */
    public static CDHEADINGREGvalues fromValue(String v) {
        for (CDHEADINGREGvalues c: CDHEADINGREGvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
