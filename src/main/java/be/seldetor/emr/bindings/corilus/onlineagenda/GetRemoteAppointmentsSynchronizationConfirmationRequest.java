/*
 * Maps the GetRemoteAppointmentsSynchronizationConfirmationRequest root element, which carries
 * per-appointment synchronization outcomes in one message. The outer type holds optional
 * ValidationKey and Licence plus a required AppointmentsSyncResults wrapper. The wrapper holds a
 * repeated AppointmentsSyncResult element, and each entry pairs a RemoteAppointmentId with a
 * LocalAppointmentId and a SyncState. Build it top-down: create the wrapper, pass it to
 * setAppointmentsSyncResults, then append entries through the wrapper's live list. Every level
 * binds by field, and the empty propOrder on the outer and entry types lets their children appear
 * in any order.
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
@XmlRootElement(name = "GetRemoteAppointmentsSynchronizationConfirmationRequest")
public class GetRemoteAppointmentsSynchronizationConfirmationRequest {

    // Optional credentials; leaving either null omits that element from the marshalled request.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // A null wrapper means no AppointmentsSyncResults element is written at all, despite the
    // required flag. Entries added to a wrapper that was never set here are not sent.
    @XmlElement(name = "AppointmentsSyncResults", required = true)
    protected AppointmentsSyncResults appointmentsSyncResults;

    /**
     * Obtient la valeur de la propriété validationKey.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValidationKey() {
        return validationKey;
    }

    /**
     * Définit la valeur de la propriété validationKey.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValidationKey(String value) {
        this.validationKey = value;
    }

    /**
     * Obtient la valeur de la propriété licence.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLicence() {
        return licence;
    }

    /**
     * Définit la valeur de la propriété licence.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLicence(String value) {
        this.licence = value;
    }

    /**
     * Obtient la valeur de la propriété appointmentsSyncResults.
     *
     * @return
     *     possible object is
     *     {@link AppointmentsSyncResults }
     *
     */
    public AppointmentsSyncResults getAppointmentsSyncResults() {
        return appointmentsSyncResults;
    }

    /**
     * Définit la valeur de la propriété appointmentsSyncResults.
     *
     * @param value
     *     allowed object is
     *     {@link AppointmentsSyncResults }
     *
     */
    public void setAppointmentsSyncResults(AppointmentsSyncResults value) {
        this.appointmentsSyncResults = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "appointmentsSyncResults"
    })
    public static class AppointmentsSyncResults {

        // The schema marks this required, but an empty or never-created list writes no
        // AppointmentsSyncResult children inside the wrapper.
        @XmlElement(name = "AppointmentsSyncResult", required = true)
        protected List<AppointmentsSyncResult> appointmentsSyncResults;

        /**
         * Gets the value of the appointmentsSyncResults property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the appointmentsSyncResults property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAppointmentsSyncResults().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link AppointmentsSyncResult }
         *
         *
         */
        public List<AppointmentsSyncResult> getAppointmentsSyncResults() {
            // Lazy creation means callers never receive null and can append directly. The same
            // list instance comes back on every later call.
            if (appointmentsSyncResults == null) {
                appointmentsSyncResults = new ArrayList<>();
            }
            return this.appointmentsSyncResults;
        }


        /**
         * <p>Classe Java pour anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class AppointmentsSyncResult {

            // The remote id is declared before the local one here, the reverse of the person
            // entry. Because propOrder is empty, element order in the XML does not depend on this
            // field order.
            @XmlElement(name = "RemoteAppointmentId", required = true)
            protected String remoteAppointmentId;
            @XmlElement(name = "LocalAppointmentId", required = true)
            protected String localAppointmentId;
            // How the state is written depends on SyncState's own binding. A null value leaves the
            // element out, although it is marked required.
            @XmlElement(name = "SyncState", required = true)
            protected SyncState syncState;

            /**
             * Obtient la valeur de la propriété remoteAppointmentId.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getRemoteAppointmentId() {
                return remoteAppointmentId;
            }

            /**
             * Définit la valeur de la propriété remoteAppointmentId.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setRemoteAppointmentId(String value) {
                this.remoteAppointmentId = value;
            }

            /**
             * Obtient la valeur de la propriété localAppointmentId.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getLocalAppointmentId() {
                return localAppointmentId;
            }

            /**
             * Définit la valeur de la propriété localAppointmentId.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setLocalAppointmentId(String value) {
                this.localAppointmentId = value;
            }

            /**
             * Obtient la valeur de la propriété syncState.
             *
             * @return
             *     possible object is
             *     {@link SyncState }
             *
             */
            public SyncState getSyncState() {
                return syncState;
            }

            /**
             * Définit la valeur de la propriété syncState.
             *
             * @param value
             *     allowed object is
             *     {@link SyncState }
             *
             */
            public void setSyncState(SyncState value) {
                this.syncState = value;
            }

        }

    }

}
