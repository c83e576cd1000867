/*
 * Builds the body of a person push: optional ValidationKey and Licence strings sit beside one
 * required Persons wrapper, whose list holds the Person entries to send. Callers create the
 * wrapper, attach it with setPersons, and then add entries to the list returned by the wrapper's
 * getPersons, which is created on first use.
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
 *         <element name="Persons">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element ref="{}Person" maxOccurs="unbounded"/>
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
@XmlRootElement(name = "PushPersonsRequest")
public class PushPersonsRequest {

    // Optional; null omits the element, as in the other push requests.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // Not created automatically: getPersons on a new request returns null until setPersons is
    // called or the element is unmarshalled.
    @XmlElement(name = "Persons", required = true)
    protected Persons persons;

    /**
     * Obtient la valeur de la propriété validationKey.
     *
     * @return possible object is {@link String }
     */
    public String getValidationKey() {
        // Null when no key was set or the element was absent from parsed XML.
        return validationKey;
    }

    /**
     * Définit la valeur de la propriété validationKey.
     *
     * @param value allowed object is {@link String }
     */
    public void setValidationKey(String value) {
        this.validationKey = value;
    }

    /**
     * Obtient la valeur de la propriété licence.
     *
     * @return possible object is {@link String }
     */
    public String getLicence() {
        return licence;
    }

    /**
     * Définit la valeur de la propriété licence.
     *
     * @param value allowed object is {@link String }
     */
    public void setLicence(String value) {
        this.licence = value;
    }

    /**
     * Obtient la valeur de la propriété persons.
     *
     * @return possible object is {@link Persons }
     */
    public Persons getPersons() {
        // Returns the same wrapper instance that was set, so later additions to its list still
        // reach this request.
        return persons;
    }

    /**
     * Définit la valeur de la propriété persons.
     *
     * @param value allowed object is {@link Persons }
     */
    public void setPersons(Persons value) {
        // Replaces the wrapper, dropping any Person entries added to the previous one.
        this.persons = value;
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
     *         <element ref="{}Person" maxOccurs="unbounded"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"persons"})
    public static class Persons {

        // Each entry is written as a Person element, matching the schema's reference to the global
        // Person element; the schema expects at least one.
        @XmlElement(name = "Person", required = true)
        protected List<Person> persons;

        /**
         * Gets the value of the persons property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the persons property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPersons().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Person }
         */
        public List<Person> getPersons() {
            // Creates the list on first access so callers can add entries without a null check.
            // With no setter, this list is the only way to change the entries.
            if (persons == null) {
                persons = new ArrayList<Person>();
            }
            // Returning the field itself means that adding an entry to the result of getPersons
            // directly grows the request body.
            return this.persons;
        }

    }

}
