/*
 * Maps the GetPersonsSynchronizationConfirmationRequest root element, which carries per-person
 * synchronization outcomes in one message. The outer type holds the optional ValidationKey and
 * Licence strings plus a required PersonSyncResults wrapper. That wrapper holds a repeated
 * PersonSyncResult element, and each entry ties a LocalPersonId to a RemotePersonId with a
 * SyncState. Build it top-down: create the wrapper, pass it to setPersonSyncResults, then append
 * entries through the wrapper's live list. All three levels bind by field, and the empty propOrder
 * on the outer and entry types leaves their child order open.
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
@XmlRootElement(name = "GetPersonsSynchronizationConfirmationRequest")
public class GetPersonsSynchronizationConfirmationRequest {

    // Optional credential elements; a null value drops that element from the marshalled request.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // If this stays null, the PersonSyncResults element is left out entirely even though the
    // schema marks it required. Set the wrapper before relying on entries added through its list.
    @XmlElement(name = "PersonSyncResults", required = true)
    protected PersonSyncResults personSyncResults;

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
     * Obtient la valeur de la propriété personSyncResults.
     *
     * @return
     *     possible object is
     *     {@link PersonSyncResults }
     *
     */
    public PersonSyncResults getPersonSyncResults() {
        return personSyncResults;
    }

    /**
     * Définit la valeur de la propriété personSyncResults.
     *
     * @param value
     *     allowed object is
     *     {@link PersonSyncResults }
     *
     */
    public void setPersonSyncResults(PersonSyncResults value) {
        this.personSyncResults = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "personSyncResults"
    })
    public static class PersonSyncResults {

        // Marked required, yet the list may be empty. An empty or never-created list writes no
        // PersonSyncResult elements, leaving the wrapper element with no children.
        @XmlElement(name = "PersonSyncResult", required = true)
        protected List<PersonSyncResult> personSyncResults;

        /**
         * Gets the value of the personSyncResults property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the personSyncResults property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPersonSyncResults().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PersonSyncResult }
         *
         *
         */
        public List<PersonSyncResult> getPersonSyncResults() {
            // Lazy creation keeps this getter from ever returning null, so entries can be appended
            // without a setter. Every later call returns the same list instance.
            if (personSyncResults == null) {
                personSyncResults = new ArrayList<>();
            }
            return this.personSyncResults;
        }


        /**
         * <p>Classe Java pour anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class PersonSyncResult {

            // Both ids are plain strings with no format check. Nothing here stops the same local
            // or remote id from appearing in two entries of the list.
            @XmlElement(name = "LocalPersonId", required = true)
            protected String localPersonId;
            @XmlElement(name = "RemotePersonId", required = true)
            protected String remotePersonId;
            // How this value is written depends on SyncState's own binding. A null state leaves
            // the element out, although the schema marks it required.
            @XmlElement(name = "SyncState", required = true)
            protected SyncState syncState;

            /**
             * Obtient la valeur de la propriété localPersonId.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getLocalPersonId() {
                return localPersonId;
            }

            /**
             * Définit la valeur de la propriété localPersonId.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setLocalPersonId(String value) {
                this.localPersonId = value;
            }

            /**
             * Obtient la valeur de la propriété remotePersonId.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getRemotePersonId() {
                return remotePersonId;
            }

            /**
             * Définit la valeur de la propriété remotePersonId.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setRemotePersonId(String value) {
                this.remotePersonId = value;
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
