/*
 * Binds the FindReimbursementConditionsResponse root element: the inherited ResponseType content
 * followed by a repeated ParagraphAndTherapy element. The getter creates the list lazily and there
 * is no setter, so both the unmarshaller and callers fill it through the returned live list.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.belrarex.ehealth.samcivics.type.v2.ParagraphAndTherapyType;
import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ResponseType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for FindReimbursementConditionsResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindReimbursementConditionsResponseType", propOrder = {"paragraphAndTherapies"})
@XmlRootElement(name = "FindReimbursementConditionsResponse")
public class FindReimbursementConditionsResponse
    extends ResponseType
{

    // Stays null until the getter is first called. It is marked required, but an empty list
    // produces no ParagraphAndTherapy element at all.
    @XmlElement(name = "ParagraphAndTherapy", required = true)
    protected List<ParagraphAndTherapyType> paragraphAndTherapies;

    /**
     * Gets the value of the paragraphAndTherapies property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the paragraphAndTherapies property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getParagraphAndTherapies().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ParagraphAndTherapyType }
     *
     *
     */
    public List<ParagraphAndTherapyType> getParagraphAndTherapies() {
        // Creating the list on first access means callers never get null; a reply that carried no
        // ParagraphAndTherapy elements yields an empty list here.
        if (paragraphAndTherapies == null) {
            paragraphAndTherapies = new ArrayList<ParagraphAndTherapyType>();
        }
        return this.paragraphAndTherapies;
    }

}
