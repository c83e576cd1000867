/*
 * Enumerates two transaction type texts, nursing and physiotherapy. Each constant stores its
 * lowercase XML spelling for JAXB and for value()/fromValue.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TRANSACTIONTYPEvalues")
@XmlEnum
public enum CDTRANSACTIONTYPEvalues {

    @XmlEnumValue("nursing")
    NURSING("nursing"),

    @XmlEnumValue("physiotherapy")
    PHYSIOTHERAPY("physiotherapy");
    private final String value;

    CDTRANSACTIONTYPEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Checks NURSING, then PHYSIOTHERAPY, with equals: "physiotherapy" matches on the second
     * check, while "Nursing" or null matches neither and throws.
     */
    public static CDTRANSACTIONTYPEvalues fromValue(String v) {
        for (CDTRANSACTIONTYPEvalues c: CDTRANSACTIONTYPEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
