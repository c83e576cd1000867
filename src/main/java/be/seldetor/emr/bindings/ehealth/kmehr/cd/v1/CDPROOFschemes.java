/*
 * Enumerates the two S attribute texts, CD-PROOF and LOCAL. JAXB maps them through @XmlEnumValue,
 * while value() and fromValue use the constructor string.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-PROOFschemes")
@XmlEnum
public enum CDPROOFschemes {

    @XmlEnumValue("CD-PROOF")
    CD_PROOF("CD-PROOF"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDPROOFschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match: "LOCAL" returns LOCAL, while "local" or null throws
     * IllegalArgumentException.
     */
    public static CDPROOFschemes fromValue(String v) {
        for (CDPROOFschemes c: CDPROOFschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
