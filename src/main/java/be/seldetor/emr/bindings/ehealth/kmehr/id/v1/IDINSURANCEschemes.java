/*
 * Two scheme names an IDINSURANCE identifier may use, "ID-INSURANCE" and "LOCAL", each mapped to a
 * constant.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.id.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ID-INSURANCEschemes")
@XmlEnum
public enum IDINSURANCEschemes {

    @XmlEnumValue("ID-INSURANCE")
    ID_INSURANCE("ID-INSURANCE"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    IDINSURANCEschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v to both strings exactly; lower-case "id-insurance" or null matches neither and
     * throws IllegalArgumentException with v as its message.
     */
    public static IDINSURANCEschemes fromValue(String v) {
        for (IDINSURANCEschemes c: IDINSURANCEschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
