/*
 * Binds the XML enumeration CD-MEDIATYPEvalues to one constant. A Java name cannot contain the
 * slash, so the XML string lives in @XmlEnumValue and in value.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MEDIATYPEvalues")
@XmlEnum
public enum CDMEDIATYPEvalues {

    @XmlEnumValue("application/pdf")
    APPLICATION_PDF("application/pdf");
    private final String value;

    CDMEDIATYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches by exact equality, so only "application/pdf" returns APPLICATION_PDF; any other
     * media type, or null, throws IllegalArgumentException.
     */
    public static CDMEDIATYPEvalues fromValue(String v) {
        for (CDMEDIATYPEvalues c: CDMEDIATYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
