/*
 * Binds CD-TRANSACTIONMAAvalues as a JAXB enum with no constants declared. No XML value can map to
 * it.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TRANSACTIONMAAvalues")
@XmlEnum
public enum CDTRANSACTIONMAAvalues {

;
    private final String value;

    CDTRANSACTIONMAAvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Iterates an empty array, so every input, null included, is rejected below.
     */
    public static CDTRANSACTIONMAAvalues fromValue(String v) {
        for (CDTRANSACTIONMAAvalues c: CDTRANSACTIONMAAvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
