/*
 * Binds the XML type CD-ACTSNURSINGvalues to a Java enum for JAXB, where each constant would keep
 * its XML string in the final value field.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ACTSNURSINGvalues")
@XmlEnum
public enum CDACTSNURSINGvalues {

;
    private final String value;

    CDACTSNURSINGvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks values() looking for an equal string; with no constants declared the loop body never
     * runs, so any input, including null, ends in IllegalArgumentException.
     */
    public static CDACTSNURSINGvalues fromValue(String v) {
        for (CDACTSNURSINGvalues c: CDACTSNURSINGvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
