/*
 * Binds the XML type CD-BVTSAMPLETYPEvalues to a Java enum for JAXB, value() returning the stored
 * XML text of a constant.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BVTSAMPLETYPEvalues")
@XmlEnum
public enum CDBVTSAMPLETYPEvalues {

;
    private final String value;

    CDBVTSAMPLETYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * values() is empty because no constants are declared, so every argument, null included, ends
     * in IllegalArgumentException.
     */
    public static CDBVTSAMPLETYPEvalues fromValue(String v) {
        for (CDBVTSAMPLETYPEvalues c: CDBVTSAMPLETYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
