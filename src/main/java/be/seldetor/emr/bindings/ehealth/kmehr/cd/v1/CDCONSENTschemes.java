/*
 * Binds the CD-CONSENTschemes XML type to an enum of two constants, CD_CONSENT and LOCAL, each
 * storing the exact attribute string used in XML.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-CONSENTschemes")
@XmlEnum
public enum CDCONSENTschemes {

    @XmlEnumValue("CD-CONSENT")
    CD_CONSENT("CD-CONSENT"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDCONSENTschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match: fromValue("CD-CONSENT") returns CD_CONSENT, whereas
     * "cd-consent" or null matches nothing and throws IllegalArgumentException.
     */
    public static CDCONSENTschemes fromValue(String v) {
        for (CDCONSENTschemes c: CDCONSENTschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
