/*
 * Maps CD-TRANSACTIONREGvalues onto a JAXB enum with an empty constant list.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TRANSACTIONREGvalues")
@XmlEnum
public enum CDTRANSACTIONREGvalues {

;
    private final String value;

    CDTRANSACTIONREGvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No constant exists to compare with, so every string and null end in
     * IllegalArgumentException.
     */
    public static CDTRANSACTIONREGvalues fromValue(String v) {
        for (CDTRANSACTIONREGvalues c: CDTRANSACTIONREGvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
