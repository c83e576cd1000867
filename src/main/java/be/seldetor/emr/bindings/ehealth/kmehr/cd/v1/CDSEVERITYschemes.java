/*
 * Lists the scheme names CD-SEVERITY and LOCAL as enum constants. Each constant holds its XML
 * spelling for conversion in both directions.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-SEVERITYschemes")
@XmlEnum
public enum CDSEVERITYschemes {

    /**
     * The annotation text drives JAXB and the constructor text drives value() and fromValue, so
     * the two strings must stay identical.
     */
    @XmlEnumValue("CD-SEVERITY")
    CD_SEVERITY("CD-SEVERITY"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDSEVERITYschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDSEVERITYschemes fromValue(String v) {
        for (CDSEVERITYschemes c: CDSEVERITYschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
