/*
 * Maps the GetPersonsResponse root element, whose single required GetPersonsResults child wraps a
 * repeated Person element. Unmarshalling fills the nested list field directly. Application code
 * reads it through the lazily created list accessor, which never returns null. Both levels bind by
 * field.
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
@XmlRootElement(name = "GetPersonsResponse")
public class GetPersonsResponse {

    // Null when the wrapper element is absent from the input, so check it before calling
    // getPersons on it.
    @XmlElement(name = "GetPersonsResults", required = true)
    protected GetPersonsResults getPersonsResults;

    /**
     * Obtient la valeur de la propriété getPersonsResults.
     *
     * @return
     *     possible object is
     *     {@link GetPersonsResults }
     *
     */
    public GetPersonsResults getGetPersonsResults() {
        return getPersonsResults;
    }

    /**
     * Définit la valeur de la propriété getPersonsResults.
     *
     * @param value
     *     allowed object is
     *     {@link GetPersonsResults }
     *
     */
    public void setGetPersonsResults(GetPersonsResults value) {
        this.getPersonsResults = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "persons"
    })
    public static class GetPersonsResults {

        // Each Person element becomes one list entry, kept in document order. The field stays null
        // until either unmarshalling or the getter creates the list.
        @XmlElement(name = "Person")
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
         *
         *
         */
        public List<Person> getPersons() {
            // Creating the list on first access means a result with zero Person elements gives an
            // empty list instead of null. Items added afterwards go straight into this object and
            // are marshalled with it.
            if (persons == null) {
                persons = new ArrayList<>();
            }
            return this.persons;
        }

    }

}
