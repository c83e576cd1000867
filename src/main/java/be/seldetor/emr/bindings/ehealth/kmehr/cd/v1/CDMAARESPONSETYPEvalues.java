/*
 * Binds the XML enumeration CD-MAARESPONSETYPEvalues; no constants precede the semicolon, so the
 * enum has no instances.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MAARESPONSETYPEvalues")
@XmlEnum
public enum CDMAARESPONSETYPEvalues {

;
    private final String value;

    CDMAARESPONSETYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The empty values() array means this method reaches the IllegalArgumentException for every
     * argument, including null.
     */
    public static CDMAARESPONSETYPEvalues fromValue(String v) {
        for (CDMAARESPONSETYPEvalues c: CDMAARESPONSETYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
