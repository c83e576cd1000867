/*
 * Binds CD-TEMPORALITYvalues to a JAXB enum that has no constants, so no XML text converts to it.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TEMPORALITYvalues")
@XmlEnum
public enum CDTEMPORALITYvalues {

;
    private final String value;

    CDTEMPORALITYvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDTEMPORALITYvalues fromValue(String v) {
        for (CDTEMPORALITYvalues c: CDTEMPORALITYvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached on every call; the loop has no constants to compare, so v becomes the exception
        // message.
        throw new IllegalArgumentException(v);
    }

}
