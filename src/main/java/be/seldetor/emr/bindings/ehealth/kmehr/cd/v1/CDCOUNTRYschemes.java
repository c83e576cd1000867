/*
 * Binds the CD-COUNTRYschemes XML type to an enum of three constants, CD_COUNTRY, CD_FED_COUNTRY
 * and LOCAL, each holding its exact XML string, hyphens included.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-COUNTRYschemes")
@XmlEnum
public enum CDCOUNTRYschemes {

    @XmlEnumValue("CD-COUNTRY")
    CD_COUNTRY("CD-COUNTRY"),

    @XmlEnumValue("CD-FED-COUNTRY")
    CD_FED_COUNTRY("CD-FED-COUNTRY"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDCOUNTRYschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the whole string: fromValue("CD-FED-COUNTRY") returns CD_FED_COUNTRY, while the Java
     * name "CD_FED_COUNTRY" with underscores, or null, throws IllegalArgumentException.
     */
    public static CDCOUNTRYschemes fromValue(String v) {
        for (CDCOUNTRYschemes c: CDCOUNTRYschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
