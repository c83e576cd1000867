/*
 * Enumerates the time-unit scheme texts CD-TIMEUNIT and LOCAL, mapping each constant to its XML
 * spelling.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TIMEUNITschemes")
@XmlEnum
public enum CDTIMEUNITschemes {

    @XmlEnumValue("CD-TIMEUNIT")
    CD_TIMEUNIT("CD-TIMEUNIT"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDTIMEUNITschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact string comparison: "CD-TIMEUNIT" returns CD_TIMEUNIT, while "cd-timeunit", an empty
     * string or null all throw IllegalArgumentException.
     */
    public static CDTIMEUNITschemes fromValue(String v) {
        for (CDTIMEUNITschemes c: CDTIMEUNITschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
