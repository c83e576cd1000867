/*
 * Binds the XML type CD-BVTAVAILABLEMATERIALSvalues to a Java enum for JAXB, with each constant
 * meant to carry its XML string in the final value field.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BVTAVAILABLEMATERIALSvalues")
@XmlEnum
public enum CDBVTAVAILABLEMATERIALSvalues {

;
    private final String value;

    CDBVTAVAILABLEMATERIALSvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Searches values() for an exactly equal string; no constants are declared, so the search is
     * empty and any argument ends in IllegalArgumentException.
     */
    public static CDBVTAVAILABLEMATERIALSvalues fromValue(String v) {
        for (CDBVTAVAILABLEMATERIALSvalues c: CDBVTAVAILABLEMATERIALSvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
