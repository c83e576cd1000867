/*
 * Maps the XML enumeration CD-MEDICATIONschemes to two constants whose stored strings match their
 * XML spellings, so value() and fromValue convert both ways.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MEDICATIONschemes")
@XmlEnum
public enum CDMEDICATIONschemes {

    @XmlEnumValue("CD-MEDICATION")
    CD_MEDICATION("CD-MEDICATION"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDMEDICATIONschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the first constant whose string equals v with case-sensitive comparison; for example
     * "LOCAL" gives LOCAL, while "local" or null throws IllegalArgumentException.
     */
    public static CDMEDICATIONschemes fromValue(String v) {
        for (CDMEDICATIONschemes c: CDMEDICATIONschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
