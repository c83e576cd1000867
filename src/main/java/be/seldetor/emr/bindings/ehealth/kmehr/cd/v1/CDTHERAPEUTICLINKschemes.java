/*
 * Lists CD-THERAPEUTICLINK and LOCAL as the two scheme texts, each held in a constant for JAXB and
 * for string conversion.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-THERAPEUTICLINKschemes")
@XmlEnum
public enum CDTHERAPEUTICLINKschemes {

    @XmlEnumValue("CD-THERAPEUTICLINK")
    CD_THERAPEUTICLINK("CD-THERAPEUTICLINK"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDTHERAPEUTICLINKschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDTHERAPEUTICLINKschemes fromValue(String v) {
        for (CDTHERAPEUTICLINKschemes c: CDTHERAPEUTICLINKschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
