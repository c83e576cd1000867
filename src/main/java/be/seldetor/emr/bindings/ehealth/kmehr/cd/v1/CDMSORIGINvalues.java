/*
 * Binds the XML enumeration CD-MSORIGINvalues to an enum that declares zero constants.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MSORIGINvalues")
@XmlEnum
public enum CDMSORIGINvalues {

;
    private final String value;

    CDMSORIGINvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No stored string can match, so every call falls through the empty loop to the
     * IllegalArgumentException.
     */
    public static CDMSORIGINvalues fromValue(String v) {
        for (CDMSORIGINvalues c: CDMSORIGINvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
