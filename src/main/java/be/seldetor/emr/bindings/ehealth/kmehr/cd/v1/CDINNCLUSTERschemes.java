/*
 * Maps the XML enumeration CD-INNCLUSTERschemes to two constants, each storing the exact XML
 * string that value() returns and fromValue accepts.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-INNCLUSTERschemes")
@XmlEnum
public enum CDINNCLUSTERschemes {

    @XmlEnumValue("CD-INNCLUSTER")
    CD_INNCLUSTER("CD-INNCLUSTER"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDINNCLUSTERschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Tests the constants in declaration order using case-sensitive equals; for example
     * "CD-INNCLUSTER" returns CD_INNCLUSTER, while an unknown string or null throws
     * IllegalArgumentException.
     */
    public static CDINNCLUSTERschemes fromValue(String v) {
        for (CDINNCLUSTERschemes c: CDINNCLUSTERschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
