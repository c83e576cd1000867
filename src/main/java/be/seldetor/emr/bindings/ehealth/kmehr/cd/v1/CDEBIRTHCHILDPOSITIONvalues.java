/*
 * Binds the XML type CD-EBIRTHCHILDPOSITIONvalues to a Java enum for JAXB, pairing each constant
 * with the string it has in XML.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-EBIRTHCHILDPOSITIONvalues")
@XmlEnum
public enum CDEBIRTHCHILDPOSITIONvalues {

;
    private final String value;

    CDEBIRTHCHILDPOSITIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With no constants declared, the loop body never executes and any argument, including null,
     * throws IllegalArgumentException.
     */
    public static CDEBIRTHCHILDPOSITIONvalues fromValue(String v) {
        for (CDEBIRTHCHILDPOSITIONvalues c: CDEBIRTHCHILDPOSITIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
