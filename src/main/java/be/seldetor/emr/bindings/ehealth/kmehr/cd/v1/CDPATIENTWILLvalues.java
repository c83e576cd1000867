/*
 * Binds CD-PATIENTWILLvalues as a JAXB enum. No constants are declared, so no XML text has a Java
 * counterpart.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-PATIENTWILLvalues")
@XmlEnum
public enum CDPATIENTWILLvalues {

;
    private final String value;

    CDPATIENTWILLvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans an empty array, so fromValue("x") and fromValue(null) both throw
     * IllegalArgumentException.
     */
    public static CDPATIENTWILLvalues fromValue(String v) {
        for (CDPATIENTWILLvalues c: CDPATIENTWILLvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
