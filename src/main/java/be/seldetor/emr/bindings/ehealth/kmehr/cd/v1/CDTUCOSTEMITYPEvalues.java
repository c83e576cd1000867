/*
 * Maps the XML type CD-TUCOSTEMITYPEvalues to an enum with no constants for JAXB binding.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TUCOSTEMITYPEvalues")
@XmlEnum
public enum CDTUCOSTEMITYPEvalues {

;
    private final String value;

    CDTUCOSTEMITYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop never executes over the empty constant array, so any input produces
     * IllegalArgumentException.
     */
    public static CDTUCOSTEMITYPEvalues fromValue(String v) {
        for (CDTUCOSTEMITYPEvalues c: CDTUCOSTEMITYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
