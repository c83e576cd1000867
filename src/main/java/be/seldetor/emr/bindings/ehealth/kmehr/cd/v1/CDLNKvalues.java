/*
 * Binds the XML enumeration CD-LNKvalues to a single constant, MULTIMEDIA, whose XML and stored
 * string is "multimedia".
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-LNKvalues")
@XmlEnum
public enum CDLNKvalues {

    @XmlEnumValue("multimedia")
    MULTIMEDIA("multimedia");
    private final String value;

    CDLNKvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only the exact string "multimedia" returns MULTIMEDIA; "Multimedia" or null throws
     * IllegalArgumentException.
     */
    public static CDLNKvalues fromValue(String v) {
        for (CDLNKvalues c: CDLNKvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
