/*
 * Binds the XML type CD-BVTCONSERVATIONMODEvalues to a Java enum for JAXB, each constant holding
 * the string JAXB writes for it.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BVTCONSERVATIONMODEvalues")
@XmlEnum
public enum CDBVTCONSERVATIONMODEvalues {

;
    private final String value;

    CDBVTCONSERVATIONMODEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear equals comparison over values(); with no constants declared nothing can match, so any
     * input throws IllegalArgumentException carrying that input.
     */
    public static CDBVTCONSERVATIONMODEvalues fromValue(String v) {
        for (CDBVTCONSERVATIONMODEvalues c: CDBVTCONSERVATIONMODEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
