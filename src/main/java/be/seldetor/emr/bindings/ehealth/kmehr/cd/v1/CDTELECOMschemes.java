/*
 * Enumerates three scheme names, CD-ADDRESS, CD-TELECOM and LOCAL, pairing each constant with its
 * exact XML text.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TELECOMschemes")
@XmlEnum
public enum CDTELECOMschemes {

    @XmlEnumValue("CD-ADDRESS")
    CD_ADDRESS("CD-ADDRESS"),

    @XmlEnumValue("CD-TELECOM")
    CD_TELECOM("CD-TELECOM"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDTELECOMschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks the constants in declaration order: "CD-ADDRESS" matches on the first check and
     * "LOCAL" on the third. Any other text, null included, ends in IllegalArgumentException.
     */
    public static CDTELECOMschemes fromValue(String v) {
        for (CDTELECOMschemes c: CDTELECOMschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
