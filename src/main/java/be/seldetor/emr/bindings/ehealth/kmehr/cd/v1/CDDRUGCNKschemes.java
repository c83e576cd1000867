/*
 * Binds the CD-DRUGCNKschemes XML type to an enum whose two constants, CD_DRUG_CNK and LOCAL,
 * store the exact strings used in the S attribute of a CD-DRUG-CNK element.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-DRUGCNKschemes")
@XmlEnum
public enum CDDRUGCNKschemes {

    @XmlEnumValue("CD-DRUG-CNK")
    CD_DRUG_CNK("CD-DRUG-CNK"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDDRUGCNKschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact match only: fromValue("CD-DRUG-CNK") returns CD_DRUG_CNK; "CD_DRUG_CNK" or null throws
     * IllegalArgumentException with the argument.
     */
    public static CDDRUGCNKschemes fromValue(String v) {
        for (CDDRUGCNKschemes c: CDDRUGCNKschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
