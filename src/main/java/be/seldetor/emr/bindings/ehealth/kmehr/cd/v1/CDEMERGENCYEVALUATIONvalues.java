/*
 * Binds the XML type CD-EMERGENCYEVALUATIONvalues to a Java enum for JAXB, where each constant
 * stores the string JAXB would write for it.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-EMERGENCYEVALUATIONvalues")
@XmlEnum
public enum CDEMERGENCYEVALUATIONvalues {

;
    private final String value;

    CDEMERGENCYEVALUATIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares stored strings with equals; with no constants declared the loop never matches, so
     * each call throws IllegalArgumentException carrying the input.
     */
    public static CDEMERGENCYEVALUATIONvalues fromValue(String v) {
        for (CDEMERGENCYEVALUATIONvalues c: CDEMERGENCYEVALUATIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
