/*
 * Defines the root request element of the ETK depot call. It carries a single SearchCriteria
 * child, and the fields inherited from the commons RequestType type come first.
 * EtkDepotPortType.getEtk takes this object as its whole message body.
 */
package be.belrarex.ehealth.etkdepot._1_0.protocol;

import be.belrarex.ehealth.commons._1_0.protocol.RequestType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "searchCriteria"
})
@XmlRootElement(name = "GetEtkRequest")
public class GetEtkRequest
    extends RequestType
{

    // The schema marks this element as required, but nothing in the setter checks for null; an
    // unset value leaves the required element out.
    @XmlElement(name = "SearchCriteria", required = true)
    protected SearchCriteriaType searchCriteria;

    /**
     * Gets the value of the searchCriteria property.
     * 
     * @return
     *     possible object is
     *     {@link SearchCriteriaType }
     *     
     */
    public SearchCriteriaType getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * Sets the value of the searchCriteria property.
     * 
     * @param value
     *     allowed object is
     *     {@link SearchCriteriaType }
     *     
     */
    public void setSearchCriteria(SearchCriteriaType value) {
        this.searchCriteria = value;
    }

}
