/*
 * Binds the XML enumeration CD-HEADINGvalues with an empty constant list, so the enum has no
 * instances and value() has nothing to be called on.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-HEADINGvalues")
@XmlEnum
public enum CDHEADINGvalues {

;
    private final String value;

    CDHEADINGvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Because values() is empty, this lookup throws IllegalArgumentException with v as the message
     * for any argument.
     */
    public static CDHEADINGvalues fromValue(String v) {
        for (CDHEADINGvalues c: CDHEADINGvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
