/*
 * Binds descriptive context for an authorization, made of typed ContextItem children, any other
 * child elements, and open attributes, for JAXB. Unmarshalling sorts children by name: ContextItem
 * elements go into the typed list and everything else into the raw element list, while attributes
 * go into the map. Callers work on the live list and map through the getters, and marshalling
 * writes context items before the other elements, as propOrder sets.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Descriptive information describing context in which authorized action shall occur
 * 
 * <p>Java class for AdditionalContextType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AdditionalContextType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ContextItem" type="{http://docs.oasis-open.org/wsfed/authorization/200706}ContextItemType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *       &lt;anyAttribute/&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalContextType", propOrder = {
    "contextItems",
    "anies"
})
@XmlRootElement(name = "AdditionalContext")
public class AdditionalContext {

    // Holds every ContextItem child in document order; zero items is valid, so an empty list
    // marshals to no ContextItem elements.
    @XmlElement(name = "ContextItem")
    protected List<ContextItemType> contextItems;
    // Collects the child elements that are not ContextItem, as raw DOM elements, so unknown
    // extensions survive a read and write.
    @XmlAnyElement
    protected List<Element> anies;
    // Created with the object and never reassigned in this class, so the map is never null and
    // collects every attribute on the element by qualified name.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the contextItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contextItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContextItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ContextItemType }
     * 
     * 
     */
    public List<ContextItemType> getContextItems() {
        // Made on first access, so the getter never returns null and added items become part of
        // this object.
        if (contextItems == null) {
            contextItems = new ArrayList<ContextItemType>();
        }
        return this.contextItems;
    }

    /**
     * Gets the rest of the content model. 
     * 
     * <p>
     * You are getting this "catch-all" property because of the following reason: 
     * The field name "Any" is used by two different parts of a schema.
     * <p>
     * Gets the value of the anies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Same lazy creation as the context item list; elements added here are written after all
        // context items.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // Returns the one live map, so putting a QName and a value into it adds that attribute to
        // the output.
        return otherAttributes;
    }

}
