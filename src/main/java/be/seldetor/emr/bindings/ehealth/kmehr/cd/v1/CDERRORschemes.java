/*
 * Binds the CD-ERRORschemes XML type to an enum with two constants, CD_ERROR and LOCAL, each
 * holding the exact attribute string JAXB reads and writes.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ERRORschemes")
@XmlEnum
public enum CDERRORschemes {

    @XmlEnumValue("CD-ERROR")
    CD_ERROR("CD-ERROR"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDERRORschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive scan: fromValue("LOCAL") returns LOCAL, while "Local" or null matches neither
     * constant and throws IllegalArgumentException.
     */
    public static CDERRORschemes fromValue(String v) {
        for (CDERRORschemes c: CDERRORschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
