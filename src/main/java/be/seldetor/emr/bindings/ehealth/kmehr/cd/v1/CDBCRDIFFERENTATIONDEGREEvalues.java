/*
 * Binds the XML type CD-BCRDIFFERENTATIONDEGREEvalues to a Java enum for JAXB, where a constant's
 * final value field would hold its exact XML spelling.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BCRDIFFERENTATIONDEGREEvalues")
@XmlEnum
public enum CDBCRDIFFERENTATIONDEGREEvalues {

;
    private final String value;

    CDBCRDIFFERENTATIONDEGREEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop compares stored strings with equals; since the enum declares no constants it never
     * matches, so each call throws IllegalArgumentException with the given argument.
     */
    public static CDBCRDIFFERENTATIONDEGREEvalues fromValue(String v) {
        for (CDBCRDIFFERENTATIONDEGREEvalues c: CDBCRDIFFERENTATIONDEGREEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
