/*
 * Binds the XML enumeration CD-ORTHOGRAFTvalues; no constants are declared, so values() is empty.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHOGRAFTvalues")
@XmlEnum
public enum CDORTHOGRAFTvalues {

;
    private final String value;

    CDORTHOGRAFTvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Since no constant can equal v, this method throws IllegalArgumentException for every
     * argument.
     */
    public static CDORTHOGRAFTvalues fromValue(String v) {
        for (CDORTHOGRAFTvalues c: CDORTHOGRAFTvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
