/*
 * Holds the body of an appointment push as a JAXB object tree: the root carries two optional
 * credential strings and one required Appointments wrapper, and the wrapper holds the list of
 * Appointment entries to send. A caller builds it top-down: create the root, set ValidationKey and
 * Licence if needed, create an Appointments object, attach it with setAppointments, then add
 * entries through the wrapper's list getter, which creates its list on first use. Field access
 * means JAXB reads and writes the fields directly, so the getters and setters serve Java callers
 * only. An unmarshalled request exposes the same structure through the same getters.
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
 *         <element name="ValidationKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Licence" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Appointments">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="Appointment" maxOccurs="unbounded">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="PersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="Subject" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             <element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             <element name="Location" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             <element name="Start">
 *                               <complexType>
 *                                 <simpleContent>
 *                                   <extension base="<http://www.w3.org/2001/XMLSchema>base64Binary">
 *                                     <attribute name="tz" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                                   </extension>
 *                                 </simpleContent>
 *                               </complexType>
 *                             </element>
 *                             <element name="End">
 *                               <complexType>
 *                                 <simpleContent>
 *                                   <extension base="<http://www.w3.org/2001/XMLSchema>base64Binary">
 *                                     <attribute name="tz" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                                   </extension>
 *                                 </simpleContent>
 *                               </complexType>
 *                             </element>
 *                             <element name="LocalAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="TypeAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="DeletedFlag" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *                             <element name="TimeStampCreation" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *                             <element name="SourceSystemId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="SourcePersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                           </sequence>
 *                           <attribute name="RemoteAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string" />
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
@XmlRootElement(name = "PushLocalAppointmentsRequest")
public class PushLocalAppointmentsRequest {

    // Optional in the schema, so null means no ValidationKey element is written. The empty
    // propOrder on this class gives JAXB no fixed element order, so the order the fields are
    // declared in is not what ties this class to the schema's sequence.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    // Optional like ValidationKey; a null value leaves the Licence element out of the request.
    @XmlElement(name = "Licence")
    protected String licence;
    // The required flag mirrors the schema's single mandatory Appointments element, but nothing in
    // this class fills it. getAppointments therefore returns null until setAppointments is called
    // or the element is unmarshalled.
    @XmlElement(name = "Appointments", required = true)
    protected Appointments appointments;

    /**
     * Obtient la valeur de la propriété validationKey.
     *
     * @return possible object is {@link String }
     */
    public String getValidationKey() {
        // Returns null for an unset optional element; an empty string is a different value and is
        // written as an empty element.
        return validationKey;
    }

    /**
     * Définit la valeur de la propriété validationKey.
     *
     * @param value allowed object is {@link String }
     */
    public void setValidationKey(String value) {
        // Passing null clears the value, so the element is omitted on the next marshal.
        this.validationKey = value;
    }

    /**
     * Obtient la valeur de la propriété licence.
     *
     * @return possible object is {@link String }
     */
    public String getLicence() {
        // Null when the Licence element was absent from parsed XML or was never set.
        return licence;
    }

    /**
     * Définit la valeur de la propriété licence.
     *
     * @param value allowed object is {@link String }
     */
    public void setLicence(String value) {
        // Stores the reference as given, with no trimming or format check.
        this.licence = value;
    }

    /**
     * Obtient la valeur de la propriété appointments.
     *
     * @return possible object is {@link Appointments }
     */
    public Appointments getAppointments() {
        // Unlike the wrapper's list getter, this creates nothing lazily: a fresh request returns
        // null here, so callers must set a wrapper or check for null before reaching into its
        // list.
        return appointments;
    }

    /**
     * Définit la valeur de la propriété appointments.
     *
     * @param value allowed object is {@link Appointments }
     */
    public void setAppointments(Appointments value) {
        // Replaces the whole wrapper, so entries already added to the previous wrapper's list drop
        // out of this request; null removes the Appointments element.
        this.appointments = value;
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
     *         <element name="Appointment" maxOccurs="unbounded">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="PersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="Subject" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   <element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   <element name="Location" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   <element name="Start">
     *                     <complexType>
     *                       <simpleContent>
     *                         <extension base="<http://www.w3.org/2001/XMLSchema>base64Binary">
     *                           <attribute name="tz" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *                         </extension>
     *                       </simpleContent>
     *                     </complexType>
     *                   </element>
     *                   <element name="End">
     *                     <complexType>
     *                       <simpleContent>
     *                         <extension base="<http://www.w3.org/2001/XMLSchema>base64Binary">
     *                           <attribute name="tz" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *                         </extension>
     *                       </simpleContent>
     *                     </complexType>
     *                   </element>
     *                   <element name="LocalAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="TypeAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="DeletedFlag" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
     *                   <element name="TimeStampCreation" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
     *                   <element name="SourceSystemId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   <element name="SourcePersonId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                 </sequence>
     *                 <attribute name="RemoteAppointmentId" type="{http://www.w3.org/2001/XMLSchema}string" />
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
    @XmlType(name = "", propOrder = {"appointments"})
    public static class Appointments {

        // Holds the repeated Appointment elements. Because the schema gives maxOccurs unbounded
        // with the default minOccurs of one, at least one entry is expected. The field stays null
        // until the getter runs or JAXB fills it during unmarshalling.
        @XmlElement(name = "Appointment", required = true)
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
         */
        public List<Appointment> getAppointments() {
            // Creating the list lazily means callers never receive null. Because there is no
            // setter, this getter is the only way to add, remove or replace entries.
            if (appointments == null) {
                appointments = new ArrayList<Appointment>();
            }
            // Returns the field itself, so two appointments added through it appear as two
            // Appointment elements, in the order they were added, when the request is marshalled.
            // An empty list yields no Appointment element at all, which falls short of the
            // schema's minimum of one.
            return this.appointments;
        }

    }

}
