/*
 * Maps the GetRemoteAppointmentsSynchronizationConfirmationResponse root element to a single
 * boolean result, bound by field.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetRemoteAppointmentsSynchronizationConfirmationResponse")
public class GetRemoteAppointmentsSynchronizationConfirmationResponse {

    // The element name has a lowercase r after Get, and XML names match case-sensitively, so it
    // must stay exactly as written. As a primitive, an absent element reads as false.
    @XmlElement(name = "GetremoteAppointmentsSynchronizationConfirmationResult")
    protected boolean getremoteAppointmentsSynchronizationConfirmationResult;

    /**
     * Obtient la valeur de la propriété getremoteAppointmentsSynchronizationConfirmationResult.
     *
     */
    public boolean isGetremoteAppointmentsSynchronizationConfirmationResult() {
        return getremoteAppointmentsSynchronizationConfirmationResult;
    }

    /**
     * Définit la valeur de la propriété getremoteAppointmentsSynchronizationConfirmationResult.
     *
     */
    public void setGetremoteAppointmentsSynchronizationConfirmationResult(boolean value) {
        this.getremoteAppointmentsSynchronizationConfirmationResult = value;
    }

}
