/*
 * Binds the CD-ERRORMYCARENETschemes XML type to an enum of two constants, CD_ERROR and LOCAL,
 * storing the same strings as CDERRORschemes while remaining a separate, non-interchangeable Java
 * type.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ERRORMYCARENETschemes")
@XmlEnum
public enum CDERRORMYCARENETschemes {

    @XmlEnumValue("CD-ERROR")
    CD_ERROR("CD-ERROR"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDERRORMYCARENETschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact match in declaration order: fromValue("CD-ERROR") returns CD_ERROR; lowercase
     * spellings or null throw IllegalArgumentException with the argument.
     */
    public static CDERRORMYCARENETschemes fromValue(String v) {
        for (CDERRORMYCARENETschemes c: CDERRORMYCARENETschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
