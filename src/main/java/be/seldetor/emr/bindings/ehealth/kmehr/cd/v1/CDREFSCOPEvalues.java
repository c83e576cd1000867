/*
 * Represents the XML type CD-REFSCOPEvalues as an enum for JAXB, with an empty constant list.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-REFSCOPEvalues")
@XmlEnum
public enum CDREFSCOPEvalues {

;
    private final String value;

    CDREFSCOPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDREFSCOPEvalues fromValue(String v) {
        for (CDREFSCOPEvalues c: CDREFSCOPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Every input ends here: with no constants, no equals check ever runs, so even null gets
        // this exception.
        throw new IllegalArgumentException(v);
    }

}
