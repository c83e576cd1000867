/*
 * Binds GetParagraphIncludedSpecialtiesResponse: the inherited ResponseType content followed by
 * any number of AtmAndChildren elements. As in the other list-valued responses, the getter creates
 * the list lazily and returns it live, so content is built by adding to that list.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.belrarex.ehealth.samcivics.type.v2.AtmAndChildrenType;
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
 * Java class for GetParagraphIncludedSpecialtiesResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetParagraphIncludedSpecialtiesResponseType", propOrder = {"atmAndChildrens"})
@XmlRootElement(name = "GetParagraphIncludedSpecialtiesResponse")
public class GetParagraphIncludedSpecialtiesResponse
    extends ResponseType
{

    // Not marked required, and both null and an empty list marshal to no AtmAndChildren element.
    @XmlElement(name = "AtmAndChildren")
    protected List<AtmAndChildrenType> atmAndChildrens;

    /**
     * Gets the value of the atmAndChildrens property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the atmAndChildrens property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getAtmAndChildrens().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AtmAndChildrenType }
     *
     *
     */
    public List<AtmAndChildrenType> getAtmAndChildrens() {
        // Example: on a fresh object the first call creates an empty ArrayList, and later calls
        // return that same list, so items added through one call are seen by the next.
        if (atmAndChildrens == null) {
            atmAndChildrens = new ArrayList<AtmAndChildrenType>();
        }
        return this.atmAndChildrens;
    }

}
