/*
 * Binds the XML type CD-EBIRTHDELIVERYWAYvalues to a Java enum for JAXB, with value() returning
 * each constant's exact XML spelling.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-EBIRTHDELIVERYWAYvalues")
@XmlEnum
public enum CDEBIRTHDELIVERYWAYvalues {

;
    private final String value;

    CDEBIRTHDELIVERYWAYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * values() is empty as no constants are declared, so every argument, null or not, falls
     * through to IllegalArgumentException.
     */
    public static CDEBIRTHDELIVERYWAYvalues fromValue(String v) {
        for (CDEBIRTHDELIVERYWAYvalues c: CDEBIRTHDELIVERYWAYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
