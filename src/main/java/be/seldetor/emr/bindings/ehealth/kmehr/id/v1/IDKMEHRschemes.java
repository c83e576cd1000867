/*
 * Two schemes for IDKMEHR identifiers, "ID-KMEHR" and "LOCAL", each held as the constant's value
 * string.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.id.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ID-KMEHRschemes")
@XmlEnum
public enum IDKMEHRschemes {

    @XmlEnumValue("ID-KMEHR")
    ID_KMEHR("ID-KMEHR"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    IDKMEHRschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Looks through both constants for an exact match; anything else, null included, ends in an
     * IllegalArgumentException naming v.
     */
    public static IDKMEHRschemes fromValue(String v) {
        for (IDKMEHRschemes c: IDKMEHRschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
