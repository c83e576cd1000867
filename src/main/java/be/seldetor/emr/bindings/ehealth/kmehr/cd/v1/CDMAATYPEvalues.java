/*
 * Binds the XML enumeration CD-MAATYPEvalues to an enum that declares no constants.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MAATYPEvalues")
@XmlEnum
public enum CDMAATYPEvalues {

;
    private final String value;

    CDMAATYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No stored string exists to compare with v, so each call throws IllegalArgumentException with
     * v as the message.
     */
    public static CDMAATYPEvalues fromValue(String v) {
        for (CDMAATYPEvalues c: CDMAATYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
