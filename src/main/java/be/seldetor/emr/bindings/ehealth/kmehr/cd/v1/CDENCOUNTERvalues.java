/*
 * Binds the XML type CD-ENCOUNTERvalues to a Java enum for JAXB, storing each constant's XML
 * spelling in a final field.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ENCOUNTERvalues")
@XmlEnum
public enum CDENCOUNTERvalues {

;
    private final String value;

    CDENCOUNTERvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No constants exist to compare, so every call, whatever the argument, throws
     * IllegalArgumentException naming it.
     */
    public static CDENCOUNTERvalues fromValue(String v) {
        for (CDENCOUNTERvalues c: CDENCOUNTERvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
