/*
 * Maps CD-REVCOMPONENTvalues onto a Java enum with no constants declared. value() and fromValue
 * have no instance to work with.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-REVCOMPONENTvalues")
@XmlEnum
public enum CDREVCOMPONENTvalues {

;
    private final String value;

    CDREVCOMPONENTvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns nothing for any argument; an empty values() array sends every call to the
     * IllegalArgumentException below.
     */
    public static CDREVCOMPONENTvalues fromValue(String v) {
        for (CDREVCOMPONENTvalues c: CDREVCOMPONENTvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
