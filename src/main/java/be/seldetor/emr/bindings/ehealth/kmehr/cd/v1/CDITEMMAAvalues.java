/*
 * Binds the XML enumeration CD-ITEMMAAvalues; no constants are declared, so the constructor and
 * value() are never reached at run time.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ITEMMAAvalues")
@XmlEnum
public enum CDITEMMAAvalues {

;
    private final String value;

    CDITEMMAAvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With an empty values() array, this method always throws IllegalArgumentException with v as
     * the message.
     */
    public static CDITEMMAAvalues fromValue(String v) {
        for (CDITEMMAAvalues c: CDITEMMAAvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
