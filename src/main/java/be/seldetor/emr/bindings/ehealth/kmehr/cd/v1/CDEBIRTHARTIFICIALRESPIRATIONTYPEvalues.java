/*
 * Binds the XML type CD-EBIRTHARTIFICIALRESPIRATIONTYPEvalues to a Java enum for JAXB, each
 * constant meant to store its exact XML spelling in the final value field.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-EBIRTHARTIFICIALRESPIRATIONTYPEvalues")
@XmlEnum
public enum CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues {

;
    private final String value;

    CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop compares each constant's string with equals; since none are declared, values() is
     * empty and every call, null included, throws IllegalArgumentException naming the argument.
     */
    public static CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues fromValue(String v) {
        for (CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues c: CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
