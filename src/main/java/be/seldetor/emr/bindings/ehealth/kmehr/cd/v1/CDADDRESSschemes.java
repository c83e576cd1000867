/*
 * Binds the CD-ADDRESSschemes XML type to an enum whose two constants, CD_ADDRESS and LOCAL, each
 * hold the exact string JAXB reads and writes.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ADDRESSschemes")
@XmlEnum
public enum CDADDRESSschemes {

    @XmlEnumValue("CD-ADDRESS")
    CD_ADDRESS("CD-ADDRESS"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDADDRESSschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive linear lookup: fromValue("LOCAL") returns LOCAL, while "local" or null
     * matches neither constant and throws IllegalArgumentException with that argument.
     */
    public static CDADDRESSschemes fromValue(String v) {
        for (CDADDRESSschemes c: CDADDRESSschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
