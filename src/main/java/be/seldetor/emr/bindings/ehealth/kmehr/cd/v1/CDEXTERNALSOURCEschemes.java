/*
 * Binds the XML enumeration CD-EXTERNALSOURCEschemes to two Java constants, each holding the exact
 * string that is written to and read from XML.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-EXTERNALSOURCEschemes")
@XmlEnum
public enum CDEXTERNALSOURCEschemes {

    @XmlEnumValue("CD-EXTERNALSOURCE")
    CD_EXTERNALSOURCE("CD-EXTERNALSOURCE"),

    @XmlEnumValue("LOCAL")
    LOCAL("LOCAL");
    private final String value;

    CDEXTERNALSOURCEschemes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order using equals, so matching is case-sensitive; input
     * such as "local", or null, ends in IllegalArgumentException carrying the input.
     */
    public static CDEXTERNALSOURCEschemes fromValue(String v) {
        for (CDEXTERNALSOURCEschemes c: CDEXTERNALSOURCEschemes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
