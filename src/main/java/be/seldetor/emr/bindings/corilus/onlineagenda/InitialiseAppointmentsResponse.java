/*
 * Reply to InitialiseAppointments, holding only the server's confirmation flag.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "InitialiseAppointmentsResponse")
public class InitialiseAppointmentsResponse {
    // The field is primitive, so a reply that omits the element reads as false, just like an
    // explicit false; callers cannot tell the two cases apart.
    @XmlElement(name = "InitialiseAppointmentsResponseConfirmation")
    protected boolean initialiseAppointmentsResponseConfirmation;

    public boolean isInitialiseAppointmentsResponseConfirmation() {
        return initialiseAppointmentsResponseConfirmation;
    }

    public void setInitialiseAppointmentsResponseConfirmation(boolean value) {
        initialiseAppointmentsResponseConfirmation = value;
    }
}
