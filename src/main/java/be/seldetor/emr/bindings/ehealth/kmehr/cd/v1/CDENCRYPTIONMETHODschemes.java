/*
 * Binds the CD-ENCRYPTIONMETHODschemes XML type to an enum with a single constant,
 * CD_ENCRYPTION_METHOD, whose stored string "CD-ENCRYPTION-METHOD" is what the S attribute
 * carries.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ENCRYPTIONMETHODschemes")
@XmlEnum
public enum CDENCRYPTIONMETHODschemes {

    @XmlEnumValue("CD-ENCRYPTION-METHOD")
    CD_ENCRYPTION_METHOD("CD-ENCRYPTION-METHOD");
    private final String value;

    CDENCRYPTIONMETHODschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only the exact string "CD-ENCRYPTION-METHOD" returns a constant; any other text, such as
     * "LOCAL" accepted by sibling scheme enums, or null throws IllegalArgumentException.
     */
    public static CDENCRYPTIONMETHODschemes fromValue(String v) {
        for (CDENCRYPTIONMETHODschemes c: CDENCRYPTIONMETHODschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
