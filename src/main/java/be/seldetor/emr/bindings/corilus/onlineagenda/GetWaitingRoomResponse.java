/*
 * Holds the reply to the GetWaitingRoom operation. JAXB fills the outer object from the SOAP body,
 * and its one child wraps the list of waiting-room entries, so callers reach the entries through
 * two getters in a row.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetWaitingRoomResponse")
public class GetWaitingRoomResponse {
    // The required flag only shapes the schema. Without schema validation, a reply that lacks this
    // element leaves the field null, so check it before going further.
    @XmlElement(name = "GetWaitingRoomResults", required = true)
    protected GetWaitingRoomResults getWaitingRoomResults;

    public GetWaitingRoomResults getGetWaitingRoomResults() {
        return getWaitingRoomResults;
    }

    public void setGetWaitingRoomResults(GetWaitingRoomResults value) {
        getWaitingRoomResults = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "appointmentWaitingRooms"
    })
    public static class GetWaitingRoomResults {
        @XmlElement(name = "AppointmentWaitingRoom")
        protected List<AppointmentWaitingRoom> appointmentWaitingRooms;

        // Creates the list on the first call and returns the live list, which is why there is no
        // setter; add or remove entries on the returned list itself.
        public List<AppointmentWaitingRoom> getAppointmentWaitingRooms() {
            if (appointmentWaitingRooms == null) {
                appointmentWaitingRooms = new ArrayList<>();
            }
            return appointmentWaitingRooms;
        }
    }
}
