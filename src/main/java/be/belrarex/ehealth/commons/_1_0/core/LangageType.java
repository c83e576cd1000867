/*
 * Maps the XML LangageType codes to constants, each storing the lower-case code that JAXB reads
 * and writes.
 */
package be.belrarex.ehealth.commons._1_0.core;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "LangageType")
@XmlEnum
public enum LangageType {

    @XmlEnumValue("fr")
    FR("fr"),

    @XmlEnumValue("nl")
    NL("nl"),

    @XmlEnumValue("en")
    EN("en"),

    @XmlEnumValue("de")
    DE("de");
    private final String value;

    LangageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A linear scan with an exact, case-sensitive match: "nl" gives NL, while "NL" or null throws
     * IllegalArgumentException carrying the input.
     */
    public static LangageType fromValue(String v) {
        for (LangageType c: LangageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
