/*
 * Maps the reply to a person push: one required PushPersonsResults wrapper holds a list of
 * results, and each result pairs a LocalPersonId with a RemotePersonId and a SyncState. To read a
 * parsed reply, go from the root getter, to the wrapper's list, to each entry's three getters.
 * This root names its single property in propOrder, while the per-result class leaves propOrder
 * empty, so that annotation does not fix the order of a result's three elements.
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
 *         <element name="PushPersonsResults">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="PushPersonsResult" maxOccurs="unbounded">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="LocalPersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="RemotePersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "", propOrder = {"pushPersonsResults"})
@XmlRootElement(name = "PushPersonsResponse")
public class PushPersonsResponse {

    // Null on a new object, and also after parsing XML that lacks the element. Nothing creates it
    // lazily, so readers must check it before reaching the list.
    @XmlElement(name = "PushPersonsResults", required = true)
    protected PushPersonsResults pushPersonsResults;

    /**
     * Obtient la valeur de la propriété pushPersonsResults.
     *
     * @return possible object is {@link PushPersonsResults }
     */
    public PushPersonsResults getPushPersonsResults() {
        // Returns the held wrapper itself, so its list is shared with this response.
        return pushPersonsResults;
    }

    /**
     * Définit la valeur de la propriété pushPersonsResults.
     *
     * @param value allowed object is {@link PushPersonsResults }
     */
    public void setPushPersonsResults(PushPersonsResults value) {
        // Setting a new wrapper drops the results held in the old one; null removes the element
        // entirely.
        this.pushPersonsResults = value;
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
     *         <element name="PushPersonsResult" maxOccurs="unbounded">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="LocalPersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="RemotePersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    @XmlType(name = "", propOrder = {"pushPersonsResults"})
    public static class PushPersonsResults {

        // Entries keep the order in which the PushPersonsResult elements appear in the parsed
        // document. The schema expects one or more, and the field stays null until first access or
        // unmarshalling.
        @XmlElement(name = "PushPersonsResult", required = true)
        protected List<PushPersonsResult> pushPersonsResults;

        /**
         * Gets the value of the pushPersonsResults property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the pushPersonsResults property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPushPersonsResults().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PushPersonsResult }
         */
        public List<PushPersonsResult> getPushPersonsResults() {
            // Lazy creation guarantees a non-null list, so a response with no entries still
            // iterates cleanly zero times.
            if (pushPersonsResults == null) {
                pushPersonsResults = new ArrayList<PushPersonsResult>();
            }
            // Returns the field itself, and no setter exists, so edits made through this list
            // change what a marshal of this response writes.
            return this.pushPersonsResults;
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
         *         <element name="LocalPersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         <element name="RemotePersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         <element name="SyncState" type="{}SyncState"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class PushPersonsResult {

            // Required by the schema but null until set or parsed. The value is stored as given,
            // with no format check and no uniqueness check across the list.
            @XmlElement(name = "LocalPersonId", required = true)
            protected String localPersonId;
            // Held independently of LocalPersonId; this class never checks that a local identifier
            // maps to only one remote identifier across the results.
            @XmlElement(name = "RemotePersonId", required = true)
            protected String remotePersonId;
            // Wraps the outcome enum plus optional SyncStateInfo text. For a parsed SyncState
            // element with text conflict and SyncStateInfo x, getSyncState().getValue() yields
            // CONFLICT and getSyncStateInfo() yields x. Check both the object and its value for
            // null before switching on the outcome.
            @XmlElement(name = "SyncState", required = true)
            protected SyncState syncState;

            /**
             * Obtient la valeur de la propriété localPersonId.
             *
             * @return possible object is {@link String }
             */
            public String getLocalPersonId() {
                return localPersonId;
            }

            /**
             * Définit la valeur de la propriété localPersonId.
             *
             * @param value allowed object is {@link String }
             */
            public void setLocalPersonId(String value) {
                // Accepts null, which removes the element from the next marshal.
                this.localPersonId = value;
            }

            /**
             * Obtient la valeur de la propriété remotePersonId.
             *
             * @return possible object is {@link String }
             */
            public String getRemotePersonId() {
                return remotePersonId;
            }

            /**
             * Définit la valeur de la propriété remotePersonId.
             *
             * @param value allowed object is {@link String }
             */
            public void setRemotePersonId(String value) {
                // Stores the string unchanged, with no trimming or validation.
                this.remotePersonId = value;
            }

            /**
             * Obtient la valeur de la propriété syncState.
             *
             * @return possible object is {@link SyncState }
             */
            public SyncState getSyncState() {
                // Returns the SyncState instance held here rather than a copy, so edits to it show
                // up in this result.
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
