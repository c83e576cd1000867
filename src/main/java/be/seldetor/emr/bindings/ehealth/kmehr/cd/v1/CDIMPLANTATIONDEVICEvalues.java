/*
 * Binds the XML enumeration CD-IMPLANTATIONDEVICEvalues; no constants are declared, so the private
 * constructor is never invoked and values() is empty.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-IMPLANTATIONDEVICEvalues")
@XmlEnum
public enum CDIMPLANTATIONDEVICEvalues {

;
    private final String value;

    CDIMPLANTATIONDEVICEvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop has no constants to test, so the method always ends at the throw, passing the
     * unmatched string v as the exception message.
     */
    public static CDIMPLANTATIONDEVICEvalues fromValue(String v) {
        for (CDIMPLANTATIONDEVICEvalues c: CDIMPLANTATIONDEVICEvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
