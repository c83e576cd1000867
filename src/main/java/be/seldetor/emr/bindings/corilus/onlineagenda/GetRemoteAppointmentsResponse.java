/*
 * Maps the GetRemoteAppointmentsResponse root element: one required GetRemoteAppointmentsResults
 * wrapper around a repeated Appointment element. Unmarshalling writes the list field directly.
 * Readers use the lazily created accessor, which hands back an empty list rather than null when no
 * appointments arrived. Both levels bind by field.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Classe Java pour anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetRemoteAppointmentsResponse")
public class GetRemoteAppointmentsResponse {

    // Null when the wrapper element is missing from the input. Check it before calling
    // getAppointments, or a NullPointerException follows.
    @XmlElement(name = "GetRemoteAppointmentsResults", required = true)
    protected GetRemoteAppointmentsResults getRemoteAppointmentsResults;

    /**
     * Obtient la valeur de la propriété getRemoteAppointmentsResults.
     *
     * @return
     *     possible object is
     *     {@link GetRemoteAppointmentsResults }
     *
     */
    public GetRemoteAppointmentsResults getGetRemoteAppointmentsResults() {
        return getRemoteAppointmentsResults;
    }

    /**
     * Définit la valeur de la propriété getRemoteAppointmentsResults.
     *
     * @param value
     *     allowed object is
     *     {@link GetRemoteAppointmentsResults }
     *
     */
    public void setGetRemoteAppointmentsResults(GetRemoteAppointmentsResults value) {
        this.getRemoteAppointmentsResults = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "appointments"
    })
    public static class GetRemoteAppointmentsResults {

        // Each Appointment element becomes one entry, kept in document order. The field itself
        // stays null until unmarshalling or the getter creates the list.
        @XmlElement(name = "Appointment")
        protected List<Appointment> appointments;

        /**
         * Gets the value of the appointments property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the appointments property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAppointments().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Appointment }
         *
         *
         */
        public List<Appointment> getAppointments() {
            // First access creates the list. A result with zero Appointment elements then reads as
            // empty, and entries added later are marshalled with this object.
            if (appointments == null) {
                appointments = new ArrayList<>();
            }
            return this.appointments;
        }

    }

}
