/*
 * Binds the XML type CD-STENTLESIONTYPEvalues to an enum that declares no constants, so fromValue
 * has nothing to return.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-STENTLESIONTYPEvalues")
@XmlEnum
public enum CDSTENTLESIONTYPEvalues {

;
    private final String value;

    CDSTENTLESIONTYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDSTENTLESIONTYPEvalues fromValue(String v) {
        for (CDSTENTLESIONTYPEvalues c: CDSTENTLESIONTYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Every call ends here, with v as the message, since the loop over an empty values() array
        // never enters its body.
        throw new IllegalArgumentException(v);
    }

}
