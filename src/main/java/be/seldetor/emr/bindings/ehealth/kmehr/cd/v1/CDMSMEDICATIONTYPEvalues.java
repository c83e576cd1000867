/*
 * Binds the XML enumeration CD-MSMEDICATIONTYPEvalues; no constants are declared, so values()
 * returns an empty array.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MSMEDICATIONTYPEvalues")
@XmlEnum
public enum CDMSMEDICATIONTYPEvalues {

;
    private final String value;

    CDMSMEDICATIONTYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The exact-equality scan finds nothing in the empty array, so the method always throws
     * IllegalArgumentException with v as the message.
     */
    public static CDMSMEDICATIONTYPEvalues fromValue(String v) {
        for (CDMSMEDICATIONTYPEvalues c: CDMSMEDICATIONTYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
