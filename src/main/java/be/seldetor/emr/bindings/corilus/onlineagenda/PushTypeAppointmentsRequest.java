/*
 * Builds the body of an appointment-type push, four levels deep. The root holds optional
 * ValidationKey and Licence strings plus one required TypeAppointments wrapper, and that wrapper
 * lists TypeAppointment entries. Each entry has a required TypeAppointmentId, a required
 * Descriptions wrapper, and optional Color and Duration, and each Descriptions wrapper lists
 * Description entries made of an optional Language and a required DescriptionText. Only the two
 * list getters create anything on demand, so a caller must create and set each single-valued
 * wrapper (TypeAppointments on the root, Descriptions on each entry) before adding to its list.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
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
 *         <element name="ValidationKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Licence" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="TypeAppointments">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="TypeAppointment" maxOccurs="unbounded">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="TypeAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="Descriptions">
 *                               <complexType>
 *                                 <complexContent>
 *                                   <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     <sequence>
 *                                       <element name="Description" maxOccurs="unbounded">
 *                                         <complexType>
 *                                           <complexContent>
 *                                             <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                               <sequence>
 *                                                 <element name="Language" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                                                 <element name="DescriptionText" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                               </sequence>
 *                                             </restriction>
 *                                           </complexContent>
 *                                         </complexType>
 *                                       </element>
 *                                     </sequence>
 *                                   </restriction>
 *                                 </complexContent>
 *                               </complexType>
 *                             </element>
 *                             <element name="Color" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             <element name="Duration" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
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
@XmlRootElement(name = "PushTypeAppointmentsRequest")
public class PushTypeAppointmentsRequest {

    // Optional; null leaves the element out, while an empty string still writes an empty
    // ValidationKey element.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    // Optional Licence string, kept exactly as set, with no format check in this class.
    @XmlElement(name = "Licence")
    protected String licence;
    // Mandatory in the schema but null on a new request, and the getter returns it unchanged.
    // Calling getTypeAppointments().getTypeAppointments() before setTypeAppointments therefore
    // throws a NullPointerException.
    @XmlElement(name = "TypeAppointments", required = true)
    protected TypeAppointments typeAppointments;

    /**
     * Obtient la valeur de la propriété validationKey.
     *
     * @return possible object is {@link String }
     */
    public String getValidationKey() {
        // Null when unset or absent from parsed XML.
        return validationKey;
    }

    /**
     * Définit la valeur de la propriété validationKey.
     *
     * @param value allowed object is {@link String }
     */
    public void setValidationKey(String value) {
        // Null clears the value, so the next marshal omits the element.
        this.validationKey = value;
    }

    /**
     * Obtient la valeur de la propriété licence.
     *
     * @return possible object is {@link String }
     */
    public String getLicence() {
        // Returns the stored Licence, or null when it was never set or was absent from the parsed
        // XML.
        return licence;
    }

    /**
     * Définit la valeur de la propriété licence.
     *
     * @param value allowed object is {@link String }
     */
    public void setLicence(String value) {
        // Stores the value unchanged; null removes the element from output.
        this.licence = value;
    }

    /**
     * Obtient la valeur de la propriété typeAppointments.
     *
     * @return possible object is {@link TypeAppointments }
     */
    public TypeAppointments getTypeAppointments() {
        // Returns the wrapper instance itself, so entries added through it later still belong to
        // this request.
        return typeAppointments;
    }

    /**
     * Définit la valeur de la propriété typeAppointments.
     *
     * @param value allowed object is {@link TypeAppointments }
     */
    public void setTypeAppointments(TypeAppointments value) {
        // Setting a new wrapper drops every type entry held by the previous one from this request;
        // setting null removes the TypeAppointments element entirely.
        this.typeAppointments = value;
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
     *         <element name="TypeAppointment" maxOccurs="unbounded">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="TypeAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="Descriptions">
     *                     <complexType>
     *                       <complexContent>
     *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           <sequence>
     *                             <element name="Description" maxOccurs="unbounded">
     *                               <complexType>
     *                                 <complexContent>
     *                                   <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                                     <sequence>
     *                                       <element name="Language" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                                       <element name="DescriptionText" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                                     </sequence>
     *                                   </restriction>
     *                                 </complexContent>
     *                               </complexType>
     *                             </element>
     *                           </sequence>
     *                         </restriction>
     *                       </complexContent>
     *                     </complexType>
     *                   </element>
     *                   <element name="Color" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   <element name="Duration" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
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
    @XmlType(name = "", propOrder = {"typeAppointments"})
    public static class TypeAppointments {

        // List of TypeAppointment entries, written as repeated TypeAppointment elements in list
        // order. The schema expects at least one, so an empty list falls short of its minimum. The
        // field stays null until first access or unmarshalling.
        @XmlElement(name = "TypeAppointment", required = true)
        protected List<TypeAppointment> typeAppointments;

        /**
         * Gets the value of the typeAppointments property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the typeAppointments property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTypeAppointments().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link TypeAppointment }
         */
        public List<TypeAppointment> getTypeAppointments() {
            // Creates the list on first access, so a caller can add entries straight after
            // creating the wrapper. There is no setter, which makes this the only way to change
            // the entries.
            if (typeAppointments == null) {
                typeAppointments = new ArrayList<TypeAppointment>();
            }
            // For example, create a new TypeAppointment t, set its identifier, and add it through
            // this list: the list then has size 1, and marshalling writes one TypeAppointment
            // element holding whatever t contains at marshal time, because the list keeps the
            // reference to t rather than a copy.
            return this.typeAppointments;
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
         *         <element name="TypeAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         <element name="Descriptions">
         *           <complexType>
         *             <complexContent>
         *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 <sequence>
         *                   <element name="Description" maxOccurs="unbounded">
         *                     <complexType>
         *                       <complexContent>
         *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                           <sequence>
         *                             <element name="Language" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *                             <element name="DescriptionText" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
         *         <element name="Color" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         <element name="Duration" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class TypeAppointment {

            // Required by the schema; null until set or parsed, with no check for blank
            // identifiers or for duplicates across entries.
            @XmlElement(name = "TypeAppointmentId", required = true)
            protected String typeAppointmentId;
            // Not created lazily: getDescriptions on a new TypeAppointment returns null. The
            // caller must call setDescriptions with a new Descriptions before adding any
            // Description, or the chained getDescriptions().getDescriptions() call throws a
            // NullPointerException.
            @XmlElement(name = "Descriptions", required = true)
            protected Descriptions descriptions;
            // Optional free-form string; null omits Color, and this class does not parse or check
            // its format.
            @XmlElement(name = "Color")
            protected String color;
            // Optional xs:integer mapped to BigInteger, so whole numbers of any size round-trip
            // without overflow, and negative values are not rejected here. Null omits the Duration
            // element.
            @XmlElement(name = "Duration")
            protected BigInteger duration;

            /**
             * Obtient la valeur de la propriété typeAppointmentId.
             *
             * @return possible object is {@link String }
             */
            public String getTypeAppointmentId() {
                // Returns the identifier as stored, or null if it was never set.
                return typeAppointmentId;
            }

            /**
             * Définit la valeur de la propriété typeAppointmentId.
             *
             * @param value allowed object is {@link String }
             */
            public void setTypeAppointmentId(String value) {
                // Stores the identifier unchanged; null drops the required element from the next
                // marshal.
                this.typeAppointmentId = value;
            }

            /**
             * Obtient la valeur de la propriété descriptions.
             *
             * @return possible object is {@link Descriptions }
             */
            public Descriptions getDescriptions() {
                // Returns the Descriptions wrapper, or null when none has been set. The getter
                // with the same name one level down, on Descriptions, is the one that returns the
                // list.
                return descriptions;
            }

            /**
             * Définit la valeur de la propriété descriptions.
             *
             * @param value allowed object is {@link Descriptions }
             */
            public void setDescriptions(Descriptions value) {
                // Replacing the wrapper drops the Description entries of the old one; passing null
                // removes the Descriptions element the schema requires.
                this.descriptions = value;
            }

            /**
             * Obtient la valeur de la propriété color.
             *
             * @return possible object is {@link String }
             */
            public String getColor() {
                // Returns the colour text exactly as stored, or null when Color was absent.
                return color;
            }

            /**
             * Définit la valeur de la propriété color.
             *
             * @param value allowed object is {@link String }
             */
            public void setColor(String value) {
                // Stored unchanged; null removes Color from the output.
                this.color = value;
            }

            /**
             * Obtient la valeur de la propriété duration.
             *
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getDuration() {
                // Null when Duration was absent, so callers must check for null before converting.
                // Converting with intValue on a value beyond the int range silently keeps only the
                // low-order bits.
                return duration;
            }

            /**
             * Définit la valeur de la propriété duration.
             *
             * @param value allowed object is {@link BigInteger }
             */
            public void setDuration(BigInteger value) {
                // Wrap small counts with BigInteger.valueOf; for example, BigInteger.valueOf(30)
                // is marshalled as the text 30 inside Duration.
                this.duration = value;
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
             *         <element name="Description" maxOccurs="unbounded">
             *           <complexType>
             *             <complexContent>
             *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *                 <sequence>
             *                   <element name="Language" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
             *                   <element name="DescriptionText" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
            @XmlType(name = "", propOrder = {"descriptions"})
            public static class Descriptions {

                // Repeated Description entries; the schema expects at least one. Nothing enforces
                // unique Language values, so two entries with the same Language are both kept and
                // both written.
                @XmlElement(name = "Description", required = true)
                protected List<Description> descriptions;

                /**
                 * Gets the value of the descriptions property.
                 *
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the descriptions property.
                 *
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getDescriptions().add(newItem);
                 * </pre>
                 *
                 *
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Description }
                 */
                public List<Description> getDescriptions() {
                    // Lazily creates the list so callers can add descriptions without a null
                    // check. This is the only way to modify them, as no setter exists.
                    if (descriptions == null) {
                        descriptions = new ArrayList<Description>();
                    }
                    // For example, adding one Description with Language null and DescriptionText
                    // set, then one with both set, gives a list of size 2. Marshalling then writes
                    // two Description elements in that order, and the first has no Language child.
                    return this.descriptions;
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
                 *         <element name="Language" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
                 *         <element name="DescriptionText" type="{http://www.w3.org/2001/XMLSchema}string"/>
                 *       </sequence>
                 *     </restriction>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class Description {

                    // Optional; null omits the Language element, and its format is not checked
                    // here.
                    @XmlElement(name = "Language")
                    protected String language;
                    // The required text of the description; null until set, with no length or
                    // emptiness check in this class.
                    @XmlElement(name = "DescriptionText", required = true)
                    protected String descriptionText;

                    /**
                     * Obtient la valeur de la propriété language.
                     *
                     * @return possible object is {@link String }
                     */
                    public String getLanguage() {
                        // Null when the Language element was absent.
                        return language;
                    }

                    /**
                     * Définit la valeur de la propriété language.
                     *
                     * @param value allowed object is {@link String }
                     */
                    public void setLanguage(String value) {
                        // Accepts any string, or null, unchanged.
                        this.language = value;
                    }

                    /**
                     * Obtient la valeur de la propriété descriptionText.
                     *
                     * @return possible object is {@link String }
                     */
                    public String getDescriptionText() {
                        // Returns the text as stored; after unmarshalling, it is the element's
                        // character content.
                        return descriptionText;
                    }

                    /**
                     * Définit la valeur de la propriété descriptionText.
                     *
                     * @param value allowed object is {@link String }
                     */
                    public void setDescriptionText(String value) {
                        // Setting null drops the required DescriptionText element from the next
                        // marshal.
                        this.descriptionText = value;
                    }

                }

            }

        }

    }

}
