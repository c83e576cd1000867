/*
 * Maps the reply to an appointment push. The root holds one required results wrapper, the wrapper
 * holds a list of per-appointment results, and each result pairs a RemoteAppointmentId with a
 * LocalAppointmentId and a SyncState. To read a parsed reply, go from
 * getPushLocalAppointmentsResults on the root, to the wrapper's list, to each entry's three
 * getters; the LocalAppointmentId is what lets a caller match an entry to an appointment it sent.
 * All binding goes through the fields, so the setters only matter when a response is built by
 * hand.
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
 * <p>
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="PushLocalAppointmentsResults">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="PushLocalAppointmentsResult" maxOccurs="unbounded">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="RemoteAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="LocalAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="SyncState" type="{}SyncState"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "PushLocalAppointmentsResponse")
public class PushLocalAppointmentsResponse {

    // Stays null until set or unmarshalled. The schema marks it mandatory, but no getter here
    // creates it, so code reading a response must check for null before reaching the list.
    @XmlElement(name = "PushLocalAppointmentsResults", required = true)
    protected PushLocalAppointmentsResults pushLocalAppointmentsResults;

    /**
     * Obtient la valeur de la propriété pushLocalAppointmentsResults.
     *
     * @return possible object is {@link PushLocalAppointmentsResults }
     */
    public PushLocalAppointmentsResults getPushLocalAppointmentsResults() {
        // Returns the stored wrapper rather than a copy, so changes to its list are visible
        // through this response.
        return pushLocalAppointmentsResults;
    }

    /**
     * Définit la valeur de la propriété pushLocalAppointmentsResults.
     *
     * @param value allowed object is {@link PushLocalAppointmentsResults }
     */
    public void setPushLocalAppointmentsResults(PushLocalAppointmentsResults value) {
        // Replacing the wrapper drops every result held by the old one from this response.
        this.pushLocalAppointmentsResults = value;
    }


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
     *         <element name="PushLocalAppointmentsResult" maxOccurs="unbounded">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="RemoteAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="LocalAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="SyncState" type="{}SyncState"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"pushLocalAppointmentsResults"})
    public static class PushLocalAppointmentsResults {

        // One entry per PushLocalAppointmentsResult element, kept in the order they appear in the
        // parsed document; the schema expects at least one. The field stays null until first
        // access or unmarshalling.
        @XmlElement(name = "PushLocalAppointmentsResult", required = true)
        protected List<PushLocalAppointmentsResult> pushLocalAppointmentsResults;

        /**
         * Gets the value of the pushLocalAppointmentsResults property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the pushLocalAppointmentsResults property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPushLocalAppointmentsResults().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PushLocalAppointmentsResult }
         */
        public List<PushLocalAppointmentsResult> getPushLocalAppointmentsResults() {
            // Creates an empty list when none exists, so a wrapper parsed without entries still
            // yields an empty list rather than null.
            if (pushLocalAppointmentsResults == null) {
                pushLocalAppointmentsResults = new ArrayList<PushLocalAppointmentsResult>();
            }
            // Returns the field itself, so a caller's additions or removals change what this
            // object would marshal; with no setter, this list is the only way to change the
            // results.
            return this.pushLocalAppointmentsResults;
        }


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
         *         <element name="RemoteAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         <element name="LocalAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         <element name="SyncState" type="{}SyncState"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class PushLocalAppointmentsResult {

            // Required by the schema, though the field is null until set or parsed; nothing here
            // checks that the identifier is non-empty.
            @XmlElement(name = "RemoteAppointmentId", required = true)
            protected String remoteAppointmentId;
            // Held separately from RemoteAppointmentId. This class never checks that the pair is
            // consistent or unique across the list, so two results with the same
            // LocalAppointmentId are both kept.
            @XmlElement(name = "LocalAppointmentId", required = true)
            protected String localAppointmentId;
            // A SyncState carrying the outcome enum as element text plus an optional SyncStateInfo
            // attribute. Check this object for null first, then read getValue for the outcome.
            @XmlElement(name = "SyncState", required = true)
            protected SyncState syncState;

            /**
             * Obtient la valeur de la propriété remoteAppointmentId.
             *
             * @return possible object is {@link String }
             */
            public String getRemoteAppointmentId() {
                return remoteAppointmentId;
            }

            /**
             * Définit la valeur de la propriété remoteAppointmentId.
             *
             * @param value allowed object is {@link String }
             */
            public void setRemoteAppointmentId(String value) {
                // Accepts any string; null removes the element from the next marshal.
                this.remoteAppointmentId = value;
            }

            /**
             * Obtient la valeur de la propriété localAppointmentId.
             *
             * @return possible object is {@link String }
             */
            public String getLocalAppointmentId() {
                return localAppointmentId;
            }

            /**
             * Définit la valeur de la propriété localAppointmentId.
             *
             * @param value allowed object is {@link String }
             */
            public void setLocalAppointmentId(String value) {
                this.localAppointmentId = value;
            }

            /**
             * Obtient la valeur de la propriété syncState.
             *
             * @return possible object is {@link SyncState }
             */
            public SyncState getSyncState() {
                // Returns the same SyncState instance held here, so changing its value through the
                // returned object changes this result.
                return syncState;
            }

            /**
             * Définit la valeur de la propriété syncState.
             *
             * @param value allowed object is {@link SyncState }
             */
            public void setSyncState(SyncState value) {
                this.syncState = value;
            }

        }

    }

}
