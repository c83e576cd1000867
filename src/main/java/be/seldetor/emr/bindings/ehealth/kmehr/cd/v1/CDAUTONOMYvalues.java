/*
 * Binds the XML type CD-AUTONOMYvalues to a Java enum for JAXB, with value() returning each
 * constant's stored XML string.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-AUTONOMYvalues")
@XmlEnum
public enum CDAUTONOMYvalues {

;
    private final String value;

    CDAUTONOMYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No constants are declared, so the scan over values() never finds a match and every call,
     * null or not, throws IllegalArgumentException.
     */
    public static CDAUTONOMYvalues fromValue(String v) {
        for (CDAUTONOMYvalues c: CDAUTONOMYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
