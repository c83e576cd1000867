/*
 * Binds the XML enumeration CD-ITEMMSvalues to an enum with zero constants, so values() is empty.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ITEMMSvalues")
@XmlEnum
public enum CDITEMMSvalues {

;
    private final String value;

    CDITEMMSvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * No stored string can equal v, so the loop ends at once and every call throws
     * IllegalArgumentException.
     */
    public static CDITEMMSvalues fromValue(String v) {
        for (CDITEMMSvalues c: CDITEMMSvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
