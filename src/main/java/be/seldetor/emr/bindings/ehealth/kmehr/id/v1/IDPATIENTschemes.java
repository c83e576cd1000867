/*
 * Three schemes a patient identifier can name, "ID-PATIENT", "INSS" and "LOCAL", stored as each
 * constant's string.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.id.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ID-PATIENTschemes")
@XmlEnum
public enum IDPATIENTschemes {

    @XmlEnumValue("ID-PATIENT")
    ID_PATIENT("ID-PATIENT"),

    @XmlEnumValue("INSS")
    INSS("INSS"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    IDPATIENTschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the constant whose string equals v exactly, so fromValue("INSS") gives INSS; any
     * other input, including null, throws IllegalArgumentException.
     */
    public static IDPATIENTschemes fromValue(String v) {
        for (IDPATIENTschemes c: IDPATIENTschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
