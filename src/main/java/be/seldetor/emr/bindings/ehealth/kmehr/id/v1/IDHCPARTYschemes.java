/*
 * Three scheme names an IDHCPARTY identifier can declare, "ID-HCPARTY", "INSS" and "LOCAL", each
 * tied to a constant.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.id.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ID-HCPARTYschemes")
@XmlEnum
public enum IDHCPARTYschemes {

    @XmlEnumValue("ID-HCPARTY")
    ID_HCPARTY("ID-HCPARTY"),

    @XmlEnumValue("INSS")
    INSS("INSS"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    IDHCPARTYschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, case-sensitive lookup over the three constants; "ID_HCPARTY" with an underscore
     * matches none because the stored strings use a hyphen, so it throws IllegalArgumentException.
     */
    public static IDHCPARTYschemes fromValue(String v) {
        for (IDHCPARTYschemes c: IDHCPARTYschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
