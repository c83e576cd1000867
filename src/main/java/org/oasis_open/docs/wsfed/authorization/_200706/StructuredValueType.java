/*
 * Binds an open-ended value made only of arbitrary child elements and attributes, for JAXB.
 * Unmarshalling puts every child element, unparsed, in the element list and every attribute in the
 * map. Callers read or extend both through live getters, and marshalling writes back their
 * contents, so unrecognised extensions survive a round trip.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * This type can be extended. It is expected that identity-provider-specific extensions will be defined. Applications MUST treat unrecognized content specially by ignoring it in certain contexts, but the application must recognize and be able to process the contents.
 * 
 * <p>Java class for StructuredValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StructuredValueType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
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
@XmlType(name = "StructuredValueType", propOrder = {
    "anies"
})
public class StructuredValueType {

    // Every child element is stored here as a DOM element in document order, since no child has a
    // typed property.
    @XmlAnyElement
    protected List<Element> anies;
    // Created with the object and never reassigned in this class, so every attribute on the
    // element is kept here by qualified name and the map is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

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
        // Lazy creation means an empty structured value still gives a writable empty list instead
        // of null.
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
        // The same map is returned on each call, so adding an entry adds an attribute to the
        // marshalled element.
        return otherAttributes;
    }

}
