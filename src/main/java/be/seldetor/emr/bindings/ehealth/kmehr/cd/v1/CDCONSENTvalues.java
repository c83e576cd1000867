/*
 * Binds the XML type CD-CONSENTvalues to a Java enum for JAXB, pairing each constant with its XML
 * string.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-CONSENTvalues")
@XmlEnum
public enum CDCONSENTvalues {

;
    private final String value;

    CDCONSENTvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No constants are declared, so the loop over values() never runs and every argument ends in
     * IllegalArgumentException.
     */
    public static CDCONSENTvalues fromValue(String v) {
        for (CDCONSENTvalues c: CDCONSENTvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
