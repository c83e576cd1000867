/*
 * Binds CD-TUCOPATHOLOGYTYPEvalues to a JAXB enum that declares no constants, leaving fromValue
 * nothing to return.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TUCOPATHOLOGYTYPEvalues")
@XmlEnum
public enum CDTUCOPATHOLOGYTYPEvalues {

;
    private final String value;

    CDTUCOPATHOLOGYTYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDTUCOPATHOLOGYTYPEvalues fromValue(String v) {
        for (CDTUCOPATHOLOGYTYPEvalues c: CDTUCOPATHOLOGYTYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Every call reaches this throw, since values() is empty; the rejected argument, possibly
        // null, is the message.
        throw new IllegalArgumentException(v);
    }

}
