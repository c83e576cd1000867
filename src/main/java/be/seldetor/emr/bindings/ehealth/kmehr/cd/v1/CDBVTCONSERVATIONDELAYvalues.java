/*
 * Binds the XML type CD-BVTCONSERVATIONDELAYvalues to a Java enum for JAXB, where value() hands
 * back a constant's stored XML text.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BVTCONSERVATIONDELAYvalues")
@XmlEnum
public enum CDBVTCONSERVATIONDELAYvalues {

;
    private final String value;

    CDBVTCONSERVATIONDELAYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The enum declares no constants, so the loop over values() runs zero times and every call,
     * null included, throws IllegalArgumentException naming the argument.
     */
    public static CDBVTCONSERVATIONDELAYvalues fromValue(String v) {
        for (CDBVTCONSERVATIONDELAYvalues c: CDBVTCONSERVATIONDELAYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
