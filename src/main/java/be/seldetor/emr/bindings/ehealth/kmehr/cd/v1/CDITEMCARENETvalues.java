/*
 * Binds the XML enumeration CD-ITEMCARENETvalues; the constant list is empty, so the enum has no
 * instances and values() returns an empty array.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ITEMCARENETvalues")
@XmlEnum
public enum CDITEMCARENETvalues {

;
    private final String value;

    CDITEMCARENETvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Since there are no constants to compare, every call throws IllegalArgumentException carrying
     * v.
     */
    public static CDITEMCARENETvalues fromValue(String v) {
        for (CDITEMCARENETvalues c: CDITEMCARENETvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
