/*
 * Binds the XML type CD-ENCRYPTIONMETHODvalues to a Java enum for JAXB, used as the text type of
 * CDENCRYPTIONMETHOD, with each constant meant to keep its XML string.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ENCRYPTIONMETHODvalues")
@XmlEnum
public enum CDENCRYPTIONMETHODvalues {

;
    private final String value;

    CDENCRYPTIONMETHODvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With no constants declared, values() is empty, so every call, null included, throws
     * IllegalArgumentException carrying the argument.
     */
    public static CDENCRYPTIONMETHODvalues fromValue(String v) {
        for (CDENCRYPTIONMETHODvalues c: CDENCRYPTIONMETHODvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
