/*
 * Binds the XML type CD-EBIRTHCONGENITALMALFORMATIONvalues to a Java enum for JAXB, each constant
 * keeping its XML text in the final value field.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-EBIRTHCONGENITALMALFORMATIONvalues")
@XmlEnum
public enum CDEBIRTHCONGENITALMALFORMATIONvalues {

;
    private final String value;

    CDEBIRTHCONGENITALMALFORMATIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() for an equal string, but no constants are declared, so nothing matches and
     * every call throws IllegalArgumentException holding the argument.
     */
    public static CDEBIRTHCONGENITALMALFORMATIONvalues fromValue(String v) {
        for (CDEBIRTHCONGENITALMALFORMATIONvalues c: CDEBIRTHCONGENITALMALFORMATIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
