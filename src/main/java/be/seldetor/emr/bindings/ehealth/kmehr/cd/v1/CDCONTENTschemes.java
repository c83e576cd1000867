/*
 * Binds the CD-CONTENTschemes XML type to an enum with two constants, CD_CONTENT and LOCAL, each
 * keeping the exact string JAXB reads and writes.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-CONTENTschemes")
@XmlEnum
public enum CDCONTENTschemes {

    @XmlEnumValue("CD-CONTENT")
    CD_CONTENT("CD-CONTENT"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDCONTENTschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive scan in declaration order: fromValue("CD-CONTENT") returns CD_CONTENT; any
     * other spelling or null throws IllegalArgumentException with the argument.
     */
    public static CDCONTENTschemes fromValue(String v) {
        for (CDCONTENTschemes c: CDCONTENTschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
