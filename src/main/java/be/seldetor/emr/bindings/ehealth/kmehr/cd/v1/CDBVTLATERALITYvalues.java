/*
 * Binds the XML type CD-BVTLATERALITYvalues to a Java enum for JAXB, storing each constant's XML
 * spelling in a final field.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BVTLATERALITYvalues")
@XmlEnum
public enum CDBVTLATERALITYvalues {

;
    private final String value;

    CDBVTLATERALITYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No constants are declared, so values() is empty and every call, whatever the argument,
     * reaches IllegalArgumentException.
     */
    public static CDBVTLATERALITYvalues fromValue(String v) {
        for (CDBVTLATERALITYvalues c: CDBVTLATERALITYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
