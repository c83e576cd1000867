/*
 * Represents the XML type CD-TRANSACTIONMYCARENETvalues as a Java enum holding no constants, so
 * value() has no instance to be called on.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TRANSACTIONMYCARENETvalues")
@XmlEnum
public enum CDTRANSACTIONMYCARENETvalues {

;
    private final String value;

    CDTRANSACTIONMYCARENETvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDTRANSACTIONMYCARENETvalues fromValue(String v) {
        for (CDTRANSACTIONMYCARENETvalues c: CDTRANSACTIONMYCARENETvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Always thrown, because the loop over values() has zero iterations; the message is the
        // argument, possibly null.
        throw new IllegalArgumentException(v);
    }

}
