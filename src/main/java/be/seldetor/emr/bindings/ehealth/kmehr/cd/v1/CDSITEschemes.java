/*
 * Enumerates the S values CD-SITE and LOCAL that CDSITE uses for its scheme attribute.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-SITEschemes")
@XmlEnum
public enum CDSITEschemes {

    @XmlEnumValue("CD-SITE")
    CD_SITE("CD-SITE"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDSITEschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the first constant whose text equals v: fromValue("CD-SITE") gives CD_SITE, and any
     * other text throws.
     */
    public static CDSITEschemes fromValue(String v) {
        for (CDSITEschemes c: CDSITEschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
