/*
 * Binds the XML enumeration CD-IMPLANTATIONTYPEvalues to a Java enum that declares no constants,
 * leaving values() as an empty array.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-IMPLANTATIONTYPEvalues")
@XmlEnum
public enum CDIMPLANTATIONTYPEvalues {

;
    private final String value;

    CDIMPLANTATIONTYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The lookup matches by exact string equality; with no constants declared, any v, null
     * included, leads to IllegalArgumentException.
     */
    public static CDIMPLANTATIONTYPEvalues fromValue(String v) {
        for (CDIMPLANTATIONTYPEvalues c: CDIMPLANTATIONTYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
