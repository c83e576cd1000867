/*
 * Enumerates the contact kinds email, fax, mobile and phone as lowercase XML text behind uppercase
 * constants, converted with value() and fromValue.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TELECOMvalues")
@XmlEnum
public enum CDTELECOMvalues {

    @XmlEnumValue("email")
    EMAIL("email"),

    @XmlEnumValue("fax")
    FAX("fax"),

    @XmlEnumValue("mobile")
    MOBILE("mobile"),

    @XmlEnumValue("phone")
    PHONE("phone");
    private final String value;

    CDTELECOMvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case matters: fromValue("fax") yields FAX, while "FAX" or null throws
     * IllegalArgumentException carrying that argument.
     */
    public static CDTELECOMvalues fromValue(String v) {
        for (CDTELECOMvalues c: CDTELECOMvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
