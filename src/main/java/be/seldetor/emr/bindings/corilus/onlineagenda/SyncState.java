/*
 * Binds an element whose text is one of the sync outcome literals and which may carry a
 * SyncStateInfo attribute. The text maps to a SyncStateBaseType constant, and the attribute maps
 * to a plain string.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Classe Java pour SyncState complex type.
 * <p>
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * <pre>{@code
 * <complexType name="SyncState">
 *   <simpleContent>
 *     <extension base="<http://www.w3.org/2001/XMLSchema>string">
 *       <attribute name="SyncStateInfo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </extension>
 *   </simpleContent>
 * </complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"value"})
@XmlRootElement(name = "SyncState")
public class SyncState {

    // The value annotation makes the enum the element's character content, so a SyncState element
    // with text failed unmarshals to FAILED. Null means no outcome is held.
    @XmlValue
    protected SyncStateBaseType value;
    // Optional attribute text kept as a string; null when absent. Nothing here ties its presence
    // to a particular outcome.
    @XmlAttribute(name = "SyncStateInfo")
    protected String syncStateInfo;

    /**
     * Obtient la valeur de la propriété value.
     *
     * @return possible object is {@link SyncStateBaseType }
     */
    public SyncStateBaseType getValue() {
        // Check for null before switching on the result.
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     *
     * @param value allowed object is {@link SyncStateBaseType }
     */
    public void setValue(SyncStateBaseType value) {
        this.value = value;
    }

    /**
     * Obtient la valeur de la propriété syncStateInfo.
     *
     * @return possible object is {@link String }
     */
    public String getSyncStateInfo() {
        return syncStateInfo;
    }

    /**
     * Définit la valeur de la propriété syncStateInfo.
     *
     * @param value allowed object is {@link String }
     */
    public void setSyncStateInfo(String value) {
        this.syncStateInfo = value;
    }

}
