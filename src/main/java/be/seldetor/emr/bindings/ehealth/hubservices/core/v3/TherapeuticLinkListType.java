/*
 * Wraps zero or more therapeutic links as repeated therapeuticlink elements in core/v3. JAXB
 * appends each parsed element to the list field directly. Callers build the list through the
 * single getter, which creates it on first use; there is no setter.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for TherapeuticLinkListType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="TherapeuticLinkListType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}therapeuticlink" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "TherapeuticLinkListType",
        propOrder = {"therapeuticlinks"})
public class TherapeuticLinkListType {

    // The element name is singular while the field is plural: each TherapeuticLinkType in the list
    // becomes one therapeuticlink element, in list order.
    @XmlElement(name = "therapeuticlink", namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3")
    protected List<TherapeuticLinkType> therapeuticlinks;

    /**
     * Gets the value of the therapeuticlinks property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the therapeuticlinks property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTherapeuticlinks().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TherapeuticLinkType }
     */
    public List<TherapeuticLinkType> getTherapeuticlinks() {
        // Creating the list lazily keeps this getter from ever returning null. An empty list and a
        // never-touched null field both marshal to no therapeuticlink elements.
        if (therapeuticlinks == null) {
            // Each call after the first returns this same instance.
            therapeuticlinks = new ArrayList<TherapeuticLinkType>();
        }
        return this.therapeuticlinks;
    }

}
