/*
 * Maps the XML enumeration CD-HEADINGschemes to two constants, CD_HEADING and LOCAL, whose stored
 * strings match their XML spellings.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-HEADINGschemes")
@XmlEnum
public enum CDHEADINGschemes {

    @XmlEnumValue("CD-HEADING")
    CD_HEADING("CD-HEADING"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDHEADINGschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v against each stored string with equals, which is false for null; any unmatched
     * input therefore throws IllegalArgumentException instead of returning null.
     */
    public static CDHEADINGschemes fromValue(String v) {
        for (CDHEADINGschemes c: CDHEADINGschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
