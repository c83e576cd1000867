/*
 * Binds the XML type CD-BVTSTATUSvalues to a Java enum for JAXB, pairing constants with their XML
 * strings.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BVTSTATUSvalues")
@XmlEnum
public enum CDBVTSTATUSvalues {

;
    private final String value;

    CDBVTSTATUSvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With no constants declared the loop has nothing to compare, so every call throws
     * IllegalArgumentException carrying the argument.
     */
    public static CDBVTSTATUSvalues fromValue(String v) {
        for (CDBVTSTATUSvalues c: CDBVTSTATUSvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
