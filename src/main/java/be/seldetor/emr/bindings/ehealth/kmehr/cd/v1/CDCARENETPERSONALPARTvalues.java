/*
 * Binds the XML type CD-CARENETPERSONALPARTvalues to a Java enum for JAXB, with each constant
 * keeping its XML string in the final value field.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-CARENETPERSONALPARTvalues")
@XmlEnum
public enum CDCARENETPERSONALPARTvalues {

;
    private final String value;

    CDCARENETPERSONALPARTvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Looks for a constant whose stored string equals the argument; none are declared, so the loop
     * never matches and every input throws IllegalArgumentException.
     */
    public static CDCARENETPERSONALPARTvalues fromValue(String v) {
        for (CDCARENETPERSONALPARTvalues c: CDCARENETPERSONALPARTvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
