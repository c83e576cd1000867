/*
 * Maps the reply to an appointment-type push, which carries a single boolean
 * PushTypeAppointmentsResult and no per-entry detail.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 * <p>
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="PushTypeAppointmentsResult" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pushTypeAppointmentsResult"})
@XmlRootElement(name = "PushTypeAppointmentsResponse")
public class PushTypeAppointmentsResponse {

    // A primitive boolean defaults to false, so callers cannot tell a parsed response that lacks
    // the element from one that explicitly says false.
    @XmlElement(name = "PushTypeAppointmentsResult")
    protected boolean pushTypeAppointmentsResult;

    /**
     * Obtient la valeur de la propriété pushTypeAppointmentsResult.
     *
     */
    public boolean isPushTypeAppointmentsResult() {
        // Returns the parsed or set value; false also covers the case where the value was never
        // set.
        return pushTypeAppointmentsResult;
    }

    /**
     * Définit la valeur de la propriété pushTypeAppointmentsResult.
     *
     */
    public void setPushTypeAppointmentsResult(boolean value) {
        this.pushTypeAppointmentsResult = value;
    }

}
