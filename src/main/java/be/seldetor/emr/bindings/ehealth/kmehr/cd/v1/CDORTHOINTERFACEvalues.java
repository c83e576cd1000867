/*
 * Binds the XML enumeration CD-ORTHOINTERFACEvalues to an enum whose constant list is empty,
 * leaving no instances.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHOINTERFACEvalues")
@XmlEnum
public enum CDORTHOINTERFACEvalues {

;
    private final String value;

    CDORTHOINTERFACEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With an empty values() array, the lookup always reaches the throw and reports the unmatched
     * string v.
     */
    public static CDORTHOINTERFACEvalues fromValue(String v) {
        for (CDORTHOINTERFACEvalues c: CDORTHOINTERFACEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
