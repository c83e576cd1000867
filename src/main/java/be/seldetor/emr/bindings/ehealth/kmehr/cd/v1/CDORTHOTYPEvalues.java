/*
 * Binds CD-ORTHOTYPEvalues for JAXB as an enum that declares no constants.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHOTYPEvalues")
@XmlEnum
public enum CDORTHOTYPEvalues {

;
    private final String value;

    /**
     * Never invoked, since no constants exist to construct.
     */
    CDORTHOTYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With values() empty, the loop body never runs and every call ends in
     * IllegalArgumentException.
     */
    public static CDORTHOTYPEvalues fromValue(String v) {
        for (CDORTHOTYPEvalues c: CDORTHOTYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
