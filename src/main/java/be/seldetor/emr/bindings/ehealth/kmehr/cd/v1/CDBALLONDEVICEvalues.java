/*
 * Binds the XML type CD-BALLONDEVICEvalues to a Java enum for JAXB, each constant pairing with the
 * string it stands for in XML.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-BALLONDEVICEvalues")
@XmlEnum
public enum CDBALLONDEVICEvalues {

;
    private final String value;

    CDBALLONDEVICEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * With no constants declared, values() is empty, so the loop is skipped and every argument,
     * including null, leads to IllegalArgumentException carrying it.
     */
    public static CDBALLONDEVICEvalues fromValue(String v) {
        for (CDBALLONDEVICEvalues c: CDBALLONDEVICEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
