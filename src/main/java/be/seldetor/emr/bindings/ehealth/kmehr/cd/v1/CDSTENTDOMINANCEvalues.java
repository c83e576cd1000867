/*
 * Represents CD-STENTDOMINANCEvalues as a JAXB enum with an empty constant list.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-STENTDOMINANCEvalues")
@XmlEnum
public enum CDSTENTDOMINANCEvalues {

;
    private final String value;

    /**
     * Never called, because there is no constant to construct.
     */
    CDSTENTDOMINANCEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Always throws IllegalArgumentException, whatever the input.
     */
    public static CDSTENTDOMINANCEvalues fromValue(String v) {
        for (CDSTENTDOMINANCEvalues c: CDSTENTDOMINANCEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
