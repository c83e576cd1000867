/*
 * Enum bound to the CD-VACCINEINDICATIONvalues schema type with no constants declared, so values()
 * is empty and fromValue throws IllegalArgumentException for every string it is given, null
 * included.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-VACCINEINDICATIONvalues")
@XmlEnum
public enum CDVACCINEINDICATIONvalues {

;
    private final String value;

    CDVACCINEINDICATIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDVACCINEINDICATIONvalues fromValue(String v) {
        for (CDVACCINEINDICATIONvalues c: CDVACCINEINDICATIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
