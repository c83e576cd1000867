/*
 * Binds CD-STENTBRIDGETYPEvalues to a JAXB enum that declares no constants, so no XML text maps to
 * an instance.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-STENTBRIDGETYPEvalues")
@XmlEnum
public enum CDSTENTBRIDGETYPEvalues {

;
    private final String value;

    CDSTENTBRIDGETYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDSTENTBRIDGETYPEvalues fromValue(String v) {
        for (CDSTENTBRIDGETYPEvalues c: CDSTENTBRIDGETYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Always reached, since values() is empty; the exception message is whatever string was
        // passed in, possibly null.
        throw new IllegalArgumentException(v);
    }

}
