/*
 * Binds the XML type CD-BEARINGSURFACEvalues to a Java enum for JAXB, mapping constants to their
 * XML strings through value().
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BEARINGSURFACEvalues")
@XmlEnum
public enum CDBEARINGSURFACEvalues {

;
    private final String value;

    CDBEARINGSURFACEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * values() holds no constants here, so no comparison runs and every input, null included,
     * falls through to IllegalArgumentException.
     */
    public static CDBEARINGSURFACEvalues fromValue(String v) {
        for (CDBEARINGSURFACEvalues c: CDBEARINGSURFACEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
