/*
 * Binds the CD-ADDRESSvalues XML type to an enum of five address kinds, each constant storing the
 * lowercase string that appears in XML and that value() returns.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ADDRESSvalues")
@XmlEnum
public enum CDADDRESSvalues {

    @XmlEnumValue("careaddress")
    CAREADDRESS("careaddress"),

    @XmlEnumValue("home")
    HOME("home"),

    @XmlEnumValue("other")
    OTHER("other"),

    @XmlEnumValue("vacation")
    VACATION("vacation"),

    @XmlEnumValue("work")
    WORK("work");
    private final String value;

    CDADDRESSvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares strings exactly: fromValue("home") returns HOME, but "HOME", a padded " home" or
     * null matches no constant and throws IllegalArgumentException holding the input.
     */
    public static CDADDRESSvalues fromValue(String v) {
        for (CDADDRESSvalues c: CDADDRESSvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
