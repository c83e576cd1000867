/*
 * Binds the XML type CD-EMPLOYMENTSITUATIONvalues to a Java enum for JAXB, pairing constants with
 * their XML strings through value().
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-EMPLOYMENTSITUATIONvalues")
@XmlEnum
public enum CDEMPLOYMENTSITUATIONvalues {

;
    private final String value;

    CDEMPLOYMENTSITUATIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The enum declares no constants, so the loop over values() runs zero times and every
     * argument, null included, ends in IllegalArgumentException.
     */
    public static CDEMPLOYMENTSITUATIONvalues fromValue(String v) {
        for (CDEMPLOYMENTSITUATIONvalues c: CDEMPLOYMENTSITUATIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
