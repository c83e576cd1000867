/*
 * Binds the two scheme strings "CD-UNIT" and "LOCAL" to constants; JAXB reads and writes the
 * XmlEnumValue text, and fromValue maps a string back to its constant.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-UNITschemes")
@XmlEnum
public enum CDUNITschemes {

    @XmlEnumValue("CD-UNIT")
    CD_UNIT("CD-UNIT"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDUNITschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "local" or null matches nothing and throws
     * IllegalArgumentException.
     */
    public static CDUNITschemes fromValue(String v) {
        for (CDUNITschemes c: CDUNITschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
