/*
 * Binds the XML enumeration CD-MSADAPTATIONvalues to an enum whose constant list before the
 * semicolon is empty.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-MSADAPTATIONvalues")
@XmlEnum
public enum CDMSADAPTATIONvalues {

;
    private final String value;

    CDMSADAPTATIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Because no constant exists to match, each argument, null included, ends in
     * IllegalArgumentException carrying v.
     */
    public static CDMSADAPTATIONvalues fromValue(String v) {
        for (CDMSADAPTATIONvalues c: CDMSADAPTATIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
