/*
 * Maps the XML type CD-STENTDEVICEvalues to a constant-free Java enum for JAXB.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-STENTDEVICEvalues")
@XmlEnum
public enum CDSTENTDEVICEvalues {

;
    private final String value;

    CDSTENTDEVICEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With no constants to scan, the loop is skipped and every argument, including null, is
     * rejected with IllegalArgumentException.
     */
    public static CDSTENTDEVICEvalues fromValue(String v) {
        for (CDSTENTDEVICEvalues c: CDSTENTDEVICEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
