/*
 * Lists four healthcare-party codes as Java constants, each paired with the lowercase string that
 * appears in XML, such as PERSNURSE with "persnurse".
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-HCPARTYvalues")
@XmlEnum
public enum CDHCPARTYvalues {

    @XmlEnumValue("application")
    APPLICATION("application"),

    @XmlEnumValue("persnurse")
    PERSNURSE("persnurse"),

    @XmlEnumValue("persphysician")
    PERSPHYSICIAN("persphysician"),

    @XmlEnumValue("persphysiotherapist")
    PERSPHYSIOTHERAPIST("persphysiotherapist");
    private final String value;

    CDHCPARTYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Looks up the four constants by exact string equality; "PersNurse" does not match "persnurse"
     * and throws IllegalArgumentException, as does null.
     */
    public static CDHCPARTYvalues fromValue(String v) {
        for (CDHCPARTYvalues c: CDHCPARTYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
