/*
 * Lists the three outcome literals a SyncState can carry, and converts between each constant and
 * its exact lowercase XML text.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour SyncStateBaseType.
 * <p>
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * <pre>{@code
 * <simpleType name="SyncStateBaseType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="syncok"/>
 *     <enumeration value="conflict"/>
 *     <enumeration value="failed"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 */
@XmlType(name = "SyncStateBaseType")
@XmlEnum
public enum SyncStateBaseType {

    @XmlEnumValue("syncok")
    SYNCOK("syncok"),
    @XmlEnumValue("conflict")
    CONFLICT("conflict"),
    @XmlEnumValue("failed")
    FAILED("failed");
    /**
     * The exact literal used in XML, which fromValue matches case-sensitively.
     */
    private final String value;

    SyncStateBaseType(String v) {
        value = v;
    }

    /**
     * Returns the XML literal; for example, FAILED.value() gives failed.
     */
    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order: fromValue("conflict") returns CONFLICT, while
     * "SyncOK" or null match nothing and end in an IllegalArgumentException.
     */
    public static SyncStateBaseType fromValue(String v) {
        for (SyncStateBaseType c : SyncStateBaseType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
