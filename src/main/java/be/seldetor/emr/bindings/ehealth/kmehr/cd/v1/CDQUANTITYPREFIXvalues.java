/*
 * Binds CD-QUANTITYPREFIXvalues to a JAXB enum that has no constants. Any lookup therefore fails.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-QUANTITYPREFIXvalues")
@XmlEnum
public enum CDQUANTITYPREFIXvalues {

;
    private final String value;

    CDQUANTITYPREFIXvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The for loop iterates zero times, so control always reaches the throw with v as the message.
     */
    public static CDQUANTITYPREFIXvalues fromValue(String v) {
        for (CDQUANTITYPREFIXvalues c: CDQUANTITYPREFIXvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
