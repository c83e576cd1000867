/*
 * Enum for the CD-VACCINEvalues schema type whose constant list is empty, so values() returns no
 * entries and fromValue throws IllegalArgumentException for any argument.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-VACCINEvalues")
@XmlEnum
public enum CDVACCINEvalues {

;
    private final String value;

    CDVACCINEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop body never runs, so control always reaches the throw.
     */
    public static CDVACCINEvalues fromValue(String v) {
        for (CDVACCINEvalues c: CDVACCINEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
