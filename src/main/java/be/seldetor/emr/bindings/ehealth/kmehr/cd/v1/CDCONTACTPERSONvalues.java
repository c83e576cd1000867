/*
 * Binds the XML type CD-CONTACTPERSONvalues to a Java enum for JAXB, with value() giving back each
 * constant's stored XML text.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-CONTACTPERSONvalues")
@XmlEnum
public enum CDCONTACTPERSONvalues {

;
    private final String value;

    CDCONTACTPERSONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares stored strings with equals, but no constants are declared, so any input, null
     * included, throws IllegalArgumentException naming it.
     */
    public static CDCONTACTPERSONvalues fromValue(String v) {
        for (CDCONTACTPERSONvalues c: CDCONTACTPERSONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
