/*
 * Binds the XML type CD-ORTHOKNEEINSERTvalues to a JAXB enum. It declares no constants, so
 * values() is empty and fromValue has nothing to match against.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHOKNEEINSERTvalues")
@XmlEnum
public enum CDORTHOKNEEINSERTvalues {

;
    private final String value;

    CDORTHOKNEEINSERTvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDORTHOKNEEINSERTvalues fromValue(String v) {
        for (CDORTHOKNEEINSERTvalues c: CDORTHOKNEEINSERTvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for every argument, null included, because the loop above never runs; the
        // message is the rejected text.
        throw new IllegalArgumentException(v);
    }

}
