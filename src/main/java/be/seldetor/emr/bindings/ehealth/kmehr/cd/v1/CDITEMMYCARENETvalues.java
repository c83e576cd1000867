/*
 * Binds the XML enumeration CD-ITEMMYCARENETvalues; the empty constant list leaves values() with
 * no elements.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ITEMMYCARENETvalues")
@XmlEnum
public enum CDITEMMYCARENETvalues {

;
    private final String value;

    CDITEMMYCARENETvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching uses exact equals on each constant, but with none declared every v reaches the
     * IllegalArgumentException.
     */
    public static CDITEMMYCARENETvalues fromValue(String v) {
        for (CDITEMMYCARENETvalues c: CDITEMMYCARENETvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
