/*
 * Binds the XML type CD-BVTPATIENTOPPOSITIONvalues to a Java enum for JAXB, where a constant's
 * value field would keep its exact XML string.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BVTPATIENTOPPOSITIONvalues")
@XmlEnum
public enum CDBVTPATIENTOPPOSITIONvalues {

;
    private final String value;

    CDBVTPATIENTOPPOSITIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The scan compares each constant's string with equals; with none declared, the loop never
     * matches and every call throws IllegalArgumentException holding the argument.
     */
    public static CDBVTPATIENTOPPOSITIONvalues fromValue(String v) {
        for (CDBVTPATIENTOPPOSITIONvalues c: CDBVTPATIENTOPPOSITIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
