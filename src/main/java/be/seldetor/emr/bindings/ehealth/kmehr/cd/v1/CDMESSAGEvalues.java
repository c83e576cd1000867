/*
 * Binds the XML enumeration CD-MESSAGEvalues, the type of CDMESSAGE's text content; no constants
 * are declared.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MESSAGEvalues")
@XmlEnum
public enum CDMESSAGEvalues {

;
    private final String value;

    CDMESSAGEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With no constants in values(), the loop is skipped and every call throws
     * IllegalArgumentException naming v.
     */
    public static CDMESSAGEvalues fromValue(String v) {
        for (CDMESSAGEvalues c: CDMESSAGEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
