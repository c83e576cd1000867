/*
 * Maps CD-STENTSEGMENTvalues to a JAXB enum without constants; no lookup can succeed.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-STENTSEGMENTvalues")
@XmlEnum
public enum CDSTENTSEGMENTvalues {

;
    private final String value;

    CDSTENTSEGMENTvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Throws for every string and for null alike, because values() yields an empty array.
     */
    public static CDSTENTSEGMENTvalues fromValue(String v) {
        for (CDSTENTSEGMENTvalues c: CDSTENTSEGMENTvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
